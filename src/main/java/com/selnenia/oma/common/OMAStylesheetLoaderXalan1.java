package com.selnenia.oma.common;

import java.io.FileInputStream;
import java.io.Reader;
import java.io.Writer;

import org.apache.xalan.xslt.StylesheetRoot;
import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;

/**
 * Interface class defining how we use Xalan
 *
*/

class OMAStylesheetLoaderXalan1 implements IOMAStylesheetLoader 
{

  /**
   * Transform an XML stream using the loaded XSL stylesheet.
   * @param   XML XML stream to transform 
   * @param   stream derived from transformation
  */
  public void process(Reader rIn, Writer rOut)
  throws InstantiationException, Exception {
                // Each call wraps the caller's reader and writer; closing them stays with the
                // caller.
                m_stylesheet.process(new XSLTInputSource(rIn), 
                        new XSLTResultTarget(rOut));
  }

  /**
   * Load specified stylesheet.
   * @param   ss XSL stylesheet path
  */
  public void load(String ss) throws Exception {
    // The file stream is handed to the processor and closed once compiling ends.
    FileInputStream ssIn = new FileInputStream(ss);
    try {
      XSLTInputSource stylesheetInput = 
              new XSLTInputSource(ssIn);
      // Compiling once to a StylesheetRoot lets process() reuse it for many transforms.
      m_stylesheet = XSLTProcessorFactory.getProcessor().processStylesheet(stylesheetInput);
    } finally {
      ssIn.close();
    }
  }

  /*
   * Load the stylesheet from a reader.
   * @param   rIn reader pointing to contents of XSL
  */
  public void load(Reader rIn) throws Exception {
    XSLTInputSource stylesheetInput = new XSLTInputSource(rIn);
    m_stylesheet = XSLTProcessorFactory.getProcessor().processStylesheet(stylesheetInput);
  }

  /* The stylesheet object.
  */
  private StylesheetRoot m_stylesheet = null;

}
