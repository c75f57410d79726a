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

/**
 * This is a generic Parser that parses XML for specific tag or attribute values
 * Always the value found inside the specified tag will be retreived (The value 
 * does not need to always be int). 
 * Optionally you can call the parser with Attribute value of the specified 
 * tag also, in which case the attribute value of of the specified tag
 * will be fetched. Please note that even when getting the attribute value of 
 * the specified tag if the type of the data retreived is other than the data types 
 * specified in the Parameter Documentation, it won't be parsed out.  
 *
 * Serial Data structure is not supported in this parser.  
 *
 * Adding a new type would require a change in parseValue methods 
 * and get_ methods. 
 *
 */
public class GenericXMLParser extends DefaultHandler
{
	private boolean flag = false;

	private int m_s32;

	private long m_u32;

	private String m_string;

	private boolean nullFlag = true;

	public String elementName = null;

	public String m_sAttributeName = null;

	private String m_sTagVal = null;

	public String type = null;

    private boolean m_bGetAllChars = false;
	
	private static final OMALogging _log = OMALogging.getInstance();

	/**
	 * Constructor
	 * 
	 * @param Type
	 *            Type of the value to be parsed
	 * @param XMLData
	 *            Data to be parsed
	 * @param ElementName
	 *            in the XML to be parsed
	 */
	public GenericXMLParser(String Type, 
							String XMLData, 
							String ElementName)
	{
		this.elementName = ElementName;

		this.type = Type;

		// Do the parsing
      init(XMLData);
	}// GenericXMLParser

	/**
	 * Constructor
	 * 
	 * @param Type
	 *            Type of the value to be parsed
	 * @param XMLData
	 *            Data to be parsed
	 * @param ElementName
	 *            in the XML to be parsed
	 * @param AttrName
	 *            To be parsed of the given ElementName in the XML
	 */
	public GenericXMLParser(String Type, 
							String XMLData, 
							String ElementName, 
							String AttrName)
	{
		this.elementName = ElementName;

		this.m_sAttributeName = AttrName;

		this.type = Type;

		// Do the parsing
      init(XMLData);
	}// GenericXMLParser

	public void startElement(String namespaceURI, 
							 String sName, 
							 String qName,
							 Attributes attrs) throws SAXException
	{

	   // Reset at every start tag, so for mixed content only the text after the last start tag is
	   // kept.
	   m_sTagVal = null;
	   nullFlag = true;

		// Only the local name is compared, ignoring case. The SAX parser is not set up for
		// namespaces here, so the local name it reports may be empty.
		if (sName.equalsIgnoreCase(this.elementName))
		{
			if (m_sAttributeName != null)
			{
				for (int i = 0; i < attrs.getLength(); i++)
				{

					if (attrs.getLocalName(i).equalsIgnoreCase(m_sAttributeName))
					{
						parseValue(attrs.getValue(i));
					}
				}
			} else
			{
				flag = true;
			}
		}
	}

	// Call when cdata found
	public void characters(char ch[], 
		                   int start, 
		                   int length) throws SAXException
	{
		// nullFlag is cleared by any text and reset at every start tag, so an empty
		// target element that follows whitespace is still parsed as "".
		nullFlag = false;
		
		// Append the content (data) to TagValue 
		if (m_sTagVal == null)
		{
			m_sTagVal = new String(ch, start, length);
		} // if (m_sTagVal == null)
		else
		{
			m_sTagVal += new String(ch, start, length);
		} 
		_log.write(OMALogging.cDebug,
                "GenericXMLParser.characters: " +
                "getting all characters: " + m_sTagVal);
	
	} // characters

	
	public void endElement(String namespaceURI, 
						   String sName, 
						   String qName)
			throws SAXException
	{

		if (nullFlag == false)
		{

			if (flag == true)
			{
				// Each matching element overwrites the previous value, so the last occurrence
				// wins.
				parseValue(m_sTagVal);
				flag = false;
			}
			nullFlag = true;
		} // if (nullFlag==false)
		else
		{
			_log
					.write(OMALogging.cDebug,
							"GenericXMLParser.endElement : Null Value Found"
									+ sName);

			if (flag == true)
			{
				// Empty elements are parsed as ""; for s32 or u32 the value keeps its default.
				try
				{
					parseValue("");
				} catch (NumberFormatException e)
				{
					_log.write(OMALogging.cDebug, "GenericXMLParser.endElement : Empty numeric value " + sName);
				}
				flag = false;
			}
		} // else

	}

	 
	public int get_s32()
	{
		return this.m_s32;
	}

	public long get_u32()
	{
		return this.m_u32;
	}

	public String get_ustring()
	{
		return this.m_string;
	}

	public String get_astring()
	{
		return this.m_string;
	}
	
	
	protected void parseValue(String str1)
	{

		if (type.equalsIgnoreCase("s32"))
		{
			// Number parsing is not caught, so a non-numeric value for s32 or u32 throws out of
			// the constructor.
			m_s32 = new Integer(str1).intValue();
		} // if
		else if (type.equalsIgnoreCase("u32"))
		{
			m_u32 = new Long(str1).longValue();
		} // else if
		else if (type.equalsIgnoreCase("ustring") || type.equalsIgnoreCase("astring"))
		{
			// Any type other than s32, u32, ustring or astring leaves every value at its default.
			this.m_string = str1;
		} // else if

	}

	protected void init(String XMLData)
	{
		try
		{
		   // Debug.
	      _log.write(OMALogging.cDebug,
			  	"GenericXMLParser.init: " +
				"XML Data: " + XMLData);		
            
			XMLReader xr = new SAXParser();
			// Do not resolve external entities or DTDs.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		            
			xr.setContentHandler(this);
			StringReader reader = new StringReader(XMLData);
			xr.parse(new InputSource(reader));
		} catch (IOException e)
		{
			_log
					.write(OMALogging.cError,
							"GenericXMLParser.GenericXMLParser: Error in reading URI: "
									+ e.getMessage());
		} catch (SAXException e)
		{
			_log
					.write(OMALogging.cError,
							"GenericXMLParser.GenericXMLParser: Error in parsing: "
									+ e.getMessage());
			_log.write(OMALogging.cError,
					"GenericXMLParser.GenericXMLParser:  " + XMLData);
         // Log the stacktrace.
         StringWriter stwriter = new StringWriter();
         PrintWriter pwriter = new PrintWriter(stwriter);
         e.printStackTrace(pwriter);
         
         _log.write(OMALogging.cError,
                "GenericXMLParser.GenericXMLParser:  " + stwriter.toString());  		
	
		} // catch
	}

} // class
