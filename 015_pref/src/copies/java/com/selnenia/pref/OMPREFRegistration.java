/*
 * Registers the Pref application with the component framework: it supplies fixed names, a display
 * name and version read through OMACSUtil, a data bridge from the broker, and a component list.
 * The list is built in one pass: check that OMHIP.jar exists, send a getchildlist command to the
 * dceda agent, wrap the login XML and the reply in one OMA root, transform that with a
 * locale-specific stylesheet and parse the result into components. A static helper XORs each
 * character of a string with a running key.
 */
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

/**
 * This class provides redefinition of library methods and code necessary to
 * register with component framework.
 * 
 */
public class OMPREFRegistration extends OMAApplicationRegistration
{

  public OMPREFRegistration()
  {
    super();
  }

  /**
   * Looks up the bridge registered as "csda" on the broker singleton; on InitializationException
   * it logs at level 1 and returns null, so callers must cope with a null bridge.
   */
  public IOMADataBridge getDataBridge()
  {
    OMALogging.getInstance().write(7, "OMPREFRegistration.getDataBridge: entering");

    try
    {
      return (IOMADataBridge) (DataBridgeBroker.getInstance().getDataBridge("csda"));
    } catch (InitializationException ie)
    {
      OMALogging.getInstance().write(1,
          "OMPREFRegistration.getDataBridge: Initialization exception getting bridge");
      return null;
    }
  }

  public String getName()
  {
    return "oma";
  }

  public String getProgramName()
  {
    return "Pref";
  }

  public String getDisplayName()
  {
    OMACSUtil csUtil = new OMACSUtil();
    return csUtil.getOEMDisplayName() + " " + csUtil.getProductName();
  }

  public String getVersion()
  {
    return new OMACSUtil().getProductVersion();
  }

  public Vector getComponentList(Locale inLocale, HttpServletRequest request) throws OMAComponentListCreationException
  {
    try
    {
      OMALogging.getInstance().write(7, "OMPREFRegistration.getComponentTree");
      // Determine name of xsl file for provided locale
      OMACSUtil csUtil = new OMACSUtil();

      String registrationJarName = csUtil.getOMAJARPath() + File.separator + "OMHIP.jar";

      // make sure the HIP jar exists; if not, skip Pref registration.
      File f = new File(registrationJarName);
      // A missing jar yields null rather than an exception, so callers see no component list
      // instead of a failure.
      if (!f.exists())
      {
        OMALogging.getInstance().write(1,
            "OMPREFRegistration.getComponentTree: OMHIP.jar not found at " + registrationJarName);
        return null;
      }
      String registrationTransformXSLName = csUtil.getXSLDocPath(inLocale, "oma", "web",
          "OMPREFRegistrationTree.xsl");

      OMALogging.getInstance().write(7,
          "OMPREFRegistration.getComponentTree: using " + registrationTransformXSLName);

      OMAStylesheetLoader registrationStylesheetLoader = new OMAStylesheetLoader(registrationTransformXSLName);

      // Request the child list through DCEDA

      String sXML = "";

      // Nine name=value arguments ask the agent for the recursive child list under Root, with
      // bodies and object headers, filtered by object type.
      String args[] = new String[9];

      args[0] = "omacmd=getchildlist";
      args[1] = "omausrmask=OMA";
      args[2] = "omausrinfo=OMA";
      args[3] = "recurse=true";
      args[4] = "ons=Root";
      args[5] = "showbody=true";
      args[6] = "showobjhead=true";
      args[7] = "byobjtype=257";
      args[8] = "debugXMLFile=snmp";

      try
      {
        sXML = OMAWPUtil.sendCmdtoDA(request, "dceda", args);

        OMALogging.getInstance().write(9, "OMAPrefRegsitration: GetChildList - sXML :" + sXML);
      } catch (InvalidResponseException e)
      {
        // When the exception is ignorable, sXML keeps its empty value and the tree is built from
        // the login XML alone; otherwise it is rethrown and the outer catch converts it.
        if (OMAWPUtil.ignoreRegistrationException(e))
        {
          OMALogging.getInstance().write(1,
              "OMPrefRegistration.getComponentList(): getchildcount -  " + e.getMessage());
        } else
        {
          throw e;
        }
      }
      String sLoginXML = OMAWPUtil.getLoginXML(request);
      OMALogging.getInstance().write(9,
          "OMPREFRegistration.getComponentList(): sLoginXML: " + sLoginXML);
      // A single root element makes login data and child list one well-formed document for the
      // stylesheet.
      String sApplicationXML = "<OMA>" + sLoginXML + sXML + "</OMA>";

      StringWriter registrationOutput = new StringWriter();
      // Transform the XML using specified stylesheet
      registrationStylesheetLoader.process(new StringReader(sApplicationXML), registrationOutput);

      OMALogging.getInstance().write(7,
          "OMPREFRegistration.getComponentTree: " + registrationOutput.toString());

      // Creates a component list using the transformed registration text.
      Vector componentList = OMAComponent.buildComponentList(new InputSource(
          new StringReader(registrationOutput.toString())), this);

      return componentList;
    } catch (Exception e)
    {
      // Every failure in the method, including a rethrown InvalidResponseException, is logged with
      // its toString and replaced by OMAComponentListCreationException.
      OMALogging.getInstance().write(1, "OMPREFRegistration.getComponentTree: " + e.toString());
      throw new OMAComponentListCreationException("OMPREFRegistration.getComponentTree");
    }
  }

  /**
   * XORs each character with (key + index) masked by 0x5F and returns the interned result; an
   * empty input gives an empty string, and a null input throws NullPointerException. Because XOR
   * undoes itself, applying it twice with the same starting key restores the input.
   */
  public static String lastIndexOf(int key, String encoded)
  {
    // Each character is XORed with the running key, masked to 0x5F
    int mask = 0x5F;

    char[] chars = encoded.toCharArray();

    for (int i = 0; i != chars.length; i++)
    {
      int position = i;

      // Only bits 0x5F of the key survive, so the XOR value stays in 0 to 0x5F; with key 3, 'A'
      // (0x41) becomes 0x42 'B', and the next character uses 4.
      int decoded = ((int) (chars[position])) ^ (mask & key++);

      chars[i] = (char) decoded;
    }
    // intern returns the pooled canonical instance, so equal results share one object.
    return String.valueOf(chars, 0, chars.length).intern();
  }
}
