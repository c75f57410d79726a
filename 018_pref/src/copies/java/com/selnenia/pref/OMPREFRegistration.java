/*
 * Supplies the Pref program's registration details to the OMA application framework: its fixed
 * name strings, a display name and version read from OMACSUtil, a data bridge looked up by name
 * from DataBridgeBroker, and a component list. The component list is built only when a jar exists
 * under the install's lib directory, by running a fixed empty XML root through a stylesheet chosen
 * by locale and parsing the result. Bridge lookup failures yield null, while component list
 * failures are logged and rethrown as a component list exception.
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
	 * @return IOMADataBridge OMA Data Bridge.
	 */
	public IOMADataBridge getDataBridge()
	{
		OMALogging.getInstance().write(7,
			"OMPREFRegistration.getDataBridge: entering");

		try
		{
			return DataBridgeBroker.getInstance().getDataBridge(
				"csda");
		}
		catch (InitializationException e)
		{
			OMALogging.getInstance().write(1,
				"OMPREFRegistration.getDataBridge: "
					+ "Initialization exception getting bridge");
		}

		// Reached only when bridge initialization throws, so callers get null instead of an
		// exception and must check for it.
		return null;
	}

	/**
	 * @return String OMA OS-installed applications' general name.
	 */
	public String getName()
	{
		return "oma";
	}
    /**
     * @return String
     */
    public String getProgramName()
    {
        return "Pref";
    }
	/**
	 * @return Application name and OEM
	 */
	public String getDisplayName()
	{
		OMACSUtil omacsUtil = new OMACSUtil();
		// String.valueOf turns a null OEM name into the text "null" rather than throwing, and a
		// single space separates it from the product name.
		StringBuffer buffer = new StringBuffer(String.valueOf(omacsUtil.getOEMDisplayName()))
			.append(" ")
			.append(omacsUtil.getProductName());

		return buffer.toString();
	}
	/**
	 * @return Version of (D)OMA
	 */
	public String getVersion()
	{
		OMACSUtil omacsUtil = new OMACSUtil();
		return omacsUtil.getProductVersion();
	}
    /**
     * Get App(s)
     *
     * @param loc	locale used to pick the stylesheet
     * @return Vector	the component list, or null if the application jar is not installed
     * @throws OMAComponentListCreationException
     *
     */
    public Vector getComponentList(Locale loc)
            throws OMAComponentListCreationException
    {
        try
        {
            OMALogging.getInstance()
                    .write(7,
                            "OMPREFRegistration.getComponentTree");

            OMACSUtil omacsUtil = new OMACSUtil();
            // With an install path of "/opt/oma" this builds "/opt/oma/lib/OMHIP.jar"; a null path
            // becomes "null/lib/OMHIP.jar".
            String strOMAJarPath = new StringBuffer(String.valueOf(omacsUtil.
                    getOMAInstallPath()))
                    .append("/lib/")
                    .append("OMHIP.jar")
                    .toString();
            File oFile = new File(strOMAJarPath);

            // A missing jar returns null rather than throwing, as the method's contract states.
            if(!oFile.exists()) {
                return null;
            }

            String fileName = omacsUtil.getXSLDocPath(
                loc, "oma",
                "web",
                "OMPREFRegistrationTree.xsl");
            OMALogging.getInstance().write(7,
                new StringBuffer ("OMPREFRegistration.getComponentTree: using ")
                .append(fileName)
                .toString());
            OMAStylesheetLoader oStyle = new OMAStylesheetLoader(fileName);
            // The stylesheet gets only an empty OMA root element, so the whole component tree it
            // emits comes from the stylesheet picked for the given locale.
            String xmldoc = "<OMA/>";
            StringWriter stringWriter = new StringWriter();
            oStyle.process(new StringReader(xmldoc),stringWriter);
            OMALogging.getInstance().write(7,
                    new StringBuffer("OMPREFRegistration.getComponentTree: ")
                    .append(stringWriter.toString())
                    .toString());
            // The transformed XML is parsed again from its string form and handed to the builder
            // together with this registration.
            return OMAComponent.buildComponentList(
                    new InputSource(
                        new StringReader(
                            stringWriter.toString())), this);
        }
        catch ( Exception e )
        {
            OMALogging.getInstance().write(1,
                new StringBuffer("OMPREFRegistration.getComponentTree: ")
                .append(e.toString())
                .toString());

            // Every exception, from stylesheet loading to parsing, ends up here, and the new
            // exception carries only the method name, so the cause survives only in the log line
            // above.
            throw new OMAComponentListCreationException(
                    "OMPREFRegistration.getComponentTree"
                    );
        }
    }
}
