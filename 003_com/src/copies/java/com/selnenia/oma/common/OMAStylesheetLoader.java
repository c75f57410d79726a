package com.selnenia.oma.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.xalan.xslt.StylesheetRoot;
import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;

//******************************************************************************
//*                     XALAN Stylesheet Loader
//******************************************************************************

/**
 * This class is for loading and caching XSL stylesheets.
 */
public final class OMAStylesheetLoader implements Runnable
{
	/**
	 * Instantiates a new object.  The string can be
	 *  a valid reference to a stylesheet or an inline stylesheet.
	 * @param ss   XSL source or inline stylesheet.
	 */
	public OMAStylesheetLoader(String ss)
	{
		/* set up initially so it can be updated */
		try
		{
			if (ss != null)
			{
				ss = ss.trim();
			}
			// Inline XSL is recognised only by a leading "<?xml" after trimming; any other string,
			// including null, is treated as a file path.
			if ((ss != null) && ss.startsWith("<?xml"))
			{
				// A missing closing tag is appended, so text cut off before "</xsl:stylesheet>"
				// can still compile.
				if (!ss.endsWith("</xsl:stylesheet>"))
				{
					ss = ss + "</xsl:stylesheet>";
				}
				m_sDynamicStylesheet = ss;
				m_logger.write(1, "OMAStylesheetLoader.[init(String)]: m_sDynamicStylesheet=" + m_sDynamicStylesheet);
				setStylesheet(new StringReader(ss));
			}
			else
			{
				setStylesheet(ss);
			}
		}
		catch (Exception e)
		{
			m_logger.write(1, "OMAStylesheetLoader.[init(String)]: exception " + e.getMessage());
		}
	}

	/**
	 * Instantiates a new object.  Can override with a new stylesheet
	 *  reader.
	 * @param ss   XSL source.
	 */
	public OMAStylesheetLoader(Reader ss)
	{
		/* set up initially so it can be updated */
		try
		{
			setStylesheet(ss);
		}
		catch (Exception e)
		{
			m_logger.write(1, "OMAStylesheetLoader.[init(Reader)]: exception " + e.getMessage());
		}
	}

	/**
	 * Gets the stylesheet object.  If there is a new stylesheet
	 *  list it will be updated.
	 * @return StylesheetRoot  The stylesheet object.
	 * @exception  Exception  A compilation error occurred.
	 * @exception  InstantiationException  Object creation error.
	 */
	public synchronized StylesheetRoot getStylesheet()
		throws InstantiationException, Exception
	{

		// Waits for the compile thread before reading results, so callers block until the first
		// load finishes.
		try
		{
			long start = System.currentTimeMillis();
			/* check to see if done yet */
			m_thread.join();

			long end = System.currentTimeMillis();
			m_logger.write(9,
				"OMAStylesheetLoader.getStylesheet: Wait time = " + (end - start));

			/* if updated based on timestamps reload stylesheet */
			if (m_sStylesheetPath != null)
			{
				m_logger.write(9,
					"OMAStylesheetLoader.getStylesheet: using(" + m_sStylesheetPath + ")");
				File sheet = new File(m_sStylesheetPath);

				/* if stylesheet does not exist or updated new one */
				if (m_nTimestamp != sheet.lastModified())
				{
					m_nTimestamp = sheet.lastModified();
					m_loadException = null;
					m_thread = new Thread(this);
					m_thread.start();
					/* do a recursive call to wait for changes */
					return getStylesheet();
				}
			}

			// A failed compile surfaces here on every call until a later set or reload clears it.
			if (m_loadException != null)
			{
				throw m_loadException;
			}

			return m_stylesheet;

		}
		catch (InterruptedException ie)
		{
			throw new InstantiationException("OMAStylesheetLoader.getStylesheet: Processing interrupted.");
		}
	}

	/**
	 * Sets the stylesheet to the given String.
	 *
	 * @param ss   XSL source.
	 * @exception  InstantiationException  Object creation error.
	 */
	public synchronized void setStylesheet(String ss)
		throws InstantiationException
	{
		try
		{
			/* no reading with queue just yet */
			if (m_thread != null)
			{
				m_thread.join();
			}

			/* set stylesheet name and timestamp */
			m_logger.write(9,
						"OMAStylesheetLoader.setStylesheet: Using"
						+ " stylesheet " + ss);
			m_loadException = null;
			m_rStylesheetReader = null;
			m_sStylesheetPath = ss;
			// The timestamp taken here is the baseline that getStylesheet compares against to
			// detect edits.
			File sheet = new File(m_sStylesheetPath);
			m_nTimestamp = sheet.lastModified();

			m_thread = new Thread(this);
			m_thread.start();
		}
		catch (InterruptedException ie)
		{
			throw new InstantiationException("OMAStylesheetLoader.setStylesheet: Set failed.");
		}
	}

	/**
	 * Sets the stylesheet to the given Reader.
	 *
	 * @param ss   XSL source.
	 * @exception  InstantiationException  Object creation error.
	 */
	public synchronized void setStylesheet(Reader ss)
		throws InstantiationException
	{
		try
		{
			if (m_thread != null)
			{
				m_thread.join();
			}

			m_logger.write(9,
						"OMAStylesheetLoader.setStylesheet: Using"
						+ " reader object.");
			m_loadException = null;
			m_sStylesheetPath = null;
			// A Reader can be read only once, so a reader-based stylesheet is never reloaded;
			// getStylesheet only reloads when a path is set.
			m_rStylesheetReader = ss;

			m_thread = new Thread(this);
			m_thread.start();
		}
		catch (InterruptedException ie)
		{
			throw new InstantiationException("OMAStylesheetLoader.setStylesheet: Set failed.");
		}
	}

	/**
	 * Process the XML with the stylesheet.
	 *
	 * @param xr   XML source.
	 * @param wr   output writer.
	 * @exception  Exception  general error
	 * @exception  InstantiationException  stylesheet not loaded.
	 */
	public void process(Reader xr, Writer wr)
		throws InstantiationException,
			Exception
	{
		// Compiling the stylesheet is shared and cached; only this transform runs on the caller's
		// thread.
		getStylesheet().process(new XSLTInputSource(xr), new XSLTResultTarget(wr));
	}

	/**
	 * Compiles the stylesheet from the current path or reader.
	 */
	public void run()
	{
		try
		{
			/* make processor to get stylesheets */
			XSLTProcessor proc = XSLTProcessorFactory.getProcessor();
			XSLTInputSource xsr = null;
			FileInputStream fis = null;

			/* test file vs reader */
			if (m_sStylesheetPath != null)
			{
				// The input stream opened here is closed once the stylesheet is compiled.
				fis = new FileInputStream(m_sStylesheetPath);
				xsr = new XSLTInputSource(fis);
			}
			else
			{
				if (m_rStylesheetReader != null)
				{
					xsr = new XSLTInputSource(m_rStylesheetReader);
				}
				else
				{
					throw new Exception("OMAStylesheetLoader.run: XSL source not set");
				}
			}
			/* make stylesheet */
			try
			{
				m_stylesheet = proc.processStylesheet(xsr);
			}
			finally
			{
				if (fis != null)
				{
					fis.close();
				}
			}
		}
		catch (Exception e)
		{
			// The inline text is logged as well, because a reader source has no path to show.
			m_logger.write(1, "OMAStylesheetLoader.run: " + e.getMessage());
			if (m_sStylesheetPath != null)
			{
				m_logger.write(9, "OMAStylesheetLoader.run: ss=" + m_sStylesheetPath);
			}
			if (m_sDynamicStylesheet != null)
			{
				m_logger.write(9, "OMAStylesheetLoader.run: ss=" + m_sDynamicStylesheet);
			}
			m_loadException = e;
		}
	}

	/** XSL Stylesheet */
	private StylesheetRoot m_stylesheet;
	/** OMALogging instance */
	private OMALogging m_logger = OMALogging.getInstance();
	/** Stylesheet filename if used */
	private String m_sStylesheetPath;
	/** Stylesheet reader if used */
	private Reader m_rStylesheetReader;
	/** Last modified timestamp */
	private long m_nTimestamp;
	/** Thread compiling the stylesheet */
	private Thread m_thread;
	/** Exception during processing */
	private Exception m_loadException;
	/** Inline stylesheet text if used */
	private String m_sDynamicStylesheet;

	/**
	 * Test for errors.
	 *
	 * @param args[]   command line arguments: [-m] XSL XML.
	 */
	public static void unitTest(String args[])
	{
		if (args.length < 2)
		{
			System.out.println("OMAStylesheetLoader.unitTest: Usage OMAStylesheetLoader [-m] XSL XML");
			System.out.println("                              Where");
			System.out.println("                                   -m - XSL parameter is inline XSL");
		}
		else
		{
			try
			{
				OMAStylesheetLoader proc = null;
				StringReader sr = null;
				String xml = null;
				if (args[0].equalsIgnoreCase("-m"))
				{
					System.out.println("OMAStylesheetLoader.unitTest: loading from string " + args[1]);
					sr = new StringReader(args[1]);
					proc = new OMAStylesheetLoader(sr);
					// With -m three arguments are needed, but only two are checked above, so two
					// arguments end in an index exception caught below.
					xml = args[2];
				}
				else
				{
					System.out.println("OMAStylesheetLoader.unitTest: loading from file " + args[0]);
					proc = new OMAStylesheetLoader(args[0]);
					xml = args[1];
				}
				StringWriter sw = new StringWriter();

				Reader xr = new FileReader(xml);
				try
				{
					proc.process(xr, sw);
				}
				finally
				{
					xr.close();
				}

				/* should use this default output */
				System.out.println(sw);
			}
			catch (Exception x)
			{
				System.out.println("OMAStylesheetLoader.unitTest: " + x.toString());
			}
		}
	}

}
