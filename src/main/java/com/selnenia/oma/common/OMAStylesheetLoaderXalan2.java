package com.selnenia.oma.common;

import java.io.FileInputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Xalan2 specific implementation of stylesheet loader class. Note that this "is a" IOMAStylesheetLoader.
 */
/* package private */
class OMAStylesheetLoaderXalan2 implements IOMAStylesheetLoader
{

    // *************************************************************************
    /**
     * Constructor.
     */
    OMAStylesheetLoaderXalan2()
    {
    }

    // *************************************************************************
    /**
     * Transforms the XML document using the bound stylesheet.
     * Transformation errors are passed to the caller.
     *
     * @param rXml Reader for the XML stream.
     * @param ss Writer for the output stream.
     */
    public void process(Reader rXml, Writer ss) throws InstantiationException, Exception
    {
        // Every exception, including a NullPointerException when load was never called, is
        // passed to the caller. A Transformer must not be used by several threads at once.
        try
        {
            // Apply the stylesheet.
            m_transformer.transform(new StreamSource(rXml), new StreamResult(ss));
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    // *************************************************************************
    /**
     * Loads a stylesheet from an XSL file.
     *
     * @param xsl Path to the XSL file.
     */
    public void load(String xsl)
    throws Exception
    {
        // Replaces any previous transformer. A missing file throws FileNotFoundException to the
        // caller; the file stream is closed once the stylesheet has been compiled.
        FileInputStream in = new FileInputStream(xsl);
        try
        {
            m_transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(in));
        }
        finally
        {
            in.close();
        }
    }

    // *************************************************************************
    /**
     * Loads a stylesheet from an XSL stream.
     *
     * @param rXsl Reader for the XSL stream.
     */
    public void load(Reader rXsl)
    throws Exception
    {
        // The reader is consumed by this call.
        m_transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(rXsl));
    }

    // Transformer implemented by the Xalan2 engine.
    private Transformer m_transformer = null;

}
