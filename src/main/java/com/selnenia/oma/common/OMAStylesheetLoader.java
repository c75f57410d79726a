package com.selnenia.oma.common;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * This class is the facade interface to OMA stylesheet methods. Since stylesheet processing differs on how Java VM and Application server, this class provides communication layer among those stylesheet processing classes.
 * For usage of OMAStylesheetLoader, refer to the unitTest method at the end of this class.
 * <p/>
 */
public final class OMAStylesheetLoader implements Runnable {
    /**
     * Set once by the static initializer. When false, run never creates a transformer, so loading
     * fails with a NullPointerException that is kept as the load exception.
     */
    static private boolean m_bUseXalan2 = false;

    // *************************************************************************
    /**
     * Constructor.
     *
     * @param ss Stylesheet path, or inline stylesheet text starting with "&lt;?xml".
     */
    public OMAStylesheetLoader(String ss) {

        try {

            if (ss != null) {
                // Trimmed so that leading whitespace does not hide the "<?xml" prefix.
                ss = ss.trim();
            }
            if (ss != null && ss.startsWith("<?xml")) {
              // Create a placeholder for the dynamic stylesheet

              if (!ss.endsWith("</xsl:stylesheet>")) {
                // This is only a suffix test on the trimmed text; text lacking the closing tag
                // gets it appended.
                ss += "</xsl:stylesheet>";
              }

              // Kept only for logging in run.
              m_sDynamicStylesheet = ss;
              m_logger.write(OMALogging.cTraceCoreHigh,"OMAStylesheetLoader.[init(String)]: m_sDynamicStylesheet=" + m_sDynamicStylesheet);
              setStylesheet ((Reader)(new StringReader(ss)));
            } else {
              setStylesheet(ss);
            }

        } catch (Exception e) {
            // Construction never throws; errors are logged and the object is still returned.
            m_logger.write(OMALogging.cError, "OMAStylesheetLoader.[init(String)]: exception " + e.getMessage());
        }

    }



    // *************************************************************************

    /**
     * Constructor.
     *
     * @param ss Stylesheet source.
     */
    public OMAStylesheetLoader(Reader ss) {

        try {

            setStylesheet(ss);

        } catch (Exception e) {
            m_logger.write(OMALogging.cError, "OMAStylesheetLoader.[init(Reader)]: exception " + e.getMessage());
        }

    }

    // *************************************************************************

    /**
     * Ensures that the processor is done with loading the stylesheet.
     */
    synchronized protected void joinStylesheet()
            throws InstantiationException, Exception {
        try {

            long wStart = System.currentTimeMillis();
            // Blocks until the current load finishes. The method is synchronized, so the setters
            // cannot replace m_thread during the wait.
            m_thread.join();
            long wEnd = System.currentTimeMillis();

            m_logger.write(OMALogging.cDebug, "OMAStylesheetLoader.getStylesheet: Wait time = " + (wEnd - wStart));

            if (m_sStylesheetPath != null) {
                m_logger.write(OMALogging.cDebug, "OMAStylesheetLoader.getStylesheet: using(" + m_sStylesheetPath + ")");
                // Check if the timestamps are the same.
                File f = new File(m_sStylesheetPath);
                // A changed file starts a reload, and this call waits for it so the current
                // process uses the reloaded transformer. A missing file reports 0, so deleting the
                // file also triggers a reload.
                if (m_nTimestamp != f.lastModified()) {
                    m_nTimestamp = f.lastModified();
                    m_loadException = null;
                    m_thread = new Thread(this);
                    m_thread.start();
                    m_thread.join();
                }
            }

            // Rethrown on every call until a setter clears it, so process fails instead of running
            // without a loaded transformer.
            if (m_loadException != null) {
                throw m_loadException;
            }

        } catch (InterruptedException e) {
            throw new InstantiationException("OMAStylesheetLoader.getStylesheet: Processing interrupted.");
        }

    }

    /**
     * Sets the Stylesheet source.
     *
     * @param stylesheet Stylesheet path.
     */
    synchronized public void setStylesheet(String stylesheet)
            throws InstantiationException {


        try {

            if (m_thread != null) {
                // The previous load must finish before the fields its thread reads are changed.
                m_thread.join();
            }

            m_logger.write(OMALogging.cDebug, "OMAStylesheetLoader.setStylesheet: Using stylesheet " + stylesheet);

            m_loadException = null;
            m_rStylesheetReader = null;
            m_sStylesheetPath = stylesheet;
            // Recorded for the change check in joinStylesheet. File.lastModified gives 0 for a
            // missing file.
            m_nTimestamp = (new File(m_sStylesheetPath)).lastModified();
            m_thread = new Thread(this);
            m_thread.start();

        } catch (InterruptedException e) {
            throw new InstantiationException("OMAStylesheetLoader.setStylesheet: Set failed.");
        }
    }

    /**
     * Sets the stylesheet using a reader object.
     *
     * @param ssReader The stylesheet reader object.
     */
    synchronized public void setStylesheet(Reader ssReader)
            throws InstantiationException {


        try {

            if (m_thread != null) {
                m_thread.join();
            }

            m_logger.write(OMALogging.cDebug, "OMAStylesheetLoader.setStylesheet: Using reader object.");

            m_loadException = null;
            // The path is cleared so that run reads from the reader and joinStylesheet skips the
            // timestamp check. A reader can be consumed only once, so this stylesheet is never
            // reloaded.
            m_sStylesheetPath = null;
            m_rStylesheetReader = ssReader;
            m_thread = new Thread(this);
            m_thread.start();

        } catch (InterruptedException e) {
            throw new InstantiationException("OMAStylesheetLoader.setStylesheet: Set failed.");
        }
    }

    // *************************************************************************

    /**
     * Waits for the stylesheet to be loaded, then transforms the XML into the writer.
     */
    public void process(Reader xml, Writer wtr)
            throws InstantiationException, Exception {

        IOMAStylesheetLoader transformer;
        synchronized (this) {
            joinStylesheet();
            transformer = m_transformer;
        }

        // The transformer is taken under the lock, so a reload started by another call that
        // replaces m_transformer does not affect this one.
        transformer.process(xml, wtr);

    }
    //
    // Implements Runnable
    //

    // *************************************************************************

    /**
     * Load the template.
     */
    public void run() {

        try {

            // Create the transformer.
            if (m_bUseXalan2 == true) {
                // A new transformer is created per load, so a reload replaces the one in use
                // rather than changing it.
                m_transformer = new OMAStylesheetLoaderXalan2();
            }

            // Read the stylesheet.
            if (m_sStylesheetPath != null) {
                // The path takes precedence, but each setter nulls the other source.
                m_transformer.load(m_sStylesheetPath);
            } else if (m_rStylesheetReader != null) {
                m_transformer.load(m_rStylesheetReader);
            } else {
                throw new Exception("OMAStylesheetLoader.run: XSL source not set");
            }

        } catch (Exception e) {
            m_logger.write(OMALogging.cError, "OMAStylesheetLoader.run: " + e.getMessage());
            if (m_sStylesheetPath != null) {
                m_logger.write(OMALogging.cDebug,"OMAStylesheetLoader.run: ss=" + m_sStylesheetPath);
            }
            if (m_sDynamicStylesheet != null) {
              m_logger.write(OMALogging.cDebug,"OMAStylesheetLoader.run: ss=" + m_sDynamicStylesheet);
            }
            // Kept so that joinStylesheet rethrows it to the caller of process.
            m_loadException = e;
        }

    }

    // *************************************************************************

    // Transformer implementation.
    private IOMAStylesheetLoader m_transformer = null;

    // Load thread.
    private Thread m_thread = null;

    // Cached values.
    private String m_sStylesheetPath = null;

    private Reader m_rStylesheetReader = null;

    private Exception m_loadException = null;

    private long m_nTimestamp = 0;

    // Logger.
    private OMALogging m_logger = OMALogging.getInstance();

    // If stylesheet is dynamic.

    private String m_sDynamicStylesheet = null;

    static {
        String useXalan = "true";

        try {
            // Check XSL transformer instance.
            Class.forName("javax.xml.transform.TransformerFactory");
            OMALogging.getInstance().write(OMALogging.cInformation,"OMAStylesheetLoader: using OMAStylesheetLoaderXalan2");
            // The lookup above only detects whether the JAXP transform API is on the class path; a
            // ClassNotFoundException leaves the flag false.
            m_bUseXalan2 = true;

        } catch (Exception ex) {
            OMALogging.getInstance().write(OMALogging.cWarning,"OMAStylesheetLoader: Xalan 2 library not found.");
            m_bUseXalan2 = false;

        }

    }

    /**
     *
     * This function is only for testing the class.
     *
     * Usage: OMAStylesheetLoader xsl xml OR OMAStylesheetLoader -m xsl_string xml
     *
     * @param argv command line arguments
     */
    static public void unitTest(String argv[]) {

        if (argv.length < 2) {
            System.out.println("OMAStylesheetLoader.unitTest: Usage OMAStylesheetLoader [-m] XSL XML");
            System.out.println("                              Where");
            System.out.println("                                   -m - XSL parameter is inline XSL");
            return;
        }

        try {
            String sXmlFile = null;

            OMAStylesheetLoader p = null;
            StringReader rin = null;

            StringWriter wtr = new StringWriter();

            // With -m, argv[1] is the XSL text and argv[2] is the XML file. The Reader constructor
            // is used, so no closing tag is appended.
            if (argv[0].equalsIgnoreCase("-m")) {
                System.out.println("OMAStylesheetLoader.unitTest: loading from string " + argv[1]);
                rin = new StringReader(argv[1]);
                p = new OMAStylesheetLoader(rin);
                sXmlFile = argv[2];
            } else {
                System.out.println("OMAStylesheetLoader.unitTest: loading from file " + argv[0]);
                p = new OMAStylesheetLoader(argv[0]);
                sXmlFile = argv[1];
            }
            Reader rXml = (Reader)(new FileReader(sXmlFile));
            try {
                p.process(rXml, wtr);
            } finally {
                rXml.close();
            }
            System.out.println(wtr);
        } catch (Exception e) {
            System.out.println("OMAStylesheetLoader.unitTest: " + e.toString());
        }

    }
}
