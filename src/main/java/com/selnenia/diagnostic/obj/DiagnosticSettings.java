/*
 * Holds the options for one diagnostic run: halt on error, quick test, stress mode, logging, and
 * either a run time or a number of passes. Defaults and limits come from the DiagnosticEngine
 * resource bundle, and validation messages come from a properties file read in the constructor.
 * The setters keep run time and pass count mutually exclusive: choosing a run time forces the pass
 * count to NUMBEROFPASSES_MAX, and choosing a pass count resets the run time to -1. The String
 * setters check the value before storing it, and toXML writes the current state as a single XML
 * element.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.util.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Properties;

public class DiagnosticSettings
		implements
			IXMLSerializable,
			Serializable {

	public static final String XMLTAG = "DiagnosticSettings";
	public static final String XMLHALTONERROR = "haltonerror";
	public static final String XMLHALTONMULTIPASSERROR = "haltonmultipasserror";
	public static final String XMLLOGEVENTS = "logevents";
	public static final String XMLLOGFILENAME = "logfilename";
	public static final String XMLNUMPASSES = "numpasses";
	public static final String XMLQUICKTEST = "quicktest";
	public static final String XMLREPORTSTATUSMSG = "reportstatusmsg";
	public static final String XMLRUNTIME = "runtime";
	public static final String XMLSTRESSMODE = "stressmode";
	public static final String XMLRUNTIME_MIN = "runtimemin";
	public static final String XMLRUNTIME_MAX = "runtimemax";
	public static final String XMLNUMPASSES_MAX = "numpassesmax";

	/**
	 * Shared limits for every instance, used by the String setters and by toXML; they stay -1 only
	 * until the static block below runs.
	 */
	public static int RUNTIME_MIN = -1,
			RUNTIME_MAX = -1,
			NUMBEROFPASSES_MAX = -1;

    /**
     * Runs once when the class loads; if a value is not an integer, parseInt throws and class
     * initialization fails.
     */
    static
    {
        RUNTIME_MIN = Integer.parseInt( DiagnosticEngine.getResourceBundle().getString("RUNTIME_MIN") );
        RUNTIME_MAX = Integer.parseInt( DiagnosticEngine.getResourceBundle().getString("RUNTIME_MAX") );
        NUMBEROFPASSES_MAX = Integer.parseInt( DiagnosticEngine.getResourceBundle().getString("NUMBEROFPASSES_MAX") );
    }

	private boolean m_quickTestMode = false;
    private boolean m_stressMode = false;
	private boolean m_haltOnError = false;
	private boolean m_haltOnMultiPassError = false;
	/**
	 * -1 means "not specified" to the setters, which keep this field and m_noOfPasses from both
	 * being set.
	 */
	private int m_runTime = -1;
	private boolean m_reportStatusMessage = false;
	private boolean m_logEvents = false;
	private String m_logfileName = null;
	private int m_noOfPasses = -1;

	/**
	 * Source of the error message texts for the String setters; it is empty if the file could not
	 * be loaded.
	 */
	private Properties properties ;

    public DiagnosticSettings()
    {

    	// set some defaults
    	m_noOfPasses = Integer.parseInt( DiagnosticEngine.getResourceBundle().getString("NUMBEROFPASSES_DEFAULT") );
    	m_runTime = Integer.parseInt( DiagnosticEngine.getResourceBundle().getString("RUNTIME_DEFAULT") );

    	// Boolean(String) is true only for "true" in any case, so any other bundle text gives
    	// false.
    	m_quickTestMode = new Boolean( DiagnosticEngine.getResourceBundle().getString("QUICKTEST_DEFAULT") ).booleanValue();

    	m_haltOnError =  new Boolean( DiagnosticEngine.getResourceBundle().getString("HALTONERROR_DEFAULT") ).booleanValue();
    	m_haltOnMultiPassError =  new Boolean( DiagnosticEngine.getResourceBundle().getString("HALTONMULTIPASSERROR_DEFAULT") ).booleanValue();

    	m_stressMode = new Boolean( DiagnosticEngine.getResourceBundle().getString("STRESSMODE_DEFAULT") ).booleanValue();

          	// These defaults are stored as read; the constructor does not apply the run time
          	// versus pass count rule.
          	properties = new Properties();

	    // initialize properties
	    File file = new File( DiagnosticEngine.getResourceBundle().getString("DIAGNOSTICCLIPROPERTIES") );
	    FileInputStream in = null;
	    try {
	    	in = new FileInputStream(file);
	    	properties.load( in );
	    }
	    catch (Exception e) {
    		// Any failure to open or read the file is only logged, so construction still succeeds
    		// with the bundle defaults.
    		DiagnosticEngine.getLog().println("DiagnosticSettings() DiagCli.properties file not found/read : " + e.toString(), 95 );
	    }
	    finally {
	    	if (in != null) {
	    		// A failure on close is ignored so it cannot hide the load result.
	    		try { in.close(); } catch (Exception e) { }
	    	}
	    }

    }

	public String toString()
	{
		// Produces one "Name: value" line per field after the class name; the static limits are
		// not included.
		StringBuffer buffer = new StringBuffer(getClass().getName() + "\n");

		buffer.append("QuickTestMode: " + m_quickTestMode + "\n");
		buffer.append("StressMode: " + m_stressMode + "\n");
		buffer.append("HaltOnError: " + m_haltOnError + "\n");
		buffer.append("HaltOnMultiPassError: " + m_haltOnMultiPassError + "\n");
		buffer.append("RunTime: " + m_runTime + "\n");
		buffer.append("ReportStatusMessage: " + m_reportStatusMessage + "\n");
		buffer.append("LogEvents: " + m_logEvents + "\n");
		buffer.append("LogFilename: " + m_logfileName + "\n");
		buffer.append("NumberOfPasses: " + m_noOfPasses + "\n");

		return( buffer.toString() );
	}

	public boolean getQuickTestMode()
	{
		return( m_quickTestMode );
	}

	public void setQuickTestMode(boolean quickTestMode)
	{
		m_quickTestMode = quickTestMode  ;
	}

	public boolean getStressMode()
	{
		return( m_stressMode );
	}

	public void setStressMode(boolean stressMode)
	{
		m_stressMode = stressMode  ;
	}

	public boolean getHaltOnError()
	{
		return( m_haltOnError );
	}

	public void setHaltOnError(boolean haltOnError)
	{
		m_haltOnError = haltOnError  ;
	}

	public boolean getHaltOnMultiPassError()
	{
		return( m_haltOnMultiPassError );
	}

	public void setHaltOnMultiPassError(boolean haltOnError)
	{
		m_haltOnMultiPassError = haltOnError;
	}

	public int getRunTime()
	{
		return( m_runTime );
	}

	/**
	 * Any value other than -1 also sets the pass count to NUMBEROFPASSES_MAX, so a later
	 * setNoOfPasses call is needed to change it.
	 */
	public void setRunTime(int runTime)
	{
		m_runTime = runTime ;

		// since runtime is specified, set the correct number of pass
		if( m_runTime != -1 )
		{
				m_noOfPasses = NUMBEROFPASSES_MAX;
		}
	}

	public boolean getReportStatusMessage()
	{
		return( m_reportStatusMessage );
	}

	public void setReportStatusMessage(boolean reportStatusMessage)
	{
		m_reportStatusMessage = reportStatusMessage ;
	}

	public boolean getLogEvents()
	{
		return( m_logEvents );
	}

	public void setLogEvents(boolean logEvents)
	{
		m_logEvents = logEvents ;
	}

	public String getLogFileName()
	{
		return( m_logfileName);
	}

	public void setLogFileName(String logfileName)
	{
		m_logfileName = logfileName ;
	}

	public int getNoOfPasses()
	{
		return( m_noOfPasses);
	}

	/**
	 * Any value other than -1 clears the run time to -1, so the two modes never stay active
	 * together through this setter.
	 */
	public void setNoOfPasses(int noOfPasses)
	{
		m_noOfPasses = noOfPasses ;

		// since number of passes is specified, set the correct time
		if( m_noOfPasses != -1 )
			m_runTime = -1;
	}

	/**
	 * Only "true" or "false", ignoring case, is accepted; other text throws with the
	 * HALTONERROR_MESSAGE text, which is null if the properties file lacked it.
	 */
	public void setHaltOnError (String haltOnError)
	throws IllegalArgumentException{
	if ( haltOnError != null)
	{
			if ( !haltOnError.equalsIgnoreCase("true") && !haltOnError.equalsIgnoreCase("false"))
			{
				  String errorstring = properties.getProperty("HALTONERROR_MESSAGE");
				  IllegalArgumentException errorMsg = new IllegalArgumentException(errorstring);
			      throw errorMsg;
			}
	}

	// a null value resets the flag to false
	m_haltOnError = (new Boolean(haltOnError)).booleanValue();
	}

	/**
	 * Follows the same rules as setHaltOnError(String), with the QUICKTEST_MESSAGE text.
	 */
	public void setQuickTestMode(String quickTestMode)
	throws IllegalArgumentException{
	if ( quickTestMode != null)
	{
			if ( !quickTestMode.equalsIgnoreCase("true") && !quickTestMode.equalsIgnoreCase("false"))
			{
				  String errorstring = properties.getProperty("QUICKTEST_MESSAGE");
				  IllegalArgumentException errorMsg = new IllegalArgumentException(errorstring);
			      throw errorMsg;
			}
	}

	// a null value resets the flag to false
	m_quickTestMode = (new Boolean(quickTestMode)).booleanValue();
	}

	public void setRunTime (String runTime)
	throws IllegalArgumentException{

	if ( runTime != null)
	{
			// The TIME_MESSAGE pattern gets the limits as {0} and {1}; with limits 1 and 60 it is
			// filled with "1" and "60".
			String errorstring = properties.getProperty("TIME_MESSAGE");
			Object args[] = { RUNTIME_MIN + "",
					          RUNTIME_MAX + ""
			                 };
			// The exception is built before parsing so that a parse error and a range error throw
			// the same message.
			IllegalArgumentException errorMsg = new IllegalArgumentException(errorstring == null ? null : MessageFormat.format(errorstring, args));


			int parsedRunTime;
			try {
                // trim runTime
                runTime = runTime.trim();

			  // The value is parsed into a local and stored only after the range check passes.
			  parsedRunTime = Integer.parseInt(runTime);
			}
			catch (Exception e)
			{
			  throw errorMsg;
			}
			// An out-of-range value throws before the run time or the pass count is changed.
			if ( ( parsedRunTime < RUNTIME_MIN) || (parsedRunTime > RUNTIME_MAX)) throw errorMsg;
			m_runTime = parsedRunTime;
	}

	// since time is specified, set the correct number of passes
	if( m_runTime != -1 )
			m_noOfPasses = NUMBEROFPASSES_MAX;
	}

	public void setNoOfPasses (String noOfPasses)
	throws IllegalArgumentException{
	if ( noOfPasses != null)
	{
		// The current count is captured here, because it serves as the minimum.
		int defaultNoOfPasses = m_noOfPasses;

		String errorstring = properties.getProperty("PASSES_MESSAGE");
		// The current pass count goes into the message as the lower bound, because it is also the
		// minimum that is checked below.
		Object args[] = { new Integer(m_noOfPasses) ,
				          new Integer(NUMBEROFPASSES_MAX)
		                 };
		IllegalArgumentException errorMsg = new IllegalArgumentException(errorstring == null ? null : MessageFormat.format(errorstring, args));

			int parsedNoOfPasses;
			try {

                // trim noOfPasses
                noOfPasses = noOfPasses.trim();

			  // As with the run time, the parsed value is stored only after the range check
			  // below accepts it.
			  parsedNoOfPasses = Integer.parseInt(noOfPasses);
			}
			catch (Exception e)
			{
			  throw errorMsg;
			}

			// Example: with a current count of 1 and a maximum of 10, "0" or "11" throws, while "
			// 5 " is trimmed and stored as 5; after that, 5 is the new minimum for later calls.
			if ( ( parsedNoOfPasses < defaultNoOfPasses) || (parsedNoOfPasses > NUMBEROFPASSES_MAX)) throw errorMsg;
			m_noOfPasses = parsedNoOfPasses;
	}

	// since number of passes is specified, set the correct time
	if( m_noOfPasses != -1 )
			m_runTime = -1;
	}

	/* (non-Javadoc)
	 * @see com.selnenia.diagnostic.obj.IXMLSerializable#toXML(boolean, XMLSerializationFilter)
	 */
	public String toXML(boolean recurse, XMLSerializationFilter filter) {
		// recurse and filter are not used; the element has no children, and the attributes are
		// written in a fixed order.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append( XMLTAG );
		buffer.append(" ");
		buffer.append( XMLUtils.getKeyValuePairString( XMLHALTONERROR, new Boolean( m_haltOnError ).toString()) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLHALTONMULTIPASSERROR, new Boolean( m_haltOnMultiPassError ).toString()) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLLOGEVENTS, new Boolean( m_logEvents ).toString()) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLLOGFILENAME, m_logfileName) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLNUMPASSES, Integer.toString( m_noOfPasses )) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLQUICKTEST, new Boolean( m_quickTestMode ).toString()) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLREPORTSTATUSMSG, new Boolean( m_reportStatusMessage ).toString()) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLRUNTIME, Integer.toString( m_runTime )) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLSTRESSMODE, new Boolean( m_stressMode ).toString()) );

		// add run time statistics
		buffer.append( XMLUtils.getKeyValuePairString( XMLRUNTIME_MIN , Integer.toString(RUNTIME_MIN) ) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLRUNTIME_MAX , Integer.toString(RUNTIME_MAX) ) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLNUMPASSES_MAX , Integer.toString(NUMBEROFPASSES_MAX) ) );
		
		// The element is closed right away as an empty tag, so all data is carried in the
		// attributes.
		buffer.append("/>");

		return buffer.toString();
	}

}
