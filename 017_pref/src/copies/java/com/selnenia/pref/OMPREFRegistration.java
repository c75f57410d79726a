package com.selnenia.pref;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidResponseException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.OMAApplicationRegistration;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.InputSource;

public class OMPREFRegistration extends OMAApplicationRegistration
{

  /**
   * OMPREFRegistration
   * Constructor.
   */
  public OMPREFRegistration()
  {
  }

  /**
   * getDataBridge
   * <code>
   * Retrieve the data bridge.
   * </code>
   * @return the data bridge, or null if it could not be initialized.
   */
  public IOMADataBridge getDataBridge()
  {
    // Stays null if the broker raises InitializationException, so callers must null-check the
    // result.
    IOMADataBridge bridge = null;

    OMALogging.getInstance().write(7,
      "OMPREFRegistration.getDataBridge: entering");

    try
    {
      bridge = DataBridgeBroker.getInstance().getDataBridge(
        "csda");
    }
    catch (InitializationException e)
    {
      OMALogging.getInstance().write(1,
        "OMPREFRegistration.getDataBridge: Initialization exception getting bridge");
    }
    return bridge;
  }

  /**
   * getName
   * <code>
   * Retrieve the name of the application.
   * </code>
   * @return String - application name.
   */
  public String getName()
  {
    // Returns "oma" as the application name while the program name stays "Pref".
    return "oma";
  }

  /**
   * getProgramName
   * <code>
   * Retrieve the internal program name of application.
   * </code>
   * @return String - program name.
   */
  public String getProgramName()
  {
    return "Pref";
  }

  /**
   * getDisplayName
   * <code>
   * Retrieve the name of the application to be displayed.
   * </code>
   * @return String - application display name.
   */
  public String getDisplayName()
  {
    // A new OMACSUtil is created on every call; nothing is cached between calls.
    OMACSUtil csUtil = new OMACSUtil();

    // A single space joins the OEM name and the product name.
    return csUtil.getOEMDisplayName() + " " + csUtil.getProductName();

  }

  /**
   * getVersion
   * <code>
   * Retrieve the version of the application.
   * </code>
   * @return String - application version.
   */
  public String getVersion()
  {
    OMACSUtil csUtil = new OMACSUtil();

    return csUtil.getProductVersion();
  }

  /**
   * getComponentList
   * Builds the component tree of the application.
   *
   * @param locale Locale
   * @param request HttpServletRequest
   *
   * @return Vector - component list, or null if OMHIP.jar is missing
   *
   * @exception OMAComponentListCreationException
   */
  public Vector getComponentList(Locale locale, HttpServletRequest request)
    throws OMAComponentListCreationException
  {
    Vector componentTree = null;
    OMAStylesheetLoader stylesLoader;
    OMACSUtil csUtil = new OMACSUtil();
    String jarFilename = null;
    try
    {
      OMALogging.getInstance().write(7,
        "OMPREFRegistration.getComponentTree");

      // Find, load stylesheet
      // Workaround: See if OMHIP.jar exists; if not, we don't want to display
      // servers in tree
      jarFilename = csUtil.getOMAJARPath() + File.separator + "OMHIP.jar";
      // The existence check is the only gate on building the tree; no stylesheet is loaded or
      // query sent without OMHIP.jar.
      if ((new File(jarFilename)).exists())
      {

        // Load the XSL dynamically
        String stylesheetPath = csUtil.getXSLDocPath(
          locale, "oma", "web", "OMPREFRegistrationTree.xsl");

        OMALogging.getInstance().write(7,
          "OMPREFRegistration.getComponentTree: using " + stylesheetPath);

        // Built before the query so a bad stylesheet path fails before the request is sent.
        stylesLoader = new OMAStylesheetLoader(stylesheetPath);

        // Issue DA only query to get answerXML.
        String sXML = "";
        try
        {
          // The object type 257 filter and recursion from the Root namespace decide which children
          // appear in the preference tree.
          String[] sParameters =
          {
            "omacmd=getchildlist",
            "omausrmask=OMA",
            "omausrinfo=OMA",
            "recurse=true",
            "ons=Root",
            "showbody=true",
            "showobjhead=true",
            "byobjtype=257",
            "debugXMLFile=snmp"
          };

          // If the call throws an ignorable response, sXML stays the empty string and only the
          // login XML is transformed.
          sXML = OMAWPUtil.sendCmdtoDA(request, "dceda",
            sParameters);
          OMALogging.getInstance().write(9,
            "OMAPrefRegsitration: GetChildList - sXML :" + sXML);
        }
        catch (InvalidResponseException ire)
        {
          // If the exception may be ignored, log it and continue with
          // an empty answer; otherwise rethrow it.
          if (OMAWPUtil.ignoreRegistrationException(ire))
          {
            OMALogging.getInstance().write(1,
              "OMPrefRegistration.getComponentList(): getchildcount -  " +
              ire.getMessage());
          }
          else
          {
            // Any non-ignorable response fails the whole list, because the outer catch turns every
            // exception into OMAComponentListCreationException.
            throw ire;
          }
        }

        // Insert login information.
        String sLoginXML = OMAWPUtil.getLoginXML(request);
        OMALogging.getInstance().write(9,
          "OMPREFRegistration.getComponentList(): sLoginXML: " + sLoginXML);

        // Wrap login XML and answer XML in a single root element.
        String sFullXML = "<OMA>" + sLoginXML + sXML + "</OMA>";

        StringWriter out = new StringWriter();

        // transform using stylesheet
        stylesLoader.process(new StringReader(sFullXML), out);
        OMALogging.getInstance().write(7,
          "OMPREFRegistration.getComponentTree: " + out.toString());

        // The stylesheet output is parsed again as component XML, so its root must match what
        // buildComponentList expects.
        componentTree = OMAComponent.buildComponentList(
          new InputSource(new StringReader(out.toString())),
          this);
      }
      else
      {
        OMALogging.getInstance().write(1,
          "OMPREFRegistration.getComponentTree: OMHIP.jar not found at " + jarFilename);
      }
    }
    catch (Exception e)
    {
      OMALogging.getInstance().write(1,
        "OMPREFRegistration.getComponentTree: " + e.toString());
      // The cause is only logged, not chained, so callers see just the method name in the message.
      throw new OMAComponentListCreationException(
        "OMPREFRegistration.getComponentTree");
    }
    // Stays null when OMHIP.jar is absent, so callers must handle a null list as well as the
    // exception.
    return componentTree;
  }

}
