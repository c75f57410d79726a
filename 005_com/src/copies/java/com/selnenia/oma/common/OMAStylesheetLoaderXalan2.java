package com.selnenia.oma.common;

import java.io.FileInputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Interface class defining how we use Xalan2
 *
*/

class OMAStylesheetLoaderXalan2 implements IOMAStylesheetLoader
{
    /**
     * Transform an XML stream using the loaded XSL stylesheet.
     * @param   XML XML stream to transform 
     * @param   stream derived from transformation
    */
    public void process(Reader rIn, Writer rOut)
    throws InstantiationException, Exception {
            // One Transformer is reused across calls; it is not safe for concurrent transforms,
            // matching the class note that callers must synchronize.
            m_transformer.transform(new StreamSource(rIn), 
                    new StreamResult(rOut));
    }

    /**
     * Load the stylesheet from a file.
     * @param   ss XSL stylesheet path
    */
    public void load(String ss) throws Exception {
        // A new TransformerFactory is created per load, and the file stream opened here is
        // closed once the stylesheet has been compiled.
        FileInputStream fis = new FileInputStream(ss);
        try {
            m_transformer = (TransformerFactory.newInstance()).newTransformer(new StreamSource(fis));
        } finally {
            fis.close();
        }
    }

    /**
     * Load the stylesheet from a reader.
     * @param   rIn reader pointing to stylesheet
    */
    public void load(Reader rIn) throws Exception {
        m_transformer = (TransformerFactory.newInstance()).newTransformer(new StreamSource(rIn));
    }

    /**
     * The transformer object.
    */
    private Transformer m_transformer = null;

}
