/*
 * Registers the Pref application with the OMA framework by supplying fixed name strings, a display
 * name and version read from OMACSUtil, a data bridge from DataBridgeBroker, and a component list.
 * The component list comes from transforming a fixed empty root document with a locale-specific
 * stylesheet, then parsing the output into components. A bridge lookup failure is logged and
 * turned into a null return. A component-list failure is logged and rethrown as
 * OMAComponentListCreationException.
 */
package com.selnenia.pref;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.OMAApplicationRegistration;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.InputSource;

public class OMPREFRegistration extends OMAApplicationRegistration {
  public OMPREFRegistration() {
  }
  
  public IOMADataBridge getDataBridge() {
    OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"OMPREFRegistration.getDataBridge: entering");  
    IOMADataBridge db;
    try {
      // The bridge is looked up under the key "csda"; an InitializationException is swallowed, so
      // callers must handle a null result.
      db = DataBridgeBroker.getInstance().getDataBridge("csda");
    } catch (InitializationException e) {
      db = null;
      OMALogging.getInstance().write(OMALogging.cError,"OMPREFRegistration.getDataBridge: Initialization exception getting bridge");      
    }
    return db;
  }
  
  public String getName() {
    return "oma";
  }
  public String getProgramName() {
      return "Pref";
    }
  public String getDisplayName() {
    OMACSUtil oCS = new OMACSUtil();
    // The OEM display name and product name are joined with a single space.
    return (oCS.getOEMDisplayName() + " " + oCS.getProductName()); }
  public String getVersion() {return new OMACSUtil().getProductVersion();}

  public Vector getComponentList(Locale locale) throws OMAComponentListCreationException {
    try {
      /*
       * Build the top level component list by running stylesheet
       * OMPREFRegistrationTree.xsl over an empty <OMA/> document.
       * Returns null when OMHIP.jar is not installed.
       */
      OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"OMPREFRegistration.getComponentTree");
       OMACSUtil oCS = new OMACSUtil();
      // The jar path is built with forward slashes under the install path reported by OMACSUtil.
      String strOMHIPJarFile = oCS.getOMAInstallPath()+"/lib/"+"OMHIP.jar";
      if(!new File(strOMHIPJarFile).exists()) {
        return null;
      }
      // The stylesheet path depends on the given locale, so different locales can yield different
      // trees.
      String strDoc = oCS.getXSLDocPath(locale,"oma","web","OMPREFRegistrationTree.xsl");
      OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"OMPREFRegistration.getComponentTree: using " + strDoc);
      OMAStylesheetLoader xslProcessor = new OMAStylesheetLoader(strDoc);
      
      String strInString = "<OMA/>";
      
      // The transformation output is buffered in memory so it can be logged and then reread as a
      // SAX input source.
      StringWriter swOut = new StringWriter();
      xslProcessor.process(new StringReader(strInString),swOut);
      OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"OMPREFRegistration.getComponentTree: " + swOut.toString());
      InputSource isSource = new InputSource(new StringReader(swOut.toString()));
      Vector vcReturn = OMAComponent.buildComponentList(isSource, (OMAApplicationRegistration)this);
      return vcReturn;
    } catch (Exception e) {
      // Any exception, including stylesheet or parse errors, is logged with its text; the rethrown
      // exception carries only the method name as its message.
      OMALogging.getInstance().write(OMALogging.cError,"OMPREFRegistration.getComponentTree: " + e.toString());
      throw new OMAComponentListCreationException("OMPREFRegistration.getComponentTree");
    }
   }
 
}
