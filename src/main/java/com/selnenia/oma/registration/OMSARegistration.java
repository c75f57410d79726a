package com.selnenia.oma.registration;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 *
 * Class that provides registration information (e.g. data bridge, product descriptions, etc.) needed for plugging into
 * the OMA framework.
 */
public class OMSARegistration extends OMAApplicationRegistration
{
    /**
     * Constructs an instance of this class
     */
    public OMSARegistration()
    {
    }

    /**
     * Returns the "csda" data bridge, or null when the broker fails to initialize, so callers must
     * handle null.
     */
    public IOMADataBridge getDataBridge()
    {
        OMALogging logger = OMALogging.getInstance();

        logger.write(OMALogging.cTraceCoreHigh, "OMSARegistration.getDataBridge: entering");

        // get C&SDA data bridge instance
        try
        {
            return DataBridgeBroker.getInstance().getDataBridge("csda");
        }
        catch (InitializationException ie)
        {
            logger.write(OMALogging.cError, "OMSARegistration.getDataBridge: Initialization exception getting bridge");

            return null;
        }
    }

    /**
     * Returns the name for this application.
     */
    public String getName()
    {
        // Shares the name "oma" with OMSAPRegistration, so both map to the same base name.
        return "oma";
    }

    /**
     * Returns the display friendly name of this application (OEM display name followed by the product name).
     */
    public String getDisplayName()
    {
        OMACSUtil cs = new OMACSUtil();

        return cs.getOEMDisplayName() + " " + cs.getProductName();
    }

    /**
     * Returns the version of this application. This is the string representation of the version of this application
     * (e.g. 4.0, 5.0, etc.).
     */
    public String getVersion()
    {
      OMACSUtil cs = new OMACSUtil();

      return cs.getProductVersion();
    }


    /**
     * Get the component tree for the OMA application
     */
    public Vector getComponentList(Locale locale) throws OMAComponentListCreationException
    {
        OMALogging logger = OMALogging.getInstance();

        try
        {
            logger.write(OMALogging.cTraceCoreHigh, "OMSARegistration.getComponentTree");

            OMACSUtil cs = new OMACSUtil();
            String path = cs.getXSLDocPath(locale, "oma", "web", "OMSAComponentTree.xsl");

            logger.write(OMALogging.cTraceCoreHigh, "OMSARegistration.getComponentTree: using " + path);

            OMAStylesheetLoader xslDoc = new OMAStylesheetLoader(path);

            // create a simple XML doc to transform
            String xmlDoc = "<OMA/>";

            // create the output object
            StringWriter svComponentTree = new StringWriter();

            xslDoc.process(new StringReader(xmlDoc), svComponentTree);
            logger.write(OMALogging.cTraceCoreHigh, "OMSARegistration.getComponentTree: " + svComponentTree.toString());

            return OMAComponent.buildComponentList(new InputSource(new StringReader(svComponentTree.toString())), this);
        }
        catch (Exception e)
        {
            logger.write(OMALogging.cError, "OMSARegistration.getComponentTree: " + e.toString());

            throw new OMAComponentListCreationException("OMSARegistration.getComponentTree");
        }
    }
}
