/*
 * Parses an XML string during construction and pulls out one value, either the text of an element
 * or one of its attributes. Element and attribute names match ignoring case. The SAX callbacks
 * hand each matching value to parseValue, which converts it by the type name ("s32", "u32",
 * "ustring" or "astring") and stores it for the getters. A later match overwrites an earlier one.
 * If parsing fails, the failure is logged and the getters return whatever was stored before the
 * error: 0, or null for strings.
 */
package com.selnenia.oma.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GenericXMLParser extends DefaultHandler {

        /**
         * flag is true while text of a matching element is being collected. nullFlag stays true
         * until some character data arrives, which lets endElement tell an empty element from one
         * with text.
         */
        private boolean flag = false,nullFlag = true;

	private int m_s32;     
	private long m_u32;    
	private String m_string;
	private String m_sTagVal;
	
        public String type,elementName,m_sAttributeName;
                
        private static final OMALogging _log = OMALogging.getInstance();

	public GenericXMLParser(String _type, String xmlString,String el_name){
		elementName = el_name;
		type = _type;
		init(xmlString);
	}

	public GenericXMLParser(String _type, String xmlString,String el_name,String _attribute){
		elementName = el_name;
		m_sAttributeName = _attribute;
		type = _type;
		init(xmlString);
	}

	public void startElement(String uri,String localName,String qName,
			Attributes attributes) throws SAXException {
			 if (localName.equalsIgnoreCase(elementName)) {
			 	// In attribute mode the element's text is never collected. A matching element
			 	// without the attribute leaves the stored value unchanged.
			 	if(m_sAttributeName != null) {
					for(int i=0;i<attributes.getLength();i++) {
			 			if(attributes.getLocalName(i).equalsIgnoreCase(m_sAttributeName)) {
							parseValue(attributes.getValue(i));
					    	}
					}
					return;
				}
				flag = true;
				nullFlag = true;
				// The buffer is reset at each matching start tag, so the text of an earlier match
				// does not carry over.
				m_sTagVal = "";
			 }
	}
	public void characters(char[] ch, int start, int length)
			throws SAXException {
                // SAX may deliver one element's text in several chunks, so the text is appended.
                // "12" delivered as "1" then "2" still yields "12".
                nullFlag=false;	
		if(flag)
			m_sTagVal += new String(ch,start,length);
	}

        public void endElement(String uri,String localName,String qName)
                        throws SAXException {
                if(nullFlag == false) {
                        if(flag) {
                                parseValue(m_sTagVal);
                                flag = false;
                        }
			nullFlag=true;
                } else {
                _log.write(9,"GenericXMLParser.endElement : Null Value Found" + localName);
			if(flag) {
				parseValue("");
				flag = false;
			}
                }
        }

	
	public int get_s32()	{
		return m_s32;
	}

	public long get_u32()  {
		return m_u32;
	}

	public String get_ustring()	{
		return m_string;
	}

	public String get_astring()  {
		return m_string;
	}

	protected void parseValue(String value) {	
		// The type compares ignoring case. An unknown type stores nothing. "u32" is read into a
		// long, so values up to 4294967295 fit.
		if(type.equalsIgnoreCase("s32")) 
			m_s32 = new Integer(value).intValue();
		else if(type.equalsIgnoreCase("u32")) 
			m_u32 = new Long(value).longValue();
		else if(type.equalsIgnoreCase("ustring") || type.equalsIgnoreCase("astring"))
			m_string = value;
	}

	protected void init(String value) {
		try {
			XMLReader xmlReader =  new SAXParser(); 
			// Do not resolve external entities or DTDs
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			xmlReader.setContentHandler(this);
			StringReader sr = new StringReader(value);
			xmlReader.parse(new InputSource(sr));		
		} catch(IOException ex) {
			_log.write(1,"GenericXMLParser.GenericXMLParser: Error in reading URI: " 
										+ ex.getMessage());
		} catch(SAXException ex) {
			_log.write(1,"GenericXMLParser.GenericXMLParser: Error in parsing: " 
										+ ex.getMessage());		
			_log.write(1,"GenericXMLParser.GenericXMLParser:  " + value);
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
		_log.write(1,"GenericXMLParser.GenericXMLParser:  " + sw.toString());
		}
	}	
}
