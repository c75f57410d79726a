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
public class OMSAPRegistration extends OMAApplicationRegistration
{
    /**
     * Constructs an instance of this class
     */
    public OMSAPRegistration()
    {
    }

    /**
     * Returns the "csda" data bridge, or null when the broker fails to initialize, so callers must
     * handle null.
     */
    public IOMADataBridge getDataBridge()
    {
        OMALogging logger = OMALogging.getInstance();

        logger.write(7, "OMSAPRegistration.getDataBridge: entering");

        // get C&SDA data bridge instance
        try
        {
            return DataBridgeBroker.getInstance().getDataBridge("csda");
        }
        catch (InitializationException ie)
        {
            logger.write(1, "OMSAPRegistration.getDataBridge: Initialization exception getting bridge");

            return null;
        }
    }

    /**
     * Returns the name for this application. This will be the base name for the application specific table names
     * which contain perference data
     */
    public String getName()
    {
        // Table names for preference data are based on this value, so changing it moves where
        // preferences are stored.
        return "oma";
    }

    /**
     * Returns the program name for this application. This will be the name of the folder placed in the Program
     *  tree of containers in which the application code will be stored.
     */
    public String getProgramName()
    {
        return "Preferences";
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
            logger.write(7, "OMSAPRegistration.getComponentTree");

            OMACSUtil cs = new OMACSUtil();
            String path = cs.getXSLDocPath(locale, "oma", "web", "OMSAPrefRegistrationTree.xsl");

            logger.write(7, "OMSAPRegistration.getComponentTree: using " + path);

            OMAStylesheetLoader xslDoc = new OMAStylesheetLoader(path);

            // create a simple XML doc to transform
            String xmlDoc = "<OMA/>";

            // create the output object
            StringWriter svComponentTree = new StringWriter();

            xslDoc.process(new StringReader(xmlDoc), svComponentTree);
            logger.write(7, "OMSAPRegistration.getComponentTree: " + svComponentTree.toString());

            return OMAComponent.buildComponentList(new InputSource(new StringReader(svComponentTree.toString())), this);
        }
        catch (Exception e)
        {
            logger.write(1, "OMSAPRegistration.getComponentTree: " + e.toString());

            throw new OMAComponentListCreationException("OMSAPRegistration.getComponentTree");
        }
    }
}
