/*
 * Prints the line, system ID and message of each SAX parse problem to standard output, then throws
 * a SAXException to stop the parse. buildComponentList sets it on its reader, catches that
 * exception, logs it and returns an empty vector.
 */
package com.selnenia.oma.common;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class OMAComponentErrorHandler implements ErrorHandler {
  public void warning(SAXParseException exception) throws SAXException {
    System.out.println("**Parsing warning**");
    System.out.println(" Line: " + exception.getLineNumber());
    System.out.println(" URI: " + exception.getSystemId());
    System.out.println(" Message: " + exception.getMessage());

    // Warnings are as fatal as errors here, so any warning leaves buildComponentList with no
    // components.
    throw new SAXException("Warning encountered");
  }

  public void error(SAXParseException exception) throws SAXException {
    System.out.println("**Parsing error**");
    System.out.println(" Line: " + exception.getLineNumber());
    System.out.println(" URI: " + exception.getSystemId());
    System.out.println(" Message: " + exception.getMessage());

    throw new SAXException("Error encountered");
  }

  public void fatalError(SAXParseException exception) throws SAXException {
    System.out.println("**Parsing Fatal Error**");
    System.out.println(" Line: " + exception.getLineNumber());
    System.out.println(" URI: " + exception.getSystemId());
    System.out.println(" Message: " + exception.getMessage());

    // Same message text as error(), so the caller's log cannot tell the two apart.
    throw new SAXException("Error encountered");
  }
}
