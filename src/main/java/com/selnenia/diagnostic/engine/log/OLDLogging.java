/*
 * Provides one shared ILog, created on first request, whose file and level come from the engine's
 * resource bundle.
 */
package com.selnenia.diagnostic.engine.log;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.log.text.TextFileLog;

import java.io.File;
import java.util.ResourceBundle;

public class OLDLogging
{

	private static OLDLogging m_logger = null;
	private ILog m_logHandle = null;

	/*
	 * Lazily creates the shared instance; this method is synchronized.
	 */
	public static synchronized OLDLogging getInstance()
	{
		
		// Only one caller at a time can construct the instance.
		if(m_logger == null)
		{
			/*
			 * Construct a new instance for private use.
			 */
			m_logger = new OLDLogging();
		}
		
		return m_logger;
		
	}
	
	private OLDLogging()
	{
		
		// When the oldiags.clijvm property is "true" the CLILOGFILE and CLILOGLEVEL keys are read,
		// otherwise LOGFILE and LOGLEVEL; the level text must parse as an integer or construction
		// throws.
		final String processType = System.getProperty("oldiags.clijvm");
		File file = null;
		int logLevel;
		
		ResourceBundle resource = DiagnosticEngine.getResourceBundle();
		
		if( "true".equals(processType) )
		{
			file = new File(resource.getString("CLILOGFILE"));
			logLevel = new Integer(resource.getString("CLILOGLEVEL")).intValue();
			
			// A level equal to NOLOG builds a TextFileLog without a file or level; any other level
			// is passed on with the file.
			if(logLevel == ILog.NOLOG)
			{
				m_logHandle = new TextFileLog();
			}
			else
			{
				m_logHandle = new TextFileLog(file, logLevel);
			}
		}
		else
		{
			file = new File(resource.getString("LOGFILE"));
			logLevel = new Integer(resource.getString("LOGLEVEL")).intValue();
			
			if(logLevel == ILog.NOLOG)
			{
				m_logHandle = new TextFileLog();
			}
			else
			{
				m_logHandle = new TextFileLog(file, logLevel);
			}
		}
		
	}

	public ILog getLogger()
	{
		return m_logHandle;
	}
	
}
