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
 * This class provides a logging capability for Dell OMA
 * components and plugins.
 */
public class OMALogging
{

    /* ********************************************************************* */
    /*                                                                       */
    /* Public Constants                                                      */
    /*                                                                       */
    /* ********************************************************************* */
    /** Log to a file */
    public static final int cFile = 0;
    /** Log to a file (bit flag) */
    public static final int cFilev2 = 1;
    /** Log to the Java console */
    public static final int cConsole = 2;
    /** Log to the standard error */
    public static final int cStdError = 4;
    /** No logging */
    public static final int cNone = 8;

    /** Logging off */
    public static final int cOff = 0;
    /** Error but keep on trucking */
    public static final int cError = 1;
    /** Warning and something can be done about it */
    public static final int cWarning = 2;
    /** Information for the user to see */
    public static final int cInformation = 3;
    /** Verbose logging to help debug */
    public static final int cVerbose = 4;
    /** Trace low level messages */
    public static final int cTraceCoreLow = 5;
    /** Trace low level messages */
    public static final int cTraceApplicationLow = 6;
    /** Trace high level messages */
    public static final int cTraceCoreHigh = 7;
    /** Trace high level messages */
    public static final int cTraceApplicationHigh = 8;
    /** Debug level logging */
    public static final int cDebug = 9;
    /** Upper bound of the log levels (exclusive) */
    public static final int cLast = 10;


    /* ********************************************************************* */
    /*                                                                       */
    /* Public Methods                                                        */
    /*                                                                       */
    /* ********************************************************************* */

    /**
     * This function returns an instance of this class.
     * @return An OMALogging object.
     */
    public static synchronized OMALogging getInstance()
    {
        if (m_this == null)
        {
            m_this = new OMALogging();
        }
        return m_this;
    }

    /**
     * Write out a string to the opened logging mechanism.
     * Calls the other write function
     * with a null Throwable parameter.
     * @param nLevel  - The log message level. If above the logging level,
     *                  the message will not be logged.
     * @param sMessage - The string to log to the logging mechanism. If there is
     *                   no current logging mechanism open, then the output is
     *                   just ignored.
     */
    public synchronized OMALogging write(int nLevel, String sMessage)
    {
        return write(nLevel, sMessage, null);
    }
    /**
     * Write out a string and stack trace to the opened logging mechanism.
     * If the Throwable is null, then just the string is logged.
     * If there is no opened logging mechanism, then the call does nothing.
     * @param nLevel  - The log message level. If above the logging level,
     *                  the message will not be logged.
     * @param sMessage - The string to log to the logging mechanism. If there is
     *                   no current logging mechanism open, then the output is
     *                   just ignored.
     * @param tExcep - The exception to get a stack trace from.
     */
    public synchronized OMALogging write(int nLevel, String sMessage, Throwable tExcep)
    {
        // Nothing is written when no target has been started, so before the first setLogTarget, or
        // with cNone, output is dropped.
        if (m_vOStream != null && nLevel <= m_nLogLevel)
        {
            // Each piece is a separate log call, so a line goes out in several writes. Writers
            // that bypass this lock, such as System.out users, can interleave with it.
            log ("[" + Thread.currentThread().getId() + "]");
            if (m_bUseTimeStamp)
            {
                Calendar cDate = Calendar.getInstance();
                log (String.format("%tF %tT.%tL ", cDate, cDate, cDate));
            }
            log (sMessage);
            // Lines end in CRLF on every platform.
            log(String.valueOf("\r\n"));
            if (tExcep != null)
            {
                log ("OMALogging.write: stack trace -\r\n");
                StringWriter myStringWriter = new StringWriter();
                tExcep.printStackTrace (new PrintWriter(myStringWriter));
                log (myStringWriter.toString());
            }
        }

        /* Returns a reference to itself so that calls can be chained, e.g.
         * logger.write(OMALogging.cDebug, "Test").write(OMALogging.cError, "Error!");
         */
        return this;
    }
    /**
     * Provides the default logging target enumeration that is currently set.
     * @return One of the logging target enumerations; cFile for file,
     *         cConsole for Java console.
     */
    public int getLogTarget()
    {
        return m_nTarget;
    }
    /**
     * Provides the default logging level that is currently set.
     * @return Any one of the logging levels; cError, cWarning, cInformation,
     *         cVerbose, cTraceCoreLow, cTraceApplicationLow, cTraceCoreHigh,
     *         cTraceApplicationHigh or cDebug.
     */
    public int getLogLevel()
    {
        return m_nLogLevel;
    }

    /**
     * Provides the output stream for the primary logging mechanism.
     * @return the output stream for the primary logging mechanism.
     */
    public OutputStream getOutputStream()
    {
        OutputStream osOutput = null;

        if (m_vOStream != null && m_vOStream.length > 0)
        {
            osOutput = m_vOStream[0];
        }

        return osOutput;
    }

    /**
     * Sets the default logger logging target.
     * By default, the logging target is cNone. Changing the target
     * restarts the output streams.
     * @param  nTarget - The logging target bit mask.
     *             Acceptable values are cFile, cFilev2, cConsole, cStdError
     *             or cNone.
     */
    public synchronized OMALogging setLogTarget(int nTarget)
    {
        // Setting the same target again keeps the existing streams, which avoids reopening the
        // file.
        if (m_nTarget != nTarget)
        {
            this.stopLogging();
            m_nTarget = nTarget;
            this.startLogging();
        }

        return this;
    }

    /**
     * Sets the default logger logging level.
     * By default, the level is cError. An invalid level is ignored.
     * @param  nLogLevel - the logging level enumeration to set.
     *             Acceptable values are cOff, cError, cWarning, cInformation,
     *             cVerbose, cTraceCoreLow, cTraceApplicationLow, cTraceCoreHigh,
     *             cTraceApplicationHigh or cDebug.
     */
    public synchronized OMALogging setLogLevel(int nLogLevel)
    {
        // Values outside 0 to 9 are silently ignored and keep the previous level.
        if ((nLogLevel >= cOff) && (nLogLevel < cLast))
        {
            m_nLogLevel = nLogLevel;
        }
        return this;
    }

    /**
     * Return the path of the log file.
     * @return  String
     */
    public String getLogPath()
    {
        return m_sLogPath;
    }


    /* ********************************************************************* */
    /*                                                                       */
    /* Protected Methods                                                     */
    /*                                                                       */
    /* ********************************************************************* */
    protected synchronized void setUseTimeStamp(boolean bUseTimeStamp)
    {
        m_bUseTimeStamp = bUseTimeStamp;
    }

    /**
     * Based upon the targets set in the logging target element, open up
     * an output stream.
     * Output streams are held in a simple array.  The following
     * indices are specified:
     * <ul>
     * <li>0 - File output mechanism</li>
     * <li>1 - Java console</li>
     * <li>2 - Standard error</li>
     * </ul>
     */
    protected void startLogging()
    {
        // The slots are indexed by target: 0 for the file, 1 for the console, 2 for stderr. A
        // value with several bits set, such as 6, opens both console and stderr.
        m_vOStream = new DataOutputStream[3];
        m_vOStream[0] = null;
        m_vOStream[1] = null;
        m_vOStream[2] = null;

        // Setup the file mechanism if logging to a file is enabled
        if (m_nTarget == cFile || ((m_nTarget & cFilev2) != 0))
        {
            try
            {
                // Append any output to the file.
                m_oFileStream = new FileOutputStream(m_sLogPath, true);
                m_vOStream[0] = new DataOutputStream(m_oFileStream);
            }
            catch (java.io.FileNotFoundException e)
            {
                // Print an error and fall back to standard error.
                System.out.println
                    ("OMALogging.startLogging: Cannot open "
                     + "log file, defaulting to console.");
                // If the log file cannot be opened, slot 0 goes to stderr. With cStdError also
                // set, each message then appears on stderr twice.
                m_vOStream[0] = new DataOutputStream(System.err);
            }
            catch (Exception e)
            {
                // Something else went wrong, log a message and fall back
                System.out.println
                    ("OMALogging.startLogging: exception "
                     + e.toString() + " opening oma.log");
                m_vOStream[0] = new DataOutputStream(System.err);
            }
        }

        // Java console output
        if ((m_nTarget & cConsole) != 0)
        {
            m_vOStream[1] = new DataOutputStream(System.out);
        }

        // Standard error output
        if ((m_nTarget & cStdError) != 0)
        {
            m_vOStream[2] = new DataOutputStream(System.err);
        }
    }

    /**
     * Drops the current output streams; nothing is logged until
     * startLogging is called again.
     */
    protected void stopLogging()
    {
        if (m_oFileStream != null)
        {
            try { m_oFileStream.close(); } catch (IOException e) { }
            m_oFileStream = null;
        }
        m_vOStream = null;
    }


    /* ********************************************************************* */
    /*                                                                       */
    /* Members                                                               */
    /*                                                                       */
    /* ********************************************************************* */
    protected DataOutputStream[] m_vOStream = null;
    protected int m_nLogLevel = cError;
    protected int m_nTarget = cNone;
    protected boolean m_bUseTimeStamp = true;
    private static OMALogging m_this = null;
    private String m_sLogPath = null;
    private FileOutputStream m_oFileStream = null;
    /* ********************************************************************* */
    /*                                                                       */
    /* Construction and output                                               */
    /*                                                                       */
    /* ********************************************************************* */

    /* prevent instantiation */
    protected OMALogging()
    {
        Properties props = null;
        String propPath = "oma.properties";
        File propFile = new File(propPath);
        String tempLogLevel = null;
        String tempTarget = null;
        String tempUseTimeStamp = null;

        try
        {
            if (propFile.exists())
            {
                try
                {
                    props = new Properties();
                    FileInputStream propStream = new FileInputStream(propFile);
                    try
                    {
                        props.load(propStream);
                    }
                    finally
                    {
                        propStream.close();
                    }
                    tempLogLevel = props.getProperty("logging.level", "1");
                    // The default "-1" has every bit set, so a properties file with no target logs
                    // to the file, the console and stderr.
                    tempTarget = props.getProperty("logging.target", "-1");
                    tempUseTimeStamp = props.getProperty("logging.usetimestamp");
                    m_sLogPath =  props.getProperty("logging.logpath");
                }
                catch (FileNotFoundException f)
                {
                    System.out.println
                        ("OMALogging: cannot open " + propPath + ": " + f.toString());
                }
                catch (IOException i)
                {
                    System.out.println
                        ("OMALogging: cannot read " + propPath + ": " + i.toString());
                }
            }
            String prop;
            // Is there a log level property?
            prop = System.getProperty("logging.level");
            if (prop != null)
            {
                tempLogLevel = prop;
            }

            // Is there a log target property?
            prop = System.getProperty("logging.target");
            if (prop != null)
            {
                tempTarget = prop;
            }

            // Is there a log timestamp property?
            prop = System.getProperty("logging.usetimestamp");
            if (prop != null)
            {
                tempUseTimeStamp = prop;
            }

            // Is there a log path property?
            prop = System.getProperty("logging.logpath");
            if (prop != null)
            {
                m_sLogPath = prop;
            }
            // Set the default path to the log if there is no prop files
            // or the prop entries.
            if (m_sLogPath == null)
            {
                String os_name = System.getProperty("os.name");
                // os.name is assumed to be present. A null would be caught by the outer catch,
                // leaving the default settings and no log path.
                if (os_name.startsWith("Windows"))
                {
                    String windir = System.getProperty("mnf.os.windir");
                    if (windir != null)
                    {
                        m_sLogPath = windir + "/oma.log";
                    }
                    else
                    {
                        m_sLogPath = "oma.log";
                    }
                }
                else if (os_name.startsWith("Linux"))
                {
                    m_sLogPath = "/var/log/oma.log";
                }
                else if (os_name.startsWith("NetWare"))
                {
                    m_sLogPath = "sys:/system/oma.log";
                }
                else
                {
                	m_sLogPath = "oma.log";
                }
            }

            // What is the log level?
            try
            {
                // The level is applied before the target so the level is in place when logging
                // starts. A bad number skips every later setting, including the timestamp.
                if (tempLogLevel != null)
                {
                    setLogLevel(Integer.parseInt(tempLogLevel));
                }
                // What is the log target?
                if (tempTarget != null)
                {
                    setLogTarget(Integer.parseInt(tempTarget));
                }

                // What is the timestamp setting?
                if (tempUseTimeStamp != null)
                {
                    setUseTimeStamp(tempUseTimeStamp.equalsIgnoreCase("true"));
                }
            }
            catch (NumberFormatException n)
            {
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Log an entry to the open output file streams set up
     * by the startLogging method.
     * @param sMsg  the the string containing output to put to the
     *              open listening file streams.
     */
    protected void log(String sMsg)
    {
        // This is only called while m_vOStream is non-null, as checked in write. A failed write
        // falls back to printing the message on stdout.
        for (int i=0; i<m_vOStream.length; i++)
        {
            if (m_vOStream[i] != null)
            {
                try
                {
                    // writeBytes keeps only the low byte of each character, so non-Latin-1 text is
                    // mangled.
                    m_vOStream[i].writeBytes(sMsg);
                    m_vOStream[i].flush();
                }
                catch (IOException e)
                {
                    System.out.println("OMALogging.write: write to "
                                       + "target logging device failed; "
                                       + "attempting the console.");
                    System.out.println(sMsg.toString());
                }
            }
        }
    }

    /* ********************************************************************* */
    /*                                                                       */
    /* Unit test                                                            */
    /*                                                                       */
    /* ********************************************************************* */
    public static void unitTest(String args[])
    {
        try
        {
            Thread.sleep(1000);
        }
        catch (InterruptedException f)
        {
        }
        System.out.println("OMALogging.unitTest: entering");

        // The level is still the default cError here, so the following cVerbose write is filtered
        // out.
        getInstance().setLogTarget(OMALogging.cConsole);
        System.out.println("OMALogging.unitTest: something that doesn't print");
        getInstance().write(OMALogging.cVerbose, "OMALogging.unitTest: Using the logging object.");

        getInstance().setLogLevel(OMALogging.cTraceCoreLow);
        System.out.println("OMALogging.unitTest: something that prints");
        getInstance().write(OMALogging.cTraceCoreLow, "OMALogging.unitTest: Using the logging object.");

        try
        {
            Thread.sleep(1000);
        }
        catch (InterruptedException f)
        {
        }

    }
}
