package com.selnenia.oma.common;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Load an xsl file into a transform engine.
 * <p>
 * This object manages a reusable instance of the Xalan transformation
 * engine.  It is capable of transforming a single XML stream into a single
 * result stream against any XSL stylesheet.
 * <p>
 * OMAStylesheetLoader.process is the action or transform method.
 * <p>
 * Class OMAStylesheetLoader is not a thread safe and must be synchronized on
 * if multiple threads are using it.
 * OMAStylesheetLoader.run should not be called directly.
 *
*/

public final class OMAStylesheetLoader implements Runnable {

    /**
     * If true use OMAStylesheetLoaderXalan2
    */
    private static boolean m_bUseXalan2;

    /**
     * The interface object we use to transform.
    */
    private IOMAStylesheetLoader m_transformer = null;
    private Thread m_thread = null;
    private String m_sStylesheetPath = null;
    private Reader m_rStylesheetReader = null;
    private Exception m_loadException = null;
    private long m_nTimestamp = 0;
    private OMALogging m_logger = OMALogging.getInstance();

    private String m_sDynamicStylesheet = null;

    /**
     * Initialize Xalan transformation engine with specified XSL stylesheet.
     * @param   XSL stylesheet path or inline XSL
    */
    public OMAStylesheetLoader(String ss) {
        // Trimming first lets leading whitespace before "<?xml" still count as inline XSL.
        try {
            if (ss != null)
                ss = ss.trim();
            // A null or non-"<?xml" argument is taken as a file path, so a null reaches
            // setStylesheet(String) and the File constructor there.
            if ((ss == null) || !ss.startsWith("<?xml")) {
                setStylesheet(ss);
            } else {
                // A missing closing tag is appended so a truncated inline stylesheet can still
                // parse; this appends even if the text uses another root element name.
                if (!ss.endsWith("</xsl:stylesheet>")) {
                    ss += "</xsl:stylesheet>";
                }

                // Kept only so run() can log the inline source when loading fails.
                m_sDynamicStylesheet = ss;
                m_logger.write(7, "OMAStylesheetLoader.[init(String)]: m_sDynamicStylesheet=" + m_sDynamicStylesheet);
                setStylesheet(new StringReader(ss));
            }
        } catch (Exception e) {
            m_logger.write(1, "OMAStylesheetLoader.[init(String)]: exception " + e.getMessage());
        }
    }

    /**
     * Initialize Xalan transformation engine with specified XSL stylesheet.
     * @param   XSL stylesheet stream
    */
    public OMAStylesheetLoader(Reader rstream) {
        try {
            setStylesheet(rstream);
        } catch (Exception e) {
            m_logger.write(1, "OMAStylesheetLoader.[init(Reader)]: exception " + e.getMessage());
        }
    }

    /**
     * Wait for the loading thread to finish; reload the stylesheet file
     * if it has changed since it was loaded.
    */
    protected synchronized void joinStylesheet()
    throws InstantiationException, Exception {
        try {
            long waitStart = System.currentTimeMillis(); 
            // Blocks until the current load finishes, so m_transformer and m_loadException are
            // settled before they are read.
            m_thread.join();
            long waitEnd = System.currentTimeMillis(); 
            m_logger.write(9, "OMAStylesheetLoader.getStylesheet: Wait time = " + (waitEnd - waitStart));
            if (m_sStylesheetPath != null) {
                m_logger.write(9, "OMAStylesheetLoader.getStylesheet: using(" + m_sStylesheetPath + ")");
                File f = new File(m_sStylesheetPath);
                // A changed file timestamp starts a reload, and this call waits for it so the
                // current process() uses the reloaded transformer.
                if (m_nTimestamp != f.lastModified()) {
                    m_nTimestamp = f.lastModified();
                    m_thread = new Thread(this);
                    m_thread.start();
                    m_thread.join();
                }
            }
            // A failed load is rethrown on every process() call until a new setStylesheet
            // succeeds.
            if (m_loadException != null) {
                throw m_loadException;
            }
        } catch (InterruptedException ee) {
            throw new InstantiationException("OMAStylesheetLoader.getStylesheet: Processing interrupted.");
        }
    }

    /**
     * Set the stylesheet.  Loading occurs in a separate thread and
     * may take a few milliseconds.
     * @param   XSL stylesheet path
    */
    public synchronized void setStylesheet(String sStylesheet)
    throws InstantiationException {
        try {
            // Waits for any earlier load so two loader threads never write the shared fields at
            // once.
            if (m_thread != null) 
                m_thread.join();
            m_logger.write(9, "OMAStylesheetLoader.setStylesheet: Using stylesheet " + sStylesheet);
            m_loadException = null;
            m_rStylesheetReader = null;
            m_sStylesheetPath = sStylesheet;
            // Recorded so joinStylesheet can detect later edits to the file; File.lastModified
            // returns 0 for a missing file.
            m_nTimestamp = (new File(m_sStylesheetPath)).lastModified();
            m_thread = new Thread(this);
            m_thread.start();
        } catch (InterruptedException e) {
            throw new InstantiationException("OMAStylesheetLoader.setStylesheet: Set failed.");
        }
    }

    /**
     * Set the stylesheet.  Loading occurs in a separate thread and
     * may take a few milliseconds.
     * @param   XSL stylesheet reader object
    */
    public synchronized void setStylesheet(Reader rstream)
    throws InstantiationException {
        try {
            if (m_thread != null) 
                m_thread.join();
            m_logger.write(9, "OMAStylesheetLoader.setStylesheet: Using reader object.");
            m_loadException = null;
            // Clearing the path makes run() read the reader and stops joinStylesheet from checking
            // file timestamps.
            m_sStylesheetPath = null;
            m_rStylesheetReader = rstream;
            m_thread = new Thread(this);
            m_thread.start();
        } catch (InterruptedException e) {
            throw new InstantiationException("OMAStylesheetLoader.setStylesheet: Set failed.");
        }
    }

    /**
     * Transform an XML stream using the loaded XSL stylesheet.
     * @param   XML XML stream to transform 
     * @param   stream derived from transformation
    */
    public void process(Reader xml_input_stream, Writer output_stream)
    throws InstantiationException, Exception {
        // Must come first: it waits for loading and throws any load error before m_transformer is
        // used.
        joinStylesheet();
        m_transformer.process(xml_input_stream, output_stream);
    }

    /** Loads the specified stylesheet.
     *  This method should not be called directly.
    */
    public void run()  {
        try {
            // A new engine is built on every load, so a reload discards the old compiled
            // stylesheet.
            if (m_bUseXalan2) {
                m_transformer = new OMAStylesheetLoaderXalan2();
            } else {
                m_transformer = new OMAStylesheetLoaderXalan1();
            }
            if (m_sStylesheetPath != null) {
                m_transformer.load(m_sStylesheetPath);
            } else {
                if (m_rStylesheetReader == null) {
                    throw new Exception("OMAStylesheetLoader.run: XSL source not set");
                }
                m_transformer.load(m_rStylesheetReader);
            }
        } catch (Exception e) {
            m_logger.write(1, "OMAStylesheetLoader.run: " + e.getMessage());
            if (m_sStylesheetPath != null) 
                m_logger.write(9, "OMAStylesheetLoader.run: ss=" + m_sStylesheetPath);
            if (m_sDynamicStylesheet != null) 
                m_logger.write(9, "OMAStylesheetLoader.run: ss=" + m_sDynamicStylesheet);
            // Stored rather than thrown because this runs on its own thread; joinStylesheet
            // rethrows it to the caller.
            m_loadException = e;
        }
    }

    /** Static Initializer for class.
    */
    static {
        m_bUseXalan2 = false;
        // Xalan 2 is used only when the system property is exactly "true" in any case and the JAXP
        // TransformerFactory class loads.
        String s_tryxalan2 = System.getProperty("mnf.tryxalan2");
        if ((s_tryxalan2 == null) || !s_tryxalan2.equalsIgnoreCase("true"))
            ; /* don't try Xalan2 */ 
        else {
            try {
                Class.forName("javax.xml.transform.TransformerFactory");
                OMALogging.getInstance().write(3, "OMAStylesheetLoader: using OMAStylesheetLoaderXalan2");
                m_bUseXalan2 = true;
            } catch (Exception e) {
                OMALogging.getInstance().write(2,"OMAStylesheetLoader: Xalan 2 library not found.");
                m_bUseXalan2 = false;
            }
        }
    }

    /**
     * Unit test main method.
    */
    public static void unitTest(String[] argv) {
        if (argv.length < 2) {
            System.out.println("OMAStylesheetLoader.unitTest: Usage OMAStylesheetLoader [-m] XSL XML");
            System.out.println("                              Where");
            System.out.println("                                   -m - XSL parameter is inline XSL");
            return;
        }
        try {

            String xmlPath = null;
            OMAStylesheetLoader engine = null;

            if (argv[0].equalsIgnoreCase("-m")) {
                System.out.println("OMAStylesheetLoader.unitTest: loading from string " + argv[1]);
                StringReader input = new StringReader(argv[1]);
                engine = new OMAStylesheetLoader(input);
                // With -m the usage needs three arguments, but only two are checked, so a missing
                // XML path throws ArrayIndexOutOfBoundsException, caught below.
                xmlPath = argv[2];
            } else {
                System.out.println("OMAStylesheetLoader.unitTest: loading from file " + argv[0]);
                engine = new OMAStylesheetLoader(argv[0]);               
                xmlPath = argv[1];
            }

            StringWriter baw = new StringWriter();
            Reader xmlReader = new FileReader(xmlPath);
            try {
                engine.process(xmlReader, baw);
            } finally {
                xmlReader.close();
            }
            System.out.println(baw);

        } catch (Exception e) {
            System.out.println("OMAStylesheetLoader.unitTest: " + e.toString());
        }
    }
}
