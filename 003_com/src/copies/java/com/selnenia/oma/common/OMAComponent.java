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

import org.xml.sax.InputSource;

/**
* The component class contains information regarding a
* core OMA component.  This includes display name,
* help context, application name, etc.  It is also possible to
* have a sub list of components, as well as a context
* menu list.
*
* @see OMAComponentHandler
*/
public class OMAComponent implements IOMAComponent 
{
/**
* Constructs an OMAComponent object.
*/
	public OMAComponent() { }
	
	/**
	 * Constructs an OMAComponent object based upon a 
	 * the application registration.  The OMAComponent
	 * will take the registration and fill in it's application
	 * name field with the registration name.
	 * 
	 * @param app The application registration that will become
	 * 	this component.
	 */
	public OMAComponent(IOMAApplicationRegistration app )
	{
		// The registration must not be null. Only its name is copied, so the other fields keep
		// their "" defaults.
		m_sApplicationName = app.getName();
	}

/**
* Constructs an OMAComponent object based upon a 
* component name, help context and the application name.
*
* @param strCompName The name of the component (used internally).
* @param strHelpContext The help file context ID.
* @param strCodeBase The application name.
*/
	public OMAComponent(String strCompName,
			String strHelpContext,
			String strCodeBase)
	{
		m_sComponentName = strCompName;
		m_sHelpContext = strHelpContext;
		m_sApplicationName = strCodeBase;
	}

/**
* Constructs an OMAComponent object based upon a 
* component name, display name, help context and the
* application name.
*
* @param strCompName The name of the component (used internally).
* @param strDisplayName Used as the display name in GUI components.
* @param strHelpContext The help file context ID.
* @param strCodeBase The application name.
*/
	public OMAComponent(String strCompName,
			String strDisplayName,
			String strHelpContext,
			String strCodeBase)
 	{
		m_sComponentName = strCompName;
		m_sDisplayName = strDisplayName;
		m_sHelpContext = strHelpContext;
		m_sApplicationName = strCodeBase;
	}

/**
* Constructs an OMAComponent object based upon a 
* component name, help context, a list of sub
* components, a list of menu items, and the
* application name.
*
* @param strCompName The name of the component (used internally).
* @param strHelpContext The help file context ID.
* @param vSubComponentList A list of components singly paented to this component.
* @param vMenuItemList A list of OMAMenuItem objects.
* @param strCodeBase The application name.
*/
	public OMAComponent(String strCompName, String strHelpContext,
				Vector vSubComponentList, Vector vMenuItemList,
				String strCodeBase) {
			
		m_sComponentName = strCompName;
		m_sHelpContext = strHelpContext;
		m_vSubComponentList = vSubComponentList;
		m_vMenuItemList = vMenuItemList;
		m_sApplicationName = strCodeBase;
	}

/**
* Standard get/set accessor pattern.
* @return The value of the internal string.
*/
	public String getComponentName(){
		return m_sComponentName;
	}
	
/**
* Standard get/set accessor pattern.
* @param strCompName The value to set the internal string.
*/
	public void setComponentName(String strCompName){
		m_sComponentName = strCompName;
	}
	
/**
* Standard get/set accessor pattern.
* @return The value of the internal string.
*/
	public String getDisplayName(){
		return m_sDisplayName;
	}
		
/**
* Standard get/set accessor pattern.
* @param strDispName The value to set the internal string.
*/
	public void setDisplayName(String strDispName){
		m_sDisplayName = strDispName;
	}
	
/**
* Standard get/set accessor pattern.
* @return The value of the internal string.
*/
	public String getHelpContext(){
		return m_sHelpContext;
	}
	
/**
* Standard get/set accessor pattern.
* @param strHelpContext The value to set the internal string.
*/
	public void setHelpContext(String strHelpContext){
		m_sHelpContext = strHelpContext;
	}
	
/**
* Standard get/set accessor pattern.
* @return The value of the internal string.
*/
	public String getApplicationName(){
		return m_sApplicationName;
	}
	
/**
* Standard get/set accessor pattern.
* @param strCodeBase The value to set the internal string.
*/
	public void setApplicationName(String strCodeBase){
		m_sApplicationName = strCodeBase;
	}
	
	
	/**
	 * This will set the application name to that of the 
	 * the application registration.
	 * 
	 * @param app The registration to take the name
	 * 	from.
	 */
	public void setApplicationName(IOMAApplicationRegistration app)
	{
		m_sApplicationName = app.getName();
	}
	
/**
* Allows the retrieval of the vector holding all
* sub components.
*
* @return The vector containing all components
* having this component as a parent.
*/
	public Vector getComponentList(){
		return m_vSubComponentList;
	}
	
	
	
/**
 * Used to set the required user rights to access this component.<br>
 * <b> The accepted range is between 1-7.</b>
 * <br>
 * <b>Will ignore illegal rights</b>
 * 
 * @param rights The rights passed in.
 */
	public void setRequiredUserRights(int rights)
	{
		// Values outside 1..7 are silently ignored and the old value stays. It starts at 0, so
		// setRequiredUserRights(8) on a new component leaves 0.
		if ( rights > 0 && rights <= 7)
		{
			m_iUserRights = rights;
		}
	}	
/**
 * Used to get the required user rights to access this component.<br>
 * @return int representing the required user rights
 * @see OMAComponent#setRequiredUserRights(int)
 */
	public int getRequiredUserRights()
	{
		return m_iUserRights;
	}	
	
	
/**
* Allows the setting of a unique ID for the
* component
* @param strId The unique ID, usually an ascii string
*/
	public void setComponentId(String strId) {
		// A null id is ignored, so m_sCompId is never null and getComponentById can compare
		// against it directly.
		if (strId != null)
			m_sCompId = strId;
	}
	
/**
* Allows the retrieval of the unique component ID
* @return the unique ID of the component
*/
	public String getComponentId() {
		return m_sCompId;
	}

	
/**
* Allows for retrieving the health command object.
* @return The OMAHealthObject of the component
*/
	public OMAHealthObject getOMAHealthObj() {
		return m_OMAHealthObj;
	}

/**
* Allows for setting the health command object.
* @param obj The obejct containing the health command
* request for the component
*/
	public void setOMAHealthObj(OMAHealthObject obj) {
		m_OMAHealthObj = obj;
	}

/**
* This will send the health command to the
* data bridge.  The result will be parsed and
* combined with the health of the sub components.
* @return The result of the health get for this
* component
*/
	public int getHealth() {
		// The result is the highest of this component's own status and every child's status. It is
		// 0 when there is no health object and no children.
		int iOverallHealth = 0;
		int iChildHealth = 0;
		
		OMALogging.getInstance().write ( 9, "OMAComponent:getHealth for: " + getComponentName() );
		OMAHealthObject obj = getOMAHealthObj();

		if ( obj != null) {
			Vector vParams = obj.getParamList();
			OMACSUtil omaUtil = new OMACSUtil();
			// Slot 0 holds the command, so the array is one longer than the parameter list. Two
			// params give 3 entries.
			int iParamCnt = 1;

			if (vParams != null)
				iParamCnt += vParams.size();

			String strParms[] = new String[iParamCnt];
			// Get command and push first element into the parameter set

			strParms[0] = "omacmd=" + obj.getOMACommand();
			if ( vParams != null && vParams.size() != 0 ) {
				for (int i = 0; i < iParamCnt -1; i++)
					strParms[i + 1] = (String) vParams.elementAt(i);
			}

			OMALogging.getInstance().write ( 9, "OMAComponent.getHealth: Sending command to: " + obj.getDataBridge() + ". Cmd: " + strParms[0] );
			String sResult = omaUtil.OMACSSendCmdToDA ( obj.getDataBridge(), strParms );
			OMALogging.getInstance().write ( 9, "OMAComponent.getHealth: XML Received for health cmd: " + sResult);

			// The reply is wrapped in one <OMA> root so a reply holding several elements still
			// parses as one document. The status attribute of its Component element is read as a
			// signed 32-bit value.
			String sHealthVal = "<OMA>" + sResult + "</OMA>";
			GenericXMLParser gxParser = new GenericXMLParser( "s32", sHealthVal, "Component", "status" );

			iOverallHealth = gxParser.get_s32();
		}

		// Check sub-components for health
		Vector vComps = getComponentList();
		
		// A child can only raise the overall value, never lower it.
		for (int i = 0; i < vComps.size(); i++) {
			iChildHealth = ((IOMAComponent) vComps.elementAt(i)).getHealth();

			if ( iChildHealth > iOverallHealth)
				iOverallHealth = iChildHealth;
		}

		// Check virtual components for health
		Vector vVirtualComps = getVirtualComponents();

		for (int i = 0; i < vVirtualComps.size(); i++)
		{
		   iChildHealth = ((OMAVirtualComponent)vVirtualComps.elementAt(i)).getHealth();
		   
			// A virtual component reporting 0 never changes the result.
			if ( iChildHealth != 0 && iChildHealth > iOverallHealth)
				iOverallHealth = iChildHealth;
		}
			
		return iOverallHealth;
	}

/**
* Allows the retrieval of an OMAComponent by a 
* unique ID string.
*
* @param strId the unique ID of a particular OMAComponent.
* @return The OMAComponent whose ID is passed in as a parameter
* @exception NoSuchComponentException Thrown if no component
* with that ID can be found in this component's hierarchy.
*/
	public IOMAComponent getComponentById(String strId)
		throws NoSuchComponentException {
			
		// strId must not be null. This component is checked before its children, and the search
		// runs depth first in list order, so the first match wins.
		if (strId.equals(m_sCompId))
			return this;
		
		Enumeration e = m_vSubComponentList.elements();
		IOMAComponent comp;
		
		while (e.hasMoreElements()) {
			try {
				comp = (IOMAComponent)e.nextElement();
				// A child's search either returns a match or throws, so any return here is a hit
				// and ends the search.
				return comp.getComponentById(strId);
			}
			catch (NoSuchComponentException nsce) {
				// Continue looking
				continue;
			}
		}
		
		// Could not find component
		throw new NoSuchComponentException(strId);
	}
	
/**
* Allows for the retrieval a component by a component name
* @param strCompName the unique name of a component
* @return the component associated to the given name.
*/
	public IOMAComponent getComponent(String strCompName)
		throws NoSuchElementException {
			
		// strCompName must not be null. This uses the same depth-first, first-match order as
		// getComponentById, but signals a miss with NoSuchElementException.
		if (strCompName.equals(m_sComponentName))
			return this;
		
		Enumeration e = m_vSubComponentList.elements();
		IOMAComponent comp;
		
		while (e.hasMoreElements()) {
			try {
				comp = (IOMAComponent)e.nextElement();
				return comp.getComponent(strCompName);
			}
			catch (NoSuchElementException nsee) {
				// Continue looking
				continue;
			}
		}
		
		// Could not find component
		throw new NoSuchElementException(strCompName);
	}
	
/**
* Adds a component into the m_vSubComponentList.
*
* @param comp The component to add.
*/
	public void addComponent(IOMAComponent comp){
		m_vSubComponentList.addElement(comp);
	}


	/**
	 * Virtual components are kept apart from sub components. getHealth reads them, but
	 * getXMLString does not emit them.
	 */
	public void addVirtualComponent(OMAVirtualComponent comp)
	{
	   m_vVirtualComponentList.addElement(comp);
	}

/**
* Allows the retrieval of all virtual components
* for a given component.
* @return A vector containing all virtual components
*/
	public Vector getVirtualComponents() {
		return m_vVirtualComponentList;
	}


/**
 * Allows access to the menu item vector.
 *
 * @return The vector of the component's menu items.
 */
	public Vector getMenuItemList(){
		return m_vMenuItemList;
	}
	
/**
 * Adds a menu item to the vector.
 *
 * @param item The menu item to add.
 */
	public void addMenuItem(OMAMenuItem item){
		m_vMenuItemList.addElement(item);
	}
	
/**
 * Returns an XML representation of the OMAComponent and
 * its sub components.
 *
 * @return The XML representation of the hierarchy
 * of the OMAComponent.
 */
	public String getXMLString(){
		StringBuffer strBuf = new StringBuffer("<");
		
		strBuf.append(m_sComponentName);
		strBuf.append(" display=\"");
		// An empty display name falls back to the component name, so name "Disk" with display ""
		// gives display="Disk". The component name is also used as the element tag.
		if (m_sDisplayName.compareTo("") == 0)
			strBuf.append(m_sComponentName);
		else
			strBuf.append(m_sDisplayName);
			
		strBuf.append("\"");
		strBuf.append(" help=\"");
		strBuf.append(getHelpContext());
		strBuf.append("\"");
		strBuf.append(" app=\"");
		strBuf.append(getApplicationName());
		strBuf.append("\"");
		strBuf.append(">");
		
		// Iterate through subcomponents and create XML for them
		// as well
		Enumeration e = m_vSubComponentList.elements();
		IOMAComponent comp;
		
		while (e.hasMoreElements()) {
			comp = (IOMAComponent)e.nextElement();
			strBuf.append(comp.getXMLString());
		}
		
		strBuf.append("</");
		strBuf.append(m_sComponentName);
		strBuf.append(">");
		
		return strBuf.toString();
	}
	
/**
 * Gives a vector of the OMA components of the component tree
 * contained in the XML specification.  This method will build
 * the component tree as well as all components found in the
 * tree.
 *
 * @param isXMLStream The input stream of the XML
 * @return A vector of the components with no parent found in the
 * tree.
 */ 
	static public Vector buildComponentList(InputSource isXMLStream) {
		return buildComponentList( isXMLStream, null );
	}
	/**
	* Gives a vector of the OMA components of the component tree
	* contained in the XML specification.  This method will build
	* the component tree as well as all components found in the
	* tree.
	*
	* @param isXMLStream The input stream of the XML
	* @param app The app registration that this is created from.  Used
	*	in loading multiples from one XML file.
	* @return A vector of the components with no parent found in the
	* tree, or an empty vector on error.
	*/ 
		static public Vector buildComponentList(InputSource isXMLStream,
			IOMAApplicationRegistration app) {
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External entities and external DTDs are turned off so that parsing reads only the
			// given stream.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			org.w3c.dom.Document doc = db.parse(isXMLStream);
			
			// Attach the schema declarations to the root element

			org.w3c.dom.Element elemRoot = doc.getDocumentElement();
	    
			// The namespace and schema attributes are set on the DOM before it is reserialized, so
			// the SAX pass below sees them on the root.
			elemRoot.setAttribute("xmlns", "http://www.selnenia.com");
	    
			elemRoot.setAttribute("xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance");

			OMACSUtil omaUtil = new OMACSUtil();
			// The schema is located one directory above the web docs path.
			String strURI = omaUtil.getOMAWEBDocsPath() + "/../ComponentTree.xsd";
	    
			elemRoot.setAttribute("xsi:schemaLocation",
		    	"http://www.selnenia.com " + strURI);
	    
  			// Using Xerces to deal with DOM to SAX bridging
			org.apache.xml.serialize.OutputFormat outputFormat = new org.apache.xml.serialize.OutputFormat();
			
			// write the document to a string
			StringWriter strWrite = new StringWriter();

			// Do the transformation and write out the document
			org.apache.xml.serialize.XMLSerializer serializer =
				new  org.apache.xml.serialize.
				XMLSerializer(strWrite, outputFormat);
		
			// The modified DOM is written to a string and parsed again with SAX, because the
			// handler builds the tree from SAX events.
			serializer.serialize(doc);

			InputSource inputSrc = new InputSource(new StringReader(strWrite.toString()));	

			org.xml.sax.XMLReader reader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(
										"org.apache.xerces.parsers.SAXParser");
			// The second parser gets the same entity and DTD settings as the first.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			OMAComponentHandler compHandler = new OMAComponentHandler(app);

			reader.setContentHandler(compHandler);
			reader.setErrorHandler(new OMAComponentErrorHandler());
			reader.parse(inputSrc);
			
			// Only the top-level components are returned. Their children are reached through
			// getComponentList.
			return compHandler.m_vComponentList;
		}
		catch (ParserConfigurationException e)
		{
			OMALogging.getInstance().write ( 1, "OMAComponent.buildComponentList: Error in creating DOM: " +
												e.getMessage() );
		}
		catch ( IOException e )
		{
			OMALogging.getInstance().write ( 1, "OMAComponent.buildComponentList: Error in reading URI: " +
												e.getMessage() );
		}
		catch (org.xml.sax.SAXException e)
		{
			OMALogging.getInstance().write ( 1, "OMAComponent.buildComponentList: Error in parsing: " +
												e.getMessage() );
		}

		// Any parse or read failure is logged at level 1 and yields an empty vector, never null.
		return new Vector();
	}
	
/** The name of the component */
	protected String m_sComponentName = "";
/** The display name of the component */
	protected String m_sDisplayName = "";
/** The help context of the component */
	protected String m_sHelpContext = "";
/** The application name of the component */
	protected String m_sApplicationName = "";
/** The vector of all sub components */
	protected Vector m_vSubComponentList = new Vector();  //IOMAComponent
/** The vector of the component menu items */
	protected Vector m_vMenuItemList = new Vector();
/** The vector of virtual components */
	protected Vector m_vVirtualComponentList = new Vector();
/** The required user rights */
	protected int m_iUserRights;
	/**
	 * Unique String identifier of components.
	 */
	protected String m_sCompId = "";
/**
 * The object declarations of a component's DA health.  It
 * contains the DA Name and the command line.
 */
	protected OMAHealthObject m_OMAHealthObj;
/**
 * THIS METHOD IS FOR UNIT TESTING. DO NOT CHANGE IT.
 * <br>
 * Used to unit test the Component factory.  Reads an XML
 * file from the file system and lists the top level components
 * represented in the file.
 *
 * @param sArgs Command line arguments.
 */

	public static void unitTest(String[] sArgs){
		// The first argument must be the path of the XML file.
		if (sArgs.length < 1) {
			System.out.println("Usage: OMAComponent.unitTest XMLFile");
			return;
		}
		
		FileReader fReader = null;
		try {
			fReader = new FileReader(sArgs[0]);
			// Build components list
			Vector vCompList = OMAComponent.buildComponentList(
						new InputSource(fReader));
			
			int i = 0;
			for (i = 0; i < vCompList.size(); i++) {
				IOMAComponent omacomponent = (IOMAComponent) vCompList.elementAt(i);
				System.out.println(omacomponent.getDisplayName());
				
				
				// Each top-level component's virtual components are listed along with their CL
				// targets.
				Vector vSubComponent = omacomponent.getVirtualComponents();
				
			if(vSubComponent!= null)
			{
				System.out.println("Component list vector has size: " + vSubComponent.size());
			
			for (int j = 0;j < vSubComponent.size(); j++) 
			{
			OMAVirtualComponent omavirtualcomponent = (OMAVirtualComponent)vSubComponent.elementAt(j);
			 System.out.println("Print getCLTArget"+omavirtualcomponent.getCLTarget());
		    }
		}
		       
			}
		}
		catch (FileNotFoundException fnfe) {
			System.out.println("OMAComponent.unitTest: file " +
							sArgs[0] + " not found");
		}
		finally {
			if (fReader != null) {
				try {
					fReader.close();
				}
				catch (IOException ioe) {
					// Nothing more to do
				}
			}
		}
	}
}
