package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *
 * The purpose of this module is to provide services for the client
 *  management of OMA component information. The component information
 *  can be static information stored in XML files. The OMA health
 *  status can also be retrieved by using this module.
**/
public class OMAComponent implements IOMAComponent
{
	//--- CONSTRUCTORS
	/** Public constructor
	 *
	**/

	public OMAComponent()
	{
	}

	/** Public constructor
	 *
	 * @param    oAppReg		IOMAApplicationRegistration object corresponding to the registering application.
	**/
	public OMAComponent(IOMAApplicationRegistration oAppReg)
	{
		m_sApplicationName = oAppReg.getName();
	}

	/** Public constructor
	 *
	**/
	public OMAComponent(String ComponentName, String omacs_ds_upd_schedule, String AppName)
	{
		m_sComponentName = ComponentName;
		m_sHelpContext = omacs_ds_upd_schedule;
		m_sApplicationName = AppName;
	}

	public OMAComponent(String ComponentName, String DisplayName, String omacs_ds_upd_schedule, String AppName)
	{
		m_sComponentName = ComponentName;
		m_sDisplayName = DisplayName;
		m_sHelpContext = omacs_ds_upd_schedule;
		m_sApplicationName = AppName;
	}

	public OMAComponent(String ComponentName, String omacs_ds_upd_schedule, Vector ComponentList, Vector MenuList, String AppName)
	{
		m_sComponentName = ComponentName;
		m_sHelpContext = omacs_ds_upd_schedule;
		m_vSubComponentList = ComponentList;
		m_vMenuItemList = MenuList;
		m_sApplicationName = AppName;
	}



	//--- ACCESSOR METHODS

	/** Accessor method to get the name of this component
	 *
	 * @return   String			component name
	**/
	public String getComponentName()
	{
		return m_sComponentName;
	}

	/** Accessor method to set the name of this component
	 *
	 * @param    ComponentName	the new component name
	**/
	public void setComponentName(String ComponentName)
	{
		m_sComponentName = ComponentName;
	}

	/** Accessor method to get the display name of this component
	 *
	 * @return   String		the display name
	**/
	public String getDisplayName()
	{
		return m_sDisplayName;
	}

	/** Accessor method to set the display name of this component
	 *
	 * @param    DisplayName			the new display name
	**/
	public void setDisplayName(String DisplayName)
	{
		m_sDisplayName = DisplayName;
	}

	/** Accessor method to get the help context string
	 *
	 * @return   String		the help context string
	**/
	public String getHelpContext()
	{
		return m_sHelpContext;
	}

	/** Accessor method to set the help context string
	 *
	 * @param    HelpContext		the help context string
	**/
	public void setHelpContext(String HelpContext)
	{
		m_sHelpContext = HelpContext;
	}

	/** Accessor method to get the name of the parent application for this component
	 *
	 * @return   String		name of application that owns this component
	**/
	public String getApplicationName()
	{
		return m_sApplicationName;
	}

	/** Accessor method to set the name of the parent application for this component
	 *
	 * @param    ApplicationName	the name of the application that owns this component
	**/
	public void setApplicationName(String ApplicationName)
	{
		m_sApplicationName = ApplicationName;
	}

	/** Accessor method to set the name of the parent application for this component
	 *
	 * @param    oAppReg		IOMAApplicationRegistration object corresponding to the registering application.
	**/
	public void setApplicationName(IOMAApplicationRegistration oAppReg)
	{
		m_sApplicationName = oAppReg.getName();
	}

	/** Accessor method to get the list of components contained within this component
	 *
	 * @return   Vector		list of components contained in this one.
	**/
	public Vector getComponentList()
	{
		return m_vSubComponentList;
	}

	/** Accessor method to set the user access rights required for this component
	 *
	 * @param    UserRights		required user rights, ignored unless between 1 and 7.
	**/
	public void setRequiredUserRights(int UserRights)
	{
		// Values outside 1..7 are ignored and the previous value stays, which is 0 when none was
		// ever set.
		if(UserRights > 0 && UserRights <= 7)
		{
		   m_iUserRights = UserRights;
		}
	}

	/** Accessor method to get the user access rights required for this component
	 *
	 * @return   required user rights
	**/
	public int getRequiredUserRights()
	{
		return m_iUserRights;
	}

	/** Accessor method to set the component Id to identify each component in a tree
	 *
	 * @param    component id		unique component id of the component.
	**/
	public void setComponentId(String CompId)
	{
		// A null id is ignored, so the id keeps its previous value.
		if(CompId != null)
			m_sCompId = CompId;
	}

	/** Accessor method to get the component id
	 *
	 * @return   component id		unique component id of the component.
	**/
	public String getComponentId()
	{
		return m_sCompId;
	}

	/** Accessor method which returns the OMA Health Object.
	**/

	public OMAHealthObject getOMAHealthObj()
	{
		return m_OMAHealthObj;
	}

	/** Accessor method to set the OMA Health Object in the Component.
	**/

	public void setOMAHealthObj(OMAHealthObject OMAHealthObjVector)
	{
		m_OMAHealthObj = OMAHealthObjVector;
	}

	/** Method which talks to the Data Acquisition Module and fetches the health status information
	**/
	public int getHealth()
	{
		OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent:getHealth for: " + getComponentName());

		int returnhealth = 0;
		OMAHealthObject thisHealthObj = getOMAHealthObj();

		if(thisHealthObj != null)
		{
			Vector paramlist = thisHealthObj.getParamList();
			// One slot for the omacmd entry plus one per extra parameter. With 2 parameters the
			// array holds 3 strings.
			int ParamSize = 1;
			if(paramlist != null)
				ParamSize += paramlist.size();

			String[] parameters = new String[ParamSize];
			parameters[0] = new String("omacmd=")+thisHealthObj.getOMACommand();

			if(paramlist != null && paramlist.size() != 0)
			{
				for(int i = 0; i< ParamSize -1; i++)
				{
					parameters[i+1] = (String)paramlist.elementAt(i);
				}
			}

			OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: Sending command to: "+
			thisHealthObj.getDataBridge() + ". Cmd: " + parameters[0]);

			OMACSUtil util = new OMACSUtil();
			String result;
			if(thisHealthObj.getDataBridge().equals("dceda"))
			{
				// Strip the "omacmd=" prefix so the configured command can be passed as the fourth
				// DA parameter under getchildlist.
				String hostDACmd = parameters[0].substring("omacmd=".length(),
										parameters[0].length());
				String showParam = new String("omacmd="+"getchildlist");
				String[] DAParams = new String[4];
				DAParams[0] = showParam;
				DAParams[1] = "showobjhead=true";
				DAParams[2] = "computeobjstatus=true";
				DAParams[3] = hostDACmd;
				result = util.OMACSSendCmdToDA(thisHealthObj.getDataBridge(),DAParams);
				OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: " +
							       "Special Case for Call To DCEDA to get Health cmd: " + result);

				// Each DA reply is wrapped in a single <OMA> root so GenericXMLParser sees one
				// document.
				String childHealth = "<OMA>"+result+"</OMA>";
				String parHealth = null;
				String medResult = null;

				// Walk up the parent chain until a redundancy or main chassis object is found
				GenericXMLParser xmlparser = new GenericXMLParser("astring", childHealth, "oid");
				// Walk up from the child list one parent at a time. The loop stops when the latest
				// XML has no oid, or when a redundancy or main chassis parent is found. If neither
				// is ever found, medResult stays null and result keeps the raw getchildlist reply.
				for (; null != xmlparser.get_astring() ; )
				{
					OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: " +
						"oid :"+xmlparser.get_astring());

					String strArr = "";
					DAParams = new String[4];
					DAParams[0] = new String("omacmd="+"getparentlist");
					DAParams[1] = new String("oid="+xmlparser.get_astring() );
					DAParams[2] = "computeobjstatus=true";
					DAParams[3] = "showobjhead=true";

					// getparentlist wanted computed Object status. no children objects are present.
					strArr = util.OMACSSendCmdToDA(thisHealthObj.getDataBridge(),DAParams);
					parHealth = "<OMA>"+strArr+"</OMA>";
					OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: " +
						       "PARENT XML :"+parHealth);

					// Redundancy is tested before the main chassis, so a parent that matches both
					// is treated as a redundancy object and its own XML is used.
					if(true == IsRedundancyObject(parHealth))
					{
						//Take the Parent XML
						OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: " +
							       "Redundancy Object found. Using Parent XML.");

						// For a redundancy parent, the parent's computed status is the one
						// reported.
						medResult = parHealth;
						break;
					}
					else if(true == IsMainSystemChassisObject(parHealth)) //Check for Chassis
					{
						OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: " +
						       "MainSystemChassis Object found. Using Child XML.");

						// Reaching the main chassis means no grouping object sat between it and
						// the child, so the child's own XML is reported instead.
						medResult = childHealth;
						break;
					}
					// The next pass asks for the parent of the oid found in this parent's XML.
					xmlparser = new GenericXMLParser("astring", parHealth, "oid");
				}

				// If we found a good xml worth displaying the medResult, then lets extract useful data from it.
				if(null != medResult)
				{
					GenericXMLParser object_count_handler = new GenericXMLParser("astring", medResult, "ObjCount");
					if(null != object_count_handler.get_astring() )
					{
						OMALogging.getInstance().write(OMALogging.cDebug,
								"OMAComponent.getHealth: ObjCount: from Final XML: " + object_count_handler.get_astring() );

						// If at least one object exists, use its computed status.
						if(Integer.parseInt(object_count_handler.get_astring())> 0)
						{
							GenericXMLParser dacs_handler = new GenericXMLParser("astring", medResult, "computedobjstatus");
							OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: computedobjstatus: "
														   +dacs_handler.get_astring());
							// This rewrites the reply into the same <Health><Component
							// status=.../> shape the non-dceda path returns, so the single status
							// parse below serves both paths.
							result = "<Health><Component status=\"" + dacs_handler.get_astring() + "\"/></Health>" +
							"<SMStatus>0</SMStatus>";
						}
					}

				}

			}
			else
			{
				result = util.OMACSSendCmdToDA(thisHealthObj.getDataBridge(),parameters);
			}


			OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: XML Received for health cmd: " + result);

			// Wrapped again because both paths leave result without a single root element.
			result = "<OMA>"+result+"</OMA>";
			GenericXMLParser obj = new GenericXMLParser("s32", result, "Component", "status");
			returnhealth = obj.get_s32();
		}

		// The health of this component is defined by the health of its lower level components
		// Therefore, call sub component getHealth and return maximum status found
		Vector ComponentList = getComponentList();
		for(int i = 0; i < ComponentList.size(); i++)
		{
			int subCompHealth = ((IOMAComponent)ComponentList.elementAt(i)).getHealth();
			if(subCompHealth > returnhealth)
				returnhealth = subCompHealth;
		}

		// The health of this component can be the health of the virtual components
		ComponentList = getVirtualComponents();
		for(int j = 0; j < ComponentList.size(); j++)
		{
			int virtualCompHealth = ((OMAVirtualComponent)ComponentList.elementAt(j)).getHealth();
			// A virtual component reporting 0 never replaces the current value.
			if((virtualCompHealth != 0) && (virtualCompHealth > returnhealth))
				returnhealth = virtualCompHealth;
		}

		return returnhealth;
	}

	/**
	 * True when the XML contains a Redundancy element, whatever its value.
	 */
	private boolean IsRedundancyObject(String tempRes)
	{
		boolean retval = false;
		GenericXMLParser object_count_handler = new GenericXMLParser("astring", tempRes, "Redundancy");
		if(null != object_count_handler.get_astring() )
		{
			OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: RedundancyObject "+object_count_handler.get_astring() );
			retval = true;
		}
		return retval;
	}

	/**
	 * True when the XML contains a MainSystemChassis element, whatever its value.
	 */
	private boolean IsMainSystemChassisObject(String tempRes)
	{
		boolean retval = false;
		GenericXMLParser object_count_handler = new GenericXMLParser("astring", tempRes, "MainSystemChassis");
		if(null != object_count_handler.get_astring() )
		{
			OMALogging.getInstance().write(OMALogging.cDebug, "OMAComponent.getHealth: MainSysChassisObject "+object_count_handler.get_astring() );
			retval = true;
		}
		return retval;
	}



	//--- METHODS:
	/** Method to get the particular component from the list of subcomponents
	 *or returns itself
	 *
	 * @param    Component Id		unique component id of the component.
	 * @return   The component, as an OMAComponent object
	 * @throws   NoSuchComponentException  		if element has no match
	**/
	public IOMAComponent getComponentById(String CompId) throws NoSuchComponentException
	{
		// Depth-first search. This node is checked first, then each subcomponent in list order,
		// and the first match wins.
		if( CompId.equals(m_sCompId) ) {
			return this;
		}

		for ( Enumeration e = m_vSubComponentList.elements() ; e.hasMoreElements() ; ) {
			try {
				// A subtree with no match throws, and the search moves on to the next sibling.
				// Only when every subtree fails does this method throw.
				return ((IOMAComponent)e.nextElement()).getComponentById(CompId);
			} catch( NoSuchComponentException ex ) {
				// Do nothing since there may be more components to check
			}
		}
		throw new NoSuchComponentException( CompId );

	}

	/** Method to get the particular component from the list of subcomponents
	 *or returns itself
	 *
	 * @param    Component name			subComponent to be selected
	 * @return   The component, as an OMAComponent object
	 * @throws   NoSuchElementException  		if element has no match
	**/
	public IOMAComponent getComponent(String SubComponent) throws NoSuchElementException
	{
		// Same depth-first, first-match order as getComponentById, but matched on the component
		// name.
		if( SubComponent.equals( m_sComponentName ) ) {
			return this;
		}

		for ( Enumeration e = m_vSubComponentList.elements() ; e.hasMoreElements() ; ) {
			try {
				return ((IOMAComponent)e.nextElement()).getComponent( SubComponent );
			} catch( NoSuchElementException ex ) {
				// Do nothing since there may be more components to check
			}
		}
		throw new NoSuchElementException( SubComponent );
	}

	/** Method to add a component to the list of subcomponents
	 *
	 * @param    SubComponent		The subComponent to be added
	**/
	public void addComponent( IOMAComponent SubComponent )
	{
		m_vSubComponentList.addElement( SubComponent );
	}

	/** Method to add a Virtual Component to the list of subcomponents
	 *
	 * @param    Virtual SubComponent		The subComponent to be added
	**/
	public void addVirtualComponent( OMAVirtualComponent SubComponent )
	{
		m_vVirtualComponentList.addElement(SubComponent);
	}

	/** Method to retrieve the Virtual Components
	 *
	 * @return   Vector of Virtual Components
	**/
	public Vector getVirtualComponents( )
	{
		return m_vVirtualComponentList;
	}

	/** Method to get the list of registered menu items
	 *
	 * @return   Vector of menuitem objects
	**/
	public Vector getMenuItemList()
	{
		return m_vMenuItemList;
	}

	/** Method to add a registered menu item
	 *
	 * @param    MenuItem		the menu item to add
	**/
	public void addMenuItem(OMAMenuItem MenuItem)
	{
		m_vMenuItemList.addElement(MenuItem);
	}


	/** Method to create an XML string that represents this component and its descendents,
	 *  <$(name) display=displayname help=(helpcontext) app=(applicationname)>
     *    <someSubComponent/>
	 *    <someOtherSubComponent/>
     *</$(name)>
	 *
	 * @return   String representing the XML for this component
	**/
	public String getXMLString()
	{
		StringBuffer sBuf = new StringBuffer();

		// Start the opening tag with this component's name, the help string, and application name
		sBuf.append( "<" );
		sBuf.append( m_sComponentName );
		sBuf.append(" display=\"");
		// An empty display name falls back to the component name, so the display attribute is
		// never empty.
		if(m_sDisplayName.compareTo("") == 0)
			sBuf.append(m_sComponentName);
		else
			sBuf.append(m_sDisplayName);
		sBuf.append("\"");
		sBuf.append( " help=\"" );
		// Help and application values are inserted as they are, with no XML escaping.
		sBuf.append( getHelpContext() );
		sBuf.append( "\"" );
		sBuf.append( " app=\"" );
		sBuf.append( getApplicationName() );
		sBuf.append( "\"" );
		sBuf.append( ">" );

		// Add the string representations of each sub component
		for ( Enumeration e = m_vSubComponentList.elements() ; e.hasMoreElements() ; ) {
			sBuf.append( ((IOMAComponent)e.nextElement()).getXMLString() );
		}

		sBuf.append( "</" +m_sComponentName + ">");

		return sBuf.toString();
	}




	/** Method that returns a vector of OMAComponent objects given the location of an XML file
	 *	containing static and possibly dynamic information describing the hierarchical tree
	 *	of components for an application.
	 *
	 * @param    inputSource		input source containing component XML. It must also have the URI
	 						set if this component definition is in an external XML file.
	 * @return   Vector of components (IOMAComponent), or empty vector if error
	**/
	public static Vector buildComponentList( InputSource inputSource )
	{
		return buildComponentList( inputSource, null );
	}

	/**
	 * Two passes. The DOM pass stamps the namespace and schema location on the root, then the
	 * document is serialized and re-read with SAX so OMAComponentHandler builds the components
	 * from the stamped text.
	 */
	public static Vector buildComponentList( InputSource inputSource, IOMAApplicationRegistration oAppReg )
	{
		try {

			// Create a DOM tree first
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities in the component XML
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			org.w3c.dom.Document doc = builder.parse( inputSource );

			// Add the namespace attribute to the root node
			Element root = doc.getDocumentElement(); ;
			root.setAttribute("xmlns","http://www.selnenia.com");
			root.setAttribute("xmlns:xsi","http://www.w3.org/2000/10/XMLSchema-instance");

			//Create the schema Location.
			OMACSUtil obj =  new OMACSUtil();
			// The schema path is resolved one directory above the web docs path returned by
			// OMACSUtil.
			String m_sFileURI = obj.getOMAWEBDocsPath() + "/../" + "ComponentTree.xsd";
			String schemaLocHeader = (new StringBuffer()).append("http://www.selnenia.com").append(" ").append(m_sFileURI).toString();
			root.setAttribute("xsi:schemaLocation",schemaLocHeader);

			org.apache.xml.serialize.OutputFormat format =	new org.apache.xml.serialize.OutputFormat();
			StringWriter sw = new StringWriter();
			org.apache.xml.serialize.XMLSerializer serial = new org.apache.xml.serialize.XMLSerializer( sw, format );
			serial.serialize( doc );

			// This parses the serialized copy, not the caller's source, which has already been
			// consumed by the DOM parse.
			InputSource iSource = new InputSource( new StringReader( sw.toString() ) );
			// Initialize the ContentHandler
			org.xml.sax.XMLReader saxReader = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			OMAComponentHandler handler = new OMAComponentHandler( oAppReg );
			saxReader.setContentHandler(handler);
			saxReader.setErrorHandler(new OMAComponentErrorHandler());

			//Parse the Input Source
			saxReader.parse(iSource);

			// Return the Vector of components
			return handler.m_vComponentList;

		} catch (ParserConfigurationException ex) {
			// The DOM tree could not be built due to an internal parser error
			OMALogging.getInstance().write(OMALogging.cError, "OMAComponent.buildComponentList: Error in creating DOM: " + ex.getMessage());
		} catch (IOException ex) {
			// Could not access the input source
			OMALogging.getInstance().write(OMALogging.cError, "OMAComponent.buildComponentList: Error in reading URI: " + ex.getMessage());
		} catch (SAXException ex) {
			// Any parse failure, including one raised through the error handler, ends here. The
			// caller then gets an empty vector, never null.
			OMALogging.getInstance().write(OMALogging.cError, "OMAComponent.buildComponentList: Error in parsing: " + ex.getMessage());
		}
		return new Vector();
	}


	// Data members
	protected String m_sComponentName 			= "";
	protected String m_sDisplayName   			= "";
	protected String m_sHelpContext   			= "";
	protected String m_sApplicationName 		= "";
	/**
	 * The lists start empty, so loops and add methods need no null check unless a constructor or
	 * setter passes null.
	 */
	protected Vector m_vSubComponentList		= new Vector();
	protected Vector m_vMenuItemList			= new Vector();
	protected Vector m_vVirtualComponentList	= new Vector();
	/**
	 * 0 means no rights were set, since the setter accepts only 1..7.
	 */
	protected int m_iUserRights					= 0;
	protected String m_sCompId					= "";
	protected OMAHealthObject m_OMAHealthObj	= null;

    /**
    * Unit test program
    **/
	public static void unitTest( String args[] )
	{
		if( args.length < 1 ) {
			System.out.println( "Usage: OMAComponent.unitTest XMLFile" );
			return;
		}

		FileReader reader = null;
		try {
			reader = new FileReader( args[0] );
			InputSource inputSource = new InputSource( reader );
			Vector componentList = OMAComponent.buildComponentList( inputSource );
			IOMAComponent tmpComponent;
			// An empty list means either a tree with no components or a build error that was
			// logged.
			for( int i = 0 ; i < componentList.size() ; ++i ) {
				tmpComponent = (IOMAComponent) componentList.elementAt( i );
				System.out.println(tmpComponent.getDisplayName());
				Vector subcomponents = tmpComponent.getVirtualComponents();
				if(null != subcomponents)
				{
					System.out.println ("Component list vector has size: " + subcomponents.size());
					for(int j=0;j<subcomponents.size();j++){
						OMAVirtualComponent vcomp = (OMAVirtualComponent)subcomponents.elementAt(j);
						System.out.println("Print getCLTArget"+vcomp.getCLTarget());
 					}
				}
			}
		} catch( FileNotFoundException ex ) {
			System.out.println( "OMAComponent.unitTest: file " +
					    args[0] + " not found" );
		} finally {
			if( reader != null ) {
				try { reader.close(); } catch( IOException ex ) { }
			}
		}
	}

}
