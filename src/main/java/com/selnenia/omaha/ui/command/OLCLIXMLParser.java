/*
 * Parses an XML string with SAX as soon as it is constructed. It counts the outermost occurrences
 * of one named element and how many of them carry a chosen attribute equal to "true". With the
 * four-argument constructor it also gathers the non-negative integer "index" attributes of test
 * and device elements into two sets. The constructors store the element and attribute names, then
 * init drives the startElement and endElement callbacks, which fill the counters and sets that the
 * getters read afterwards.
 */
package com.selnenia.omaha.ui.command;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is used to parse the diagnostic result XML and 
 * collect the test and device indexes in HashSets
 */
public class OLCLIXMLParser extends DefaultHandler {
    
    /**
     * Attribute compared with "true"; it stays null with the two-argument constructor, which also
     * turns off the test and device index collection.
     */
    String m_sAttributes = null ;
    String m_sElement;
    String m_string = null;
    int m_numOfElements = 0;
    /**
     * Current nesting depth of open elements named m_sElement, raised in startElement and lowered
     * in endElement, so nested matches are not counted twice.
     */
    int counter = 0;
    /**
     * Counts only matches opened at depth 1 that have an attribute list.
     */
    int numOfElements = 0;
    /**
     * How many of those outermost matches have m_sAttributes equal to "true", ignoring case.
     */
    int elementsTrue = 0;
    boolean parseFailed = false;
    public String type = null;
    StringBuffer textBuffer;
    Integer tempIntegerForVector;
    
    /**
     * Both sets are created only by the four-argument constructor, so with the two-argument one
     * the set getters return null.
     */
    HashSet testHash = null;
    HashSet  deviceHash = null;
    
    public OLCLIXMLParser ( String sXML, String elementName, String attributeName, int numOfElements) {
        m_sAttributes = attributeName;
        m_sElement = elementName;
        m_numOfElements = numOfElements;
        testHash = new HashSet();
        deviceHash = new HashSet();
        // init must come last because the parse callbacks read m_sElement, m_sAttributes and the
        // sets while parsing.
        init ( sXML );
    }
    
    /**
     * m_numOfElements keeps its default of 0 here.
     */
    public OLCLIXMLParser ( String sXML, String elementName) {
        m_sElement = elementName;
        init ( sXML );
    }
    
    /**
     * Parse errors are logged, and a malformed document leaves only the counts and sets gathered
     * before the error and makes getXmlResult report "false".
     */
    public void init( String sXML )
    {
        try {
            // A feature the parser does not recognise raises a SAXException subclass, which the
            // catch below logs as a failed parse.
            XMLReader parser = new SAXParser() ;
            // external entities and DTDs are not loaded
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.setContentHandler(this);
            StringReader reader = new StringReader(sXML);
            InputSource source = new InputSource(reader);
            parser.parse(source);
        } catch (IOException e) {
            parseFailed = true;
            DiagnosticEngine.getLog().println("OLCLIXMLParser: Throwing error" + e.getMessage(), 95);
        } 
        catch (SAXException e) {
            parseFailed = true;
            DiagnosticEngine.getLog().println("OLCLIXMLParser: Throwing error" + e.getMessage(), 95);
        }
    }
    
    public void startElement(String namespaceURI, String sName, // simple name
            String qName,      // qualified name
            Attributes attrs)
            throws SAXException
    {
        String eName = sName;
        if (" ".equals(eName)) eName = sName;
        
        // Example: for element "Result" and attribute "pass", the input <Result
        // pass="true"><Result pass="false"/></Result> counts the outer tag at depth 1 only, giving
        // numOfElements 1 and elementsTrue 1.
        if( eName.equalsIgnoreCase( m_sElement ) )
        {
            counter ++;
            if ( attrs != null && counter == 1)
            {
                numOfElements++;
                
                for (int i = 0; i < attrs.getLength(); i++)
                {
                    if ( attrs.getLocalName(i).equalsIgnoreCase(m_sAttributes) && 
                            attrs.getValue(i).equalsIgnoreCase("true") )
                    {
                        elementsTrue++;
                    }
                    
                }		
            }
        }
        else if ( m_sAttributes != null && sName.equalsIgnoreCase("test"))
        {
            
            // This branch runs only for elements other than m_sElement. Each "index" attribute is
            // converted by stringToInteger before being stored in testHash.
            if ( attrs != null )
            {
                for (int i = 0; i < attrs.getLength(); i++)
                {
                    if ( attrs.getLocalName(i).equalsIgnoreCase("index") )
                    {
                        try
                        {
                        tempIntegerForVector= stringToInteger(attrs.getValue(i));
                        }
                        
                        catch (IllegalArgumentException e)
                        {
                            DiagnosticEngine.getLog().println("OLCLIXMLParser: Throwing error" + e.getMessage(), 95);
                        }

                            testHash.add(tempIntegerForVector);
                            tempIntegerForVector = null;
                    }
                }
            }
            
        }
        else if( m_sAttributes != null && sName.equalsIgnoreCase("device") && attrs != null )
        {  
                // Device indexes are gathered the same way as test indexes, but into deviceHash.
                for (int i = 0; i < attrs.getLength(); i++)
                {
                    if ( attrs.getLocalName(i).equalsIgnoreCase("index") )
                    {
                        try
                        {
                            tempIntegerForVector = stringToInteger(attrs.getValue(i));
                        }
                        catch (IllegalArgumentException e)
                        {
                           DiagnosticEngine.getLog().println("OLCLIXMLParser: Throwing error" + e.getMessage(), 95);
                        }
                        
                            deviceHash.add(tempIntegerForVector);
                            tempIntegerForVector = null;
                    }
                }
            
        }
        
    }
    
    public void endElement(String namespaceURI, String sName, // simple name
            String qName      // qualified name
            )
            throws SAXException
    {
        String eName = sName;
        // Lowering the depth on every closing tag lets a later sibling start again at depth 1 and
        // be counted.
        if (" ".equals(eName)) eName = qName;
        if( eName.equalsIgnoreCase( m_sElement ) )
        {
            counter --;
        }
    }
    
    public void characters(char buff[], int start, int length) throws SAXException
    {
        String s = new String(buff, start, length);
        if (textBuffer == null) {
            textBuffer = new StringBuffer(s);
        } else {
            textBuffer.append(s);
        }
    }
    
    protected void parseStrValue( String type, String sValue )
    {
        if( type.equalsIgnoreCase("string"))
        {
            m_string = sValue;
        }
    }
    
    public String getXmlResult()
    {
        // "true" when the document parsed and the number of elements whose attribute equals "true"
        // matches the count given to the constructor. With the two-argument constructor both are 0.
        if( !parseFailed && elementsTrue == m_numOfElements ){
            return "true";
        }
        else{
            return "false";
        }
    }
    
    /**
     * Counts outermost matching elements only, whatever their attribute values.
     */
    public int getNumOfElements()
    {
        return numOfElements;
    }
    
    public HashSet getDeviceSet()
    {
        return deviceHash;
    }
    
    public HashSet getTestSet()
    {
        return testHash;
    }

	/**
	 * Example: " 12 " gives 12. "-3", "x" and null (whose trim call fails) all throw an
	 * IllegalArgumentException with the message "Not a number", and the original parse error is
	 * dropped.
	 */
	public Integer stringToInteger(String paramValue) throws IllegalArgumentException
	{
		IllegalArgumentException errorMsg = new IllegalArgumentException("Not a number");
		Integer tempInteger;
		try
		{
			//Trim in case the value has surrounding spaces
			tempInteger = new Integer(paramValue.trim());
		}
		catch (Exception e)
		{
			throw errorMsg;
		}

		// Negative numbers are rejected, so 0 is the lowest index accepted.
		if (tempInteger.intValue()<0)
		{
			throw errorMsg;
		}
		return tempInteger;
	}

}
