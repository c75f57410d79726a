package com.selnenia.oma.common;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Properties;

/**
 * This class provides a single point of access both to capture logging output 
 * of the OMA Web server.  As such, it hides a logging system implementation 
 * but allows the user to change the system configuration.
 * <P>
 * Logging levels are defined as integers to allow the caller to specify custom 
 * levels for use with customized logging targets.  The default logging level 
 * and target are set in oma.properties, and may be over-ridden by using the 
 * -D option on the java command line to oma.  To change logging behavior 
 * dynamically without modifying the system configuration, use the set methods 
 * provided here.
 * <P>
 * Each log statement is associated with a logging level.  Each logging level 
 * is assigned a level, as well as a label for ease of use.  The labels are 
 * created as static final integer class members.
 * <P>
 * There are several standard output "targets" as well as a custom target to 
 * handle custom logging configurations that are desired.  The static final 
 * integer class members are created for each of the standard targets.
 * 
 */
public class OMALogging {
	/** Array index for accessing the file logging target 
	  */
	public static final int cFile = 0;

	/** Array index for accessing the operating system logging target 
	  */
	public static final int cOSLog = 1;

	/** Array index for accessing the Console logging target 
	  */
	public static final int cConsole = 2;

	/** Array index for accessing the Custom logging target 
	  */
	public static final int cCustom = 3;
	
	/** Logging disabled
	  */
	public static final int cOff = 0;

	/** Log only items that are critical errors
	  */
	public static final int cError = 1;

	/** Log only items that have relevance for problem diagnosis
	  */
	public static final int cWarning = 2;

	/** Log only items that provide normal program information
	  */
	public static final int cInformation = 3;

	/** Log all items that are verbose description of normal processing
	  */
	public static final int cVerbose = 4;

	/** Log only items that need to be traced for basic development
	  */
	public static final int cTraceCoreLow = 5;

	/** Log only items that need to be traced for basic OMA development
	  */
	public static final int cTraceApplicationLow = 6;

	/** Log only items that need to be traced for advanced development
	  */
	public static final int cTraceCoreHigh = 7;

	/** Log only items that need to be traced for advanced OMA development
	  */
	public static final int cTraceApplicationHigh = 8;

	/** Log everything
	  */
	public static final int cDebug = 9;
	
	/** Sentinal
	  */
	public static final int cLast = 10;
	

	/** The current OMALogging object
	  */
	private static OMALogging m_this;
	
	/** The current log device OutputStream
	  *
	  * @see #getOutputStream
	  */
	protected DataOutputStream m_ostream;


	/** 
	  * Returns the singleton OMALogging object
	  */
	public static synchronized OMALogging getInstance() {
		// Lazy creation is guarded by the synchronized method, so only one instance is ever built.
		if (m_this == null) m_this = new OMALogging();
		return m_this;
	}


	
	 /**
	   * Writes a text message to the OMA logging system.
	   *
	   * @param nLevel One of the logging level constants defined for OMALogging
	   * @param s A String to log
	   */
	 public synchronized OMALogging write(int nLevel, String s) { return write(nLevel,s,null); }

	 /**
	   * Writes a text message, with optional exception, to the OMA logging system. 
	   * Provided for exception handling to ensure 
	   * that the stack trace is also logged.  A suggested use is:
	   * <pre>
	          	try {
	     		...
	         	} catch (Exception e) {
				OMALogging.getInstance().write(OMALogging.cWarning,
						"xrac class: exception in runCmdTopic ", e);
	         	}
	   * </pre>
	   *
	   * @param nLevel One of the logging level constants defined for OMALogging
	   * @param s A String to log
	   * @param t A Throwable object whose stack trace should be logged
	   */
	 public synchronized OMALogging write(int nLevel, String s, Throwable t) {

		// open up the log stream 
		if (m_nTarget == cFile)
			startLogging();

		// if the desired level fits the log level, write the message
		if ((m_ostream != null) && (nLevel <= m_nLogLevel)) {
			try {
	
				if (m_bUseTimeStamp) {
					// construct the YYYYMMDD_HHMMSS for logging
					Calendar oTime = Calendar.getInstance();
					int nMonth = oTime.get(Calendar.MONTH);
					// Month is zero-based, so adding 101 both converts it to 1-12 and forces three
					// digits; dropping the leading 1 gives a two-digit month, e.g. March 2 becomes
					// 102 then "03".
					nMonth += 101;	// ensure it's three digits
					String sMonth = String.valueOf(nMonth).substring(1); // remove the 1 that ensured two digits
					
					int nDay = oTime.get(Calendar.DAY_OF_MONTH);
					// Adding 100 and dropping the first digit zero-pads values below 10, e.g. 7
					// becomes "07".
					nDay += 100;	// ensure it's three digits
					String sDay = String.valueOf(nDay).substring(1); // remove the 1 that ensured two digits

					int nHour = oTime.get(Calendar.HOUR_OF_DAY);
					nHour += 100;
					String sHour = String.valueOf(nHour).substring(1);
					
					int nMin = oTime.get(Calendar.MINUTE);
					nMin += 100;
					String sMin = String.valueOf(nMin).substring(1);
					
					int nSec = oTime.get(Calendar.SECOND);
					nSec += 100;
					String sSec = String.valueOf(nSec).substring(1);
					
					// Produces a stamp like "20240307_091502 " followed by the message.
					String sTime = String.valueOf(oTime.get(Calendar.YEAR)) + sMonth + sDay + 
						String.valueOf('_') + sHour + sMin + sSec + String.valueOf(' ');
					m_ostream.writeBytes(sTime);
				}

				m_ostream.writeBytes(s);
				// Lines always end with CR LF, whatever the platform.
				m_ostream.writeBytes(String.valueOf("\r\n"));
				if (t != null) { 
					m_ostream.writeBytes(
						"OMALogging.write: stack trace -\r\n");
					StringWriter oStrWtr = new StringWriter();
					t.printStackTrace(new PrintWriter(oStrWtr));
					m_ostream.writeBytes(oStrWtr.toString());
				}
				m_ostream.flush();
			} catch(IOException e) { // writing to target logging device failed
				System.out.println("OMALogging.write: write to target logging device failed; attempting the console.");
				System.out.println(s.toString());
			}
		}  // end of if ((m_ostream != null) && (nLevel <= m_nLogLevel))

		if (m_nTarget == cFile)
			stopLogging();

		return this;
	}
	
	/**
	 * Gets the current logging target
	 *
	 * @return Current target for log items
	 */
	 public int getLogTarget() { return m_nTarget; }

	 /**
	  * Gets the current logging level
	  *
	  * @return Current level for log attribution
	  */
	  public int getLogLevel() { return m_nLogLevel; }

	 /**
	  * Optionally, the caller may obtain the underlying stream being 
	  * written to by the logging system.  In the case of using the custom 
	  * log type, this allows the caller to configure the underlying stream.  
	  * In other cases, it provides the opportunity to write diagnostic 
	  * information directly to the log stream.
	  *
	  * @return The underlying logging stream, be it standard or custom
	  */
	 public OutputStream getOutputStream() { return m_ostream; }


	/**
	 * Sets the current logging target
	 *
	 * @param newLogTarget The new target for which to write log items
	 */
	 public synchronized OMALogging setLogTarget(int newLogTarget) { 
		// The custom target is rejected here because the upper bound is exclusive, so only file,
		// OS log and console can be selected; setting the same target again is a no-op.
		if ((newLogTarget >= 0) && (newLogTarget < cCustom) &&
			(m_nTarget != newLogTarget)) {
			stopLogging();
			m_nTarget = newLogTarget;
			startLogging();
		}
		return this;
	 }
	
	 /**
	  * Sets the current logging level
	  *
	  * @param newLogLevel The new level for which to attribute log items
	  */
	 public synchronized OMALogging setLogLevel(int newLogLevel) { 
		// Only levels 0 through 9 are accepted; other values leave the level unchanged.
		if((newLogLevel >= 0) && (newLogLevel < cLast)) m_nLogLevel = newLogLevel;
		return this;
	 }
	

	/**
	 * Sets the use time stamp flag.
	 */
	 protected synchronized void setUseTimeStamp(boolean bFlag) {
	 	m_bUseTimeStamp = bFlag;
	 }


	/**
	 * Starts up the output stream.
	 */
	 protected void startLogging() {
	   // Any target other than the four known values leaves the stream unchanged, and with the
	   // default of -1 nothing is logged.
	   switch (m_nTarget){
		case cConsole:
			m_ostream = new DataOutputStream(System.out);
			break;
	   	case cFile: // open up the default log file name
			try {
				// The log file is opened in append mode in the working directory.
				m_oFileStream = new FileOutputStream("oma.log", true);
				m_ostream = new DataOutputStream(m_oFileStream);
			} catch(FileNotFoundException e) {
				System.out.println("OMALogging.startLogging: Cannot open log file, defaulting to console.");
				m_ostream = new DataOutputStream(System.out);
			}
			catch(Exception e) {
				System.out.println("OMALogging.startLogging: exception " + e.toString() + " opening oma.log");
				m_ostream = new DataOutputStream(System.out);
			}
			break;
		case cOSLog: // not yet implemented
			m_ostream = new DataOutputStream(System.out);
			break;
		case cCustom: // not yet implemented
			m_ostream = new DataOutputStream(System.out);
			break;
	   }
	 }


	/**
	 * Tears down the output stream.
	 */
	 protected void stopLogging() {
		if (m_oFileStream != null) {
			try { m_oFileStream.close(); } catch (IOException e) { }
			m_oFileStream = null;
		}
		m_ostream = null;
	 }


	/**
	 * Default constructor.
	 */
	 protected OMALogging() {
      String sLogLevel = null;
      String sLogTarget = null;
      String sLogUseTimeStamp = null;

	   try {
		// get the log level and the target from the properties file
		File oPropFile = new File("oma.properties");
		if (oPropFile.exists()) {
			try	{
				Properties oProps = new Properties();
				FileInputStream oPropStream = new FileInputStream(oPropFile);
				try {
					oProps.load(oPropStream);
				} finally {
					oPropStream.close();
				}
				sLogLevel = oProps.getProperty("logging.level", "1");
				// With a properties file present but no target key, -1 is used and fails the range
				// check, so logging stays off.
				sLogTarget = oProps.getProperty("logging.target", "-1");
				sLogUseTimeStamp = oProps.getProperty("logging.usetimestamp");
			} catch(FileNotFoundException e) { System.out.println("OMALogging: cannot open oma.properties: " + e.toString()); } 
			  catch(IOException e) { System.out.println("OMALogging: cannot read oma.properties: " + e.toString()); }
		}

		// system properties override the properties file
		String sTempLogLevel = System.getProperty("logging.level");
		if (sTempLogLevel != null) sLogLevel = sTempLogLevel;
		String sTempLogTarget = System.getProperty("logging.target");
		if (sTempLogTarget != null) sLogTarget = sTempLogTarget;
		String sTempUseTimeStamp = System.getProperty("logging.usetimestamp");
		if (sTempUseTimeStamp != null) sLogUseTimeStamp = sTempUseTimeStamp;
		
      	try	{
       		// A non-numeric level stops parsing before the target is read, leaving both at their
       		// defaults.
       		if (sLogLevel != null) setLogLevel(Integer.parseInt(sLogLevel));
       		if (sLogTarget != null) setLogTarget(Integer.parseInt(sLogTarget));
			// Any value at all, even "false", turns the timestamp on.
			if (sLogUseTimeStamp != null) setUseTimeStamp(true);
      	} catch(NumberFormatException e) { }
	   } catch(Exception e) {
	   }
	 }

	 protected int m_nLogLevel = cError;
	 protected int m_nTarget = -1;
	 protected boolean m_bUseTimeStamp = false;
	 private FileOutputStream m_oFileStream;

    public static void unitTest(String[] args) {
		try { Thread.sleep(1000); } 
		catch (InterruptedException e) { }

    	System.out.println("OMALogging.unitTest: entering");
    	
    	// log to the console with the default level
    	OMALogging.getInstance().setLogTarget(cConsole);
    	System.out.println("OMALogging.unitTest: something that doesn't print");
    	OMALogging.getInstance().write(cVerbose, "OMALogging.unitTest: Using the logging object.");
    	// set log level
      	OMALogging.getInstance().setLogLevel(cTraceCoreLow);
    	System.out.println("OMALogging.unitTest: something that prints");
    	OMALogging.getInstance().write(cTraceCoreLow, "OMALogging.unitTest: Using the logging object.");

      	// give me some time to look at the output
		try { Thread.sleep(1000); } 
		catch (InterruptedException e) { }
	}

  }
