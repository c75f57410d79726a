package com.selnenia.diagnostic.engine.configloader.xml;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.configloader.BaseConfigLoader;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.obj.BaseDevice;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.FRUInfo;
import com.selnenia.diagnostic.obj.IDevice;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class that loads a test collection from XML default configuration file.
 */
public class XMLConfigLoader extends BaseConfigLoader implements ContentHandler
{
	/*
	 * Temporary variable for keeping track of current entities as   
	 * the document is parsed.
	 */
	private Stack m_currentDeviceStack = null;
	/**
	 * Holds the most recently started or popped device; the end-element handlers reuse it as
	 * scratch space.
	 */
	private Device m_tempDevice = null;
	/**
	 * Only one component group is tracked, so a nested ComponentGroup overwrites the outer one
	 * before the outer one is attached.
	 */
	private ComponentGroup m_currentcomponentgroup = null;
	private FRUInfo m_currentFruInfo = null;

	
	/**
	 * Constructs a XMLConfigLoader object with the specified xml file as the config file.
	 * @param xmlfile The xml file that defines the test collection.
	 */
	public XMLConfigLoader(String xmlfile)
	{
		
		// Parsing happens entirely inside the constructor, so the collection is filled once
		// construction returns.
		DiagnosticEngine.getLog().println("public XMLConfigLoader.XMLConfigLoader(String xmlfile<=" + xmlfile + ">)", ILog.DEBUG);
		
		// The stack must exist before parse runs, because startElement pushes onto it.
		m_currentDeviceStack = new Stack();
		try{
			/*
			 * Using the Xerces SAX parser explicitly.
			 */
			String uri = "file:" + new File(xmlfile).getAbsolutePath();

			// Names the Xerces parser class outright, so that class has to be on the classpath or
			// createXMLReader throws SAXException.
			XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
			// Turns off external entity expansion so the config file cannot pull in outside
			// content.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setContentHandler(this);
			// Parse errors are logged and swallowed below, so a bad file yields a partially filled
			// or empty collection rather than an exception.
			parser.parse(uri);
		}catch (SAXParseException e){
			DiagnosticEngine.getLog().println(e + ", line " + e.getLineNumber() + ", uri " + e.getSystemId() + e.getMessage(), ILog.EXCEPTION);
		}catch (SAXException e){
			DiagnosticEngine.getLog().println(e + e.getMessage(), ILog.EXCEPTION);
		}catch (IOException e){
			DiagnosticEngine.getLog().println(e + e.getMessage(), ILog.EXCEPTION);
		}
	}

	/**
	 * Default constructor
	 */
	public XMLConfigLoader()
	{
		// With this constructor no parse runs and the stack stays null, so calling startElement
		// for a Device would throw NullPointerException.
		m_currentDeviceStack = null;
		m_tempDevice = null;
		m_currentcomponentgroup = null;
		m_currentFruInfo = null;
	
	}


	/**
	 * SAX implementation to capture document locator.
	 * @param locator
	 */
	public void setDocumentLocator(Locator locator){}
	
	/**
	 * SAX implementation to start document event.
	 * @throws SAXException
	 */
	public void startDocument() throws SAXException{}
	
	/**
	 * SAX implementation for end of document event.
	 * @throws SAXException
	 */
	public void endDocument() throws SAXException{}


	/**
	 * Captures startElement events in the XML source document.
	 * startElement is called when an XML start element event has been
	 * encountered.
	 * 
	 * @param namespaceURI namespace uri of the element
	 * @param localName local name of the element
	 * @param tag XML tag
	 * @param attrs Attributes of the element
	 * @throws SAXException
	 */
	public void startElement(String namespaceURI, String localName, String tag, Attributes attrs) throws SAXException{
		
		/*
		 * If start element is of type "Device", create a new temporary device
		 * and push it into a stack. This stack will be used to keep track of 
		 * the hiearchical structure of the device.
		 */
		if( tag.equalsIgnoreCase("Device")){
		    
			m_tempDevice = new Device(attrs.getValue("name"));
			m_tempDevice.setDeviceDescription(attrs.getValue("description"));
			// Integer.parseInt throws NumberFormatException when index is missing or not numeric,
			// and this exception is not caught by the SAX handlers in the constructor.
			m_tempDevice.setDeviceIndex(Integer.parseInt(attrs.getValue("index")));
			m_tempDevice.setDeviceAdditionalHWInfo(attrs.getValue("additionalhwinfo"));
			m_tempDevice.setDeviceDescriptor(attrs.getValue("descriptor"));
			m_tempDevice.setDeviceLocation(attrs.getValue("location"));
			m_tempDevice.setDeviceClass(attrs.getValue("deviceclass"));
			m_tempDevice.setDeviceParentLocation(attrs.getValue("parentlocation"));
			// Same rule as index: diffstatus must be present and numeric.
			m_tempDevice.setDeviceDifferenceStatus(Integer.parseInt(attrs.getValue("diffstatus")));
			m_tempDevice.setPackageUniqueId(attrs.getValue("duppackageid"));
			// The pushed device becomes the parent of any Device element nested inside it.
			m_currentDeviceStack.push(m_tempDevice);
		    
		}
		/*
		 * If start element is of type "FRUInfo", create a new temporary
		 * FRUInfo control block to capture the information.
		 */
		else if( tag.equalsIgnoreCase("FRUInfo"))
		{
			// FRUInfo is held here until its end tag, then attached to the device on top of the
			// stack.
			m_currentFruInfo = new FRUInfo();
			m_currentFruInfo.setDeviceManufacturerName(attrs.getValue("manufacturerName"));
			m_currentFruInfo.setDeviceName(attrs.getValue("deviceName"));
			m_currentFruInfo.setDeviceDescription(attrs.getValue("deviceDescription"));
			m_currentFruInfo.setDeviceFirmwareRevisionLevel(attrs.getValue("firmwareRevision"));
			m_currentFruInfo.setDeviceSerialNumber(attrs.getValue("serialNumber"));
			m_currentFruInfo.setDeviceModelNumber(attrs.getValue("modelNumber"));
			m_currentFruInfo.setDeviceAssetTag(attrs.getValue("assetTag"));
			m_currentFruInfo.setDeviceSKUNumber(attrs.getValue("skuNumber"));
		}
		/*
		 * If start element is of type "ComponentGroup", create a new temporary
		 * ComponentGroup; it is attached to the current device at its end element.
		 */
		else if( tag.equalsIgnoreCase("ComponentGroup") )
		{
			m_currentcomponentgroup = new ComponentGroup (attrs.getValue("identifier"));
		}
	}

	/**
	 * Captures endElement events in the XML source document.
	 * Links finished devices, FRU info and component groups into the collection.
	 * @param namespaceURI
	 * @param localName
	 * @param name
	 * @throws SAXException
	 */
	public void endElement(String namespaceURI, String localName, String name) throws SAXException{
		
		/*
		 * Pop device from stack when we hit the end element.
		 */
		if(name.equalsIgnoreCase("Device")){
		    
			// Pop and then peek: after the pop, the top of the stack is the enclosing parent, so
			// the child gets linked both ways.
			m_tempDevice = (Device)m_currentDeviceStack.pop();
		    if(!m_currentDeviceStack.empty()){
			IDevice tempParentDevice = (IDevice)m_currentDeviceStack.peek();
			m_tempDevice.setParentDevice(tempParentDevice);
			((BaseDevice)tempParentDevice).addChildDevice(m_tempDevice);
		    }
		    // Every device, nested or top-level, is added to the flat collection when its end tag
		    // arrives, so children are added before their parents.
		    m_testcollection.addDevice(m_tempDevice);

		}
		/*
		 * Set FRUInfo to device.
		 */
		else if( name.equalsIgnoreCase("FRUInfo"))
		{
			// FRUInfo and ComponentGroup end tags must occur inside a Device; with an empty stack,
			// peek throws EmptyStackException.
			m_tempDevice = (Device)m_currentDeviceStack.peek();
			m_tempDevice.setDeviceFRUInfo(m_currentFruInfo);
			// Cleared so a stale FRUInfo cannot be attached to a later device.
			m_currentFruInfo = null;
		}
		else if( name.equalsIgnoreCase("ComponentGroup"))
		{
			m_tempDevice = (Device)m_currentDeviceStack.peek();
			m_tempDevice.addComponentGroup(m_currentcomponentgroup);
			m_currentcomponentgroup = null;
		}
		
	}

	/**
	 * Captures "characters" events in the XML source document.
	 * "characters is called with text in-between the start and end element tags.
	 * @param buf
	 * @param offset
	 * @param len
	 * @throws SAXException
	 */
	public void characters(char buf[], int offset, int len) throws SAXException{}
	
	/**
	 * SAX implementation. We do not bother with this method at all.
	 * @param buf
	 * @param offset
	 * @param len
	 * @throws SAXException
	 */
	public void ignorableWhitespace(char buf[], int offset, int len)throws SAXException{}

	/**
	 * Captures wrapper for processing instruction(s) of the document.
	 * This method is called when an XML processing instruction has been encountered.
	 * @param target
	 * @param data
	 * @throws SAXException
	 */
	public void processingInstruction(String target, String data)throws SAXException{}
	
	/**
	 * SAX implementation. Not used at all.
	 * @param name
	 * @throws SAXException
	 */
	public void skippedEntity(String name)throws SAXException{}
	
	/**
	 * SAX implementation.
	 * @param prefix
	 * @param uri
	 * @throws SAXException
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException{}
	
	/**
	 * SAX implementation.
	 * @param prefix
	 * @throws SAXException
	 */
	public void endPrefixMapping(String prefix)throws SAXException{}
}
