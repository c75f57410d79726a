package com.selnenia.drsc;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.OMAApplicationRegistration;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.util.Locale;
import java.util.Vector;

/**
 * Registration class for OPENMANAGE DRSC application
 */
public class OMDRSCRegistration extends OMAApplicationRegistration 
{
	/**
	 * Returns the data bridge of the DRSC data agent, or null if it
	 * cannot be initialized
	 *
	 * @return IOMADataBridge
	 */
	public IOMADataBridge getDataBridge() 
	{
		try 
		{
			return DataBridgeBroker.getInstance().getDataBridge("drsda");
		}
		catch (InitializationException e) 
		{
			OMALogging.getInstance().write(OMALogging.cError, "OMDRSCRegistration.getDataBridge: Initializatin exception getting bridge");			
			return null;
		}			
	}

	/**
	 * Returns name of application wrapped in this registration object
	 *
	 * @return String
	 */
	public String getName() 
	{
		return "drsc";
	}
	/**
	 * Returns display name of application wrapped in this registration
	 * object
	 *
	 * @return String
	 */
	public String getDisplayName() 
	{
		return "Remote Service Card";
	}
	
	/**
	 * Returns version of this registration
	 *
	 * @return String
	 */
	public String getVersion() 
	{
		return "1.2";
	}
	
	/**
	 * Returns component list
	 *
	 * @return components built from the data agent's output
	 */
	public Vector getComponentList(Locale locale) throws 
		OMAComponentListCreationException 
	{
		
		String mask="OMA";

		String LUSupport = "<LUSupported>0</LUSupported>";

		// figure out if LU is loaded
		OMARegistrationEngine engine = OMARegistrationEngine.getInstance();
		
		for (int i = 0; i < engine.getRegisteredObjectCount(); i++)
		   if (engine.getRegisteredObject(i).getName().equalsIgnoreCase("lu"))
			   LUSupport = "<LUSupported>1</LUSupported>";
		
		try 
		{
		
			OMALogging.getInstance().write(OMALogging.cDebug, "OMDRSCRegistration.getComponentTree");
			String xslDocPath = 
				(new OMACSUtil()).getXSLDocPath(locale,
				"drsc","web","DRSCComponentRegistration.xsl");
			OMAStylesheetLoader loader=new OMAStylesheetLoader(xslDocPath);
			

			IOMADataBridge bridge = DataBridgeBroker.getInstance().getDataBridge("drsda");
			String[]  xmlStringBuff = {
					 "omacmd=getmenucomps","omausrmask="+mask,
					 "omausrinfo="+mask
				};
			String menuCompsList = bridge.sendCmd(xmlStringBuff);

			String xmlStringBuff2[] = {
					 "omacmd=getrscnetworkconf",
					 "omausrmask="+mask,
					 "omausrinfo="+mask
				};
			String netConf = bridge.sendCmd(xmlStringBuff2);

			String xmlStringBuff3[] = {
					 "omacmd=getsummary",
					 "omausrmask="+mask,
					 "omausrinfo="+mask
				};
			String getSummary = bridge.sendCmd(xmlStringBuff3);

			String strCmdOut = 
				"<?xml version='1.0' encoding='UTF-8'?><OMA>" + 
				menuCompsList + 
				netConf + 
				getSummary+
				LUSupport+
				"</OMA>";
			
			OMALogging.getInstance().write(OMALogging.cDebug, "OMDRSCRegistration.getComponentList(): XML Received: " + strCmdOut);
			java.io.StringWriter w = new java.io.StringWriter();
			loader.process(new java.io.StringReader(strCmdOut), w);
			return OMAComponent.buildComponentList(new org.xml.sax.InputSource(new java.io.StringReader(w.toString())));
		}
		catch (Exception re)
		{
			OMALogging.getInstance().write(OMALogging.cError, "OMDRSCRegistration.getComponentTree: " + re.toString());
			throw new OMAComponentListCreationException(
				"OMDRSCRegistration.getComponentTree(): Exception: "+re);
		}
	}

}
