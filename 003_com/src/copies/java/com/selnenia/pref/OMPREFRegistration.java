/*
 * Registers an application with the OMA framework by supplying its data bridge, names, display
 * name, version and component list. getComponentList checks that a components file exists under
 * the install path. It then runs a locale-specific stylesheet over a fixed input string and parses
 * the transformed XML into components bound to this registration. Each method that needs install
 * or product details builds its own OMACSUtil.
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

public class OMPREFRegistration extends OMAApplicationRegistration
{

    /**
     * Logs at level 7 and then asks the broker for a bridge by name. An InitializationException is
     * logged at level 1 and becomes a null return, so callers must handle null.
     */
    public IOMADataBridge getDataBridge()
    {
        OMALogging.getInstance().write(7, unscramble(""));
        try
        {
            return DataBridgeBroker.getInstance().getDataBridge(unscramble(""));
        }
        catch (InitializationException e)
        {
            OMALogging.getInstance().write(1, unscramble(""));
            return null;
        }
    }
    public String getName()
    {
        return unscramble("");
    }

    public String getProgramName()
    {
        return unscramble("");
    }

    public String getDisplayName()
    {
        OMACSUtil csUtil = new OMACSUtil();
        // Joins the OEM display name, an unscrambled string and the product name, in that order.
        return csUtil.getOEMDisplayName() + unscramble("") + csUtil.getProductName();
    }

    public String getVersion()
    {
        OMACSUtil util = new OMACSUtil();
        String result = util.getProductVersion();
        return result;
    }

    public Vector getComponentList(Locale aLocale) throws OMAComponentListCreationException
    {
        try
        {
            OMALogging.getInstance().write(7, unscramble(""));
            OMACSUtil util = new OMACSUtil();
            String aFileName = unscramble("");
            String aComponentsFileName = util.getOMAInstallPath() + unscramble("") + aFileName;
            // A missing components file yields null rather than an exception, so null means no
            // list while a thrown exception means the build failed.
            if (!(new File(aComponentsFileName)).exists())
            {
                return null;
            }
            String PrefOMCDoc = util.getXSLDocPath(aLocale, unscramble(""), unscramble(""), unscramble(""));
            OMALogging.getInstance().write(7, unscramble("") + PrefOMCDoc);
            OMAStylesheetLoader sSheet = new OMAStylesheetLoader(PrefOMCDoc);
            String inputString = unscramble("");
            StringWriter sw = new StringWriter();
            // The whole transform output is buffered in memory so it can be logged and then
            // re-read as parser input.
            sSheet.process(new StringReader(inputString), sw);
            OMALogging.getInstance().write(7, unscramble("") + sw.toString());
            return com.selnenia.oma.common.OMAComponent.buildComponentList(new InputSource(new StringReader(sw.toString())), this);
        }
        catch (Exception e)
        {
            // Any failure, including from the stylesheet or parsing, is logged with its text at
            // level 1 and rethrown as the checked component-list exception.
            OMALogging.getInstance().write(1, unscramble("") + e.toString());
            throw new OMAComponentListCreationException(unscramble(""));
        }
    }
}
