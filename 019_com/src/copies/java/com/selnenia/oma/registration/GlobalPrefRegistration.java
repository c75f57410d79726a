package com.selnenia.oma.registration;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.InputSource;

/**
 * Supplies the "oma" application's component tree: an XML document describing the OS, the JVM and
 * the login is run through a locale-specific stylesheet and parsed into components.
 */
public class GlobalPrefRegistration extends OMAApplicationRegistration 
{
  private int iSystemType;

  private static final int UNKNOWN = 0;
  private static final int WINDOWS = 1;
  private static final int LINUX = 2;
  private static final int NETWARE = 3;


	/**
	 * getDataBridge() method overridden to return the "csda" data bridge.
	 * <p>
	 * @return Reference to the bridge or null if there was an error getting the bridge
	 */
  public IOMADataBridge getDataBridge()
		{
      // Returns null instead of throwing when the "csda" bridge cannot be initialised, so callers
      // must null-check.
      OMALogging.getInstance().write(7, "GlobalPrefRegistration.getDataBridge: entering");
		
		try {
			return DataBridgeBroker.getInstance().getDataBridge("csda");
		} 
		catch (InitializationException initException) 
			{
				OMALogging.getInstance().write(1,"GlobalPrefRegistration.getDataBridge: Initialization exception getting bridge");
				return null;
			}
		}

  /**
   * @return the name of this OMA application
   */
	public String getName()
		{
  	  return ("oma");
		}


  /**
   * @return Program name
   */
	public String getProgramName()
		{
  	  return ("Pref");
		}


  /**
   * @return the display name for this OMA Application.
   */
	public String getDisplayName()
		{
  	  // Builds the name from the OEM display name and product name with a single space between
  	  // them.
  	  OMACSUtil cs = new OMACSUtil();

  	  // Append the product name to the company name to get the display name 
  	  // (Ex: 'Microsoft Word').
  	  return (cs.getOEMDisplayName() + " " + cs.getProductName());
		}

	
	/**
	 * @return the version of the application
	 */
	public String getVersion() 
	{
	  OMACSUtil cs = new OMACSUtil();

	  return cs.getProductVersion();
	}

  /**
   * getComponentList forms and transforms the XML document 
   *
   * <p>
   * @param eLocale  The locale used to find the stylesheet.
   * @return The list of components for this application.
   */
	public Vector getComponentList(Locale eLocale, HttpServletRequest req)
		throws OMAComponentListCreationException
		{
		try
			{
			OMALogging.getInstance().write(7, "GlobalPrefRegistration.getComponentTree");

			// Locate the stylesheet that builds the component tree.
      		OMACSUtil cs = new OMACSUtil();
      		// The stylesheet path depends on the locale, so each locale can resolve to its own
      		// GlobalRegistrationTree.xsl.
      		String sisSLoc = cs.getXSLDocPath(eLocale, "oma", "web", "GlobalRegistrationTree.xsl");
			OMALogging.getInstance().write(7, "GlobalPrefRegistration.getComponentTree: using " + sisSLoc);
			
			OMAStylesheetLoader oSLoader = new OMAStylesheetLoader(sisSLoc);

            String sLoginXML = OMAWPUtil.getLoginXML(req);
			OMALogging.getInstance().write(9, "GlobalPrefRegistration.getComponentList(): sLoginXML: " + sLoginXML);

			// Input for the stylesheet: the OS type code (0 to 3), the running Java version and
			// the login XML, all wrapped in one <OMA> root. With Windows and Java 1.4.2 it begins
			// <OMA><OS type="1"/><Java version='1.4.2' />.
			String sISourceXML = "<OMA>" 
						+ "<OS type=\"" + getSystemType() +  "\"/>"
						+ "<Java version='" + System.getProperty("java.version") + "' />"
						+ sLoginXML
						+ "</OMA>";

			StringWriter sSReader = new StringWriter();

			// The transformed output is held as a string, so it can be logged and then parsed a
			// second time by buildComponentList.
			oSLoader.process(new StringReader(sISourceXML), sSReader);

			OMALogging.getInstance().write(7, "GlobalPrefRegistration.getComponentTree: " + sSReader.toString());

			return OMAComponent.buildComponentList(
									new InputSource(new StringReader(sSReader.toString())),
									this );
			}
		catch (Exception e)
			{
			OMALogging.getInstance().write(1, "GlobalPrefRegistration.getComponentTree: " + e.toString());
			throw new OMAComponentListCreationException("GlobalPrefRegistration.getComponentTree");
			}
		}
  
  /**
   * Maps the os.name prefix to a code: Windows=1, Linux=2, NetWare=3, and anything else 0. The
   * result is also stored in iSystemType.
   */
  private int getSystemType()
	{
	  String osType = System.getProperty("os.name");

	  if (osType.startsWith("Windows")) {
	    iSystemType = WINDOWS;
	  }
	  else if (osType.startsWith("NetWare")) {
	    iSystemType = NETWARE;
	  }
	  else if (osType.startsWith("Linux")) {
	    iSystemType = LINUX;
	  } 
	  else {
	    iSystemType = UNKNOWN;
	  }
	  
	  return iSystemType;
	}
}
