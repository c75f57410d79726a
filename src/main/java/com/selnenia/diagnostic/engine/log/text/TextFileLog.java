package com.selnenia.diagnostic.engine.log.text;

import com.selnenia.diagnostic.engine.log.BaseLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Class TextFileLog stores it's messages in a text file, and writes and flushes
 * messages to the file as they are entered.  The output is formatted to make it
 * readable by users, using new lines and separators between messages.
 */
public class TextFileLog extends BaseLog
{
	private File		  m_logfile	= null; 	// log file name
	private PrintWriter	  m_output	= null;		// ouput stream

	public TextFileLog()
	{}
	
	/**
	 * TextFileLog class constuctor.  Creates a <code>TextFileLog</code> with the file
	 * <code>text_file</code> as it's log.
	 * 
	 * @param text_file  <code>File</code> to write log messages to
	 * @param logLevel   level of this log
	 */
	public TextFileLog( File text_file, int logLevel )
	{
		setLevel( logLevel );
		
		// store text_file in local member variable
		m_logfile = text_file;

		// create a PrintWriter to specific log file
		try
		{
			// FileOutputStream truncates an existing file, so each instance starts the log empty;
			// FileNotFoundException is an IOException, so an unopenable file leaves m_output null.
			m_output = new PrintWriter( new FileOutputStream( m_logfile ) );
		}
		catch( IOException e)
		{
			// With a null writer every print and println call silently does nothing.
			m_output = null;
		}
	}
	
	/**
	 * Accessor to retrieve the log's <code>PrintWriter</code>.  This method does 
	 * <i>not</i> support chaining <code>print</code>s and <code>println</code>s, so
	 * client classes should <b><i>not</b></i> maintain references to the returned
	 * <code>PrintWriter</code>.
	 * 
	 * @return A <code>PrintWriter</code> or <code>null</code> if an error occurred
	 *		when attempting to create the <code>PrintWriter</code>.
	 */
	public synchronized PrintWriter getPrintWriter()
	{
		// May be null when the file could not be opened; callers must check.
		return m_output;
	}
	
	/**
	 * Adds a time-stamped message as a new line item into the text file log, followed
	 * by a separator line.  The message is only added if <code>level</code> is valid
	 * for this log.
	 *  
	 * @param message	String to add to log
	 * @param level		level of message
	 */
	public synchronized void println( String message, int level )
	{
		// return if current message is not in a message level
		if( !isValid(level) )
			return;

		// append message to the output stream
		if( m_output != null )
		{
			// The timestamp comes from Date.toString in the default time zone, with no space
			// before the message.
			m_output.println( "[" + new Date().toString() + "]" + message );
			m_output.println( "-------------------------------------------------------" );
			// Flushing after each entry keeps the file current if the process ends without closing
			// the writer.
			m_output.flush();
		}
	}
	
	/**
	 * Adds a message to the text file log without a time stamp or line break.  The
	 * message is only added if <code>level</code> is valid for this log.
	 *  
	 * @param message	String to add to log
	 * @param level		level of message
	 */
	public synchronized void print( String message, int level )
	{
		// return if current message is not in a message level
		if( !isValid(level) )
			return;

		// append message to the output stream
		if( m_output != null )
		{
			// No line separator is added, so consecutive print calls run together on one line.
			m_output.print( message );
			m_output.flush();
		}
	}
}
