/*
 * Buffers XML result text in memory and writes it to one log file, trimming the oldest content
 * first when a KB limit is set. Subclasses supply m_buffer, m_bufferPointer and m_logfile;
 * appendResults inserts at the pointer so text after it stays last, and writeLog drops whole
 * sessions, or single results when one session remains, before writing.
 */
package com.selnenia.diagnostic.engine.log;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public abstract class BaseUserLog implements IUserLog, Serializable
{

	public String getLog()
	{
		return m_buffer.toString();
	}
	
	public long getMaxFileSizeKB()
	{
		return m_maxsizekb;
	}
	
	public synchronized void setMaxFileSizeKB(long maxsizekb)
	{
		m_maxsizekb = maxsizekb;
	}

	public File getXMLFile()
	{
		return m_logfile;
	}

	public synchronized void appendResults(String xmlResultString)
	{
		// A limit of -1 disables the check; otherwise length in characters is compared with KB
		// times 1024, so with a limit of 2 any string over 2048 characters is dropped and only
		// logged.
		if( m_maxsizekb != -1 && xmlResultString.length() > m_maxsizekb * 1024 )
		{
			DiagnosticEngine.getLog().println("public void BaseUserLog.appendResults() Result string length is more than max log file size. Cannot append to log!", ILog.ERROR);
			return;
		}
	   
	    /* 
	     * Append to buffer 
	     */
		m_buffer.insert(m_bufferPointer, xmlResultString);
		// Advancing the pointer by the inserted length keeps later appends in order ahead of the
		// text that follows the pointer.
		m_bufferPointer += xmlResultString.length();
	}

	public synchronized void writeLog()
	{
	    
		String docString = null;
		
		
		
		DiagnosticEngine.getLog().println("BaseUserLog.writeLog() m_maxsizekb = " + m_maxsizekb, ILog.DEBUG);
		/*
		 * Before writing to disk:
		 * Check against max log file size. Trim data from log file till it is within the limits.
		 * If there is no limit set, then we should treat it to mean unlimited size is allowed.
		 */
		while(true)
		{
			docString = m_buffer.toString();
			// Integer division rounds down, so a 2047-character buffer counts as 1 KB and passes a
			// limit of 1.
			if( ( m_maxsizekb == -1 ) || ( (docString.length()/1024) <= m_maxsizekb ))
			{
				break;
			}
			
			int sessionStartIdx = docString.indexOf("<"+SESSION_STRING+">");
			// Searching from one past the first session tag finds the next one; without a second
			// session only single results can be trimmed.
			int sessionEndIdx = docString.indexOf("<"+SESSION_STRING+">", sessionStartIdx+1);
			boolean trimWithinSession = false;

			if( sessionEndIdx == -1)
			{
				DiagnosticEngine.getLog().println("BaseUserLog.writeLog() Single session in result log for trimming. Will trim results...", ILog.DEBUG);
				trimWithinSession = true;
			}
			else
			{
				DiagnosticEngine.getLog().println("BaseUserLog.writeLog() Multiple session in result log. Will trim an older session...", ILog.DEBUG);
				
				// Deleting up to the second session tag removes the whole oldest session, and the
				// pointer moves back by the same amount.
				m_buffer.delete(sessionStartIdx, sessionEndIdx);
				m_bufferPointer -= (sessionEndIdx - sessionStartIdx);
			}
			
			if(trimWithinSession)
			{
				/* 
				 * Get the index of the first result. Calculate indexes of others. 
				 */
				int resultStartIdx = docString.indexOf(RESULT_START);
				int secondResultStartIdx = docString.indexOf(RESULT_START, resultStartIdx + 1);
				int resultEndIdx = docString.indexOf(RESULT_END, resultStartIdx + 1);
				
				// When the first result ends after the next one starts, that one is nested inside
				// it, so both indexes move forward until an end tag precedes the next start.
				while( (resultEndIdx > secondResultStartIdx) && (secondResultStartIdx != -1))
				{
					secondResultStartIdx = docString.indexOf(RESULT_START, resultEndIdx + 1);
					resultEndIdx = docString.indexOf(RESULT_END, resultEndIdx + 1);
				}
			
				if(secondResultStartIdx == -1)
				{
					int nextResultEndIdx = docString.indexOf(RESULT_END, resultEndIdx + 1);
					if(nextResultEndIdx != -1)
					{
						resultEndIdx = nextResultEndIdx;
					}
				}
			
				DiagnosticEngine.getLog().println("BaseUserLog.writeLog() Trimming within session, resultStartIdx = " + resultStartIdx + " resultEndIdx = " + resultEndIdx, ILog.DEBUG);
				// The span runs from the first result's start through its end tag; the loop then
				// rebuilds docString and measures again.
				m_buffer.delete(resultStartIdx, resultEndIdx + RESULT_END.length());
				m_bufferPointer -= ( resultEndIdx + RESULT_END.length() - resultStartIdx);
			
			}
		}

	    PrintWriter out = null;
	    
	    try
	    {
	        out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(m_logfile), IUserLog.PRINTWRITER_ENCODING) );
	    }catch(FileNotFoundException e)
		{
		   DiagnosticEngine.getLog().println("public void BaseUserLog.writeLog(): " + e.getMessage(), ILog.EXCEPTION);
	       out = null;
		}catch(UnsupportedEncodingException e)
		{
		   DiagnosticEngine.getLog().println("public void BaseUserLog.writeLog(): " + e.getMessage(), ILog.EXCEPTION);
			out = null;
		}
	    
	    if(out != null)
	    {
	        // The declaration is added only when the buffer has none; a file that cannot be opened
	        // is reported instead of written.
	        if(m_buffer.toString().indexOf("?xml") == -1)
	            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //insert xml version at the beginning of file.
	        out.println(m_buffer.toString());
	        out.flush();
	        out.close();
	    }else
		{
			DiagnosticEngine.getLog().println("BaseUserLog.writeLog(): Failed to write " + m_logfile.getName(), ILog.ERROR);
		}
	}

	protected boolean m_deleteOnExit = false;
	protected File m_logfile = null;
	protected StringBuffer m_buffer = null;
	protected int m_bufferPointer = -1;
	protected long m_maxsizekb = -1;
    public static String SESSION_STRING = null, DIAGNOSTICRESULTS_STRING = null, RESULT_STRING = null, RESULT_START=null, RESULT_END=null;
 
    static{
        SESSION_STRING = DiagnosticEngine.getResourceBundle().getString("SESSION_STRING");
        DIAGNOSTICRESULTS_STRING = DiagnosticEngine.getResourceBundle().getString("DIAGNOSTICRESULTS_STRING"); 
        RESULT_STRING = DiagnosticEngine.getResourceBundle().getString("RESULT_STRING"); 
        // The trailing space makes RESULT_START match an opening tag followed by attributes; for a
        // name R it is "<R " and RESULT_END is "</R>".
        RESULT_START = new StringBuffer ("<").append(RESULT_STRING).append(" ").toString();
        RESULT_END = new StringBuffer ("</").append(RESULT_STRING).append(">").toString();        
    }
  
}
