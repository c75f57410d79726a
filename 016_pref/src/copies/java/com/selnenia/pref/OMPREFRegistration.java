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

public class OMPREFRegistration extends OMAApplicationRegistration {

    public OMPREFRegistration() {
    }

    @Override
    public IOMADataBridge getDataBridge() {
        // Obtain the data bridge for this application from the broker
        OMALogging.getInstance().write(7, OMACSUtil.A_B_C_D(""));
        try {
            return DataBridgeBroker.getInstance().getDataBridge(OMACSUtil.A_B_C_D(""));
        }
        catch (InitializationException e) {
            OMALogging.getInstance().write(1, OMACSUtil.A_B_C_D(""));
        }
        return null;
    }

    // Set the current component's strings:
    // The "Internal" name will be used to initialize the current component and its UI configuration strings
    // The "Program Name" is used for internal communication purposes.
    // The "Display Name" is what the customer sees (menu items, links, page titles, etc.)
    @Override
    public String getName() {
        return OMACSUtil.A_B_C_D("");
    }
    @Override
    public String getProgramName() {
        return OMACSUtil.A_B_C_D("");
    }
    @Override
    public String getDisplayName() {
        // Dynamically build strings
        OMACSUtil util = new OMACSUtil();
        String buffer = util.getOEMDisplayName() + OMACSUtil.A_B_C_D("") + util.getProductName();
        return buffer;
    }

    // Obtain the version of the installed product:
    @Override
    public String getVersion() {
        OMACSUtil util = new OMACSUtil();
        return util.getProductVersion();
    }

    // This method retrieves the component list for the given locale and request:
    @Override
    public Vector getComponentList(Locale locale, HttpServletRequest request)
        throws OMAComponentListCreationException {
        try {
            OMALogging.getInstance().write(7, OMACSUtil.A_B_C_D(""));

            // Make sure the required JAR file is present:
            OMACSUtil util = new OMACSUtil();
            String jarName = OMACSUtil.A_B_C_D("");
            String jarFullName = util.getOMAJARPath() + File.separator + jarName;
            if (new File(jarFullName).exists() == false) {
              OMALogging.getInstance().write(1, OMACSUtil.A_B_C_D("") + jarFullName);
              return null;
            }

            String xslFileName = util.getXSLDocPath( locale, OMACSUtil.A_B_C_D(""), OMACSUtil.A_B_C_D(""), OMACSUtil.A_B_C_D(""));
            OMALogging.getInstance().write(7, OMACSUtil.A_B_C_D("") + xslFileName);
            OMAStylesheetLoader styleSheet = new OMAStylesheetLoader(xslFileName);

            // 1. Generate and send a command to the data agent to query the component status:
            String response = OMACSUtil.A_B_C_D("");
            String[] params = { OMACSUtil.A_B_C_D(""), OMACSUtil.A_B_C_D(""), OMACSUtil.A_B_C_D(""),
                                OMACSUtil.A_B_C_D(""), OMACSUtil.A_B_C_D(""), OMACSUtil.A_B_C_D(""),
                                OMACSUtil.A_B_C_D(""), OMACSUtil.A_B_C_D(""), OMACSUtil.A_B_C_D("") };

            try {
              response = OMAWPUtil.sendCmdtoDA(request, OMACSUtil.A_B_C_D(""), params);
              OMALogging.getInstance().write(9, OMACSUtil.A_B_C_D("") + response);
            }
            catch (InvalidResponseException irex) {
              // Check to see if exception should be ignored:
              if (OMAWPUtil.ignoreRegistrationException(irex) == false) {
                throw irex;
              }
              else {
                // Ignorable exception: log it and continue
                OMALogging.getInstance().write(1, OMACSUtil.A_B_C_D("") + irex.getMessage());
              }
            }

            // 2. Obtain the login XML for the request:
            String loginXML = OMAWPUtil.getLoginXML(request);
            OMALogging.getInstance().write(9, OMACSUtil.A_B_C_D("") + loginXML);

            // 3. Generate the userdata xml and apply it using the component specific stylesheet:
            //   - This combines:
            //     1. login response
            //     2. status response
            String xmlData = OMACSUtil.A_B_C_D("") + loginXML +
                             response + OMACSUtil.A_B_C_D("");
            StringWriter resultWriter = new StringWriter();
            styleSheet.process(new StringReader(xmlData), resultWriter);

            OMALogging.getInstance().write(7, OMACSUtil.A_B_C_D("") + resultWriter.toString());

            // Now convert our results into a component list (all components provided by this registration):
            return OMAComponent.buildComponentList(new InputSource(new StringReader(resultWriter.toString())), this);
        }
        catch (Exception e) {
          OMALogging.getInstance().write(1, OMACSUtil.A_B_C_D("") + e.toString());
          throw new OMAComponentListCreationException(OMACSUtil.A_B_C_D(""));
        }
    }
}
