/*
 * Registers the preferences application under the name oma and builds its component list from a
 * locale-chosen stylesheet. The stylesheet is applied to a fixed empty OMA document, so the result
 * depends only on the stylesheet. The data bridge comes from the shared broker by name. Any
 * failure while building the list is logged and rethrown as a component-list exception.
 */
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

public class OMSAPRegistration extends OMAApplicationRegistration 
{	
	/**
	 * When the broker cannot initialize, the method logs it and falls through to null, so a caller
	 * receives null and never the exception.
	 */
	public IOMADataBridge getDataBridge () {
        OMALogging.getInstance ().write (7, "OMSAPRegistration.getDataBridge: entering");
		try {
			return DataBridgeBroker.getInstance ().getDataBridge ("csda");
		} catch (InitializationException e) {
			OMALogging.getInstance ().write (1, "OMSAPRegistration.getDataBridge: Initialization exception getting bridge");
		}
		return null;
	}


	/**
	 * Returns an unique application name.
	 *
	 * @return Unique application name
	 */
	public String getName() {
		return ("oma");
	}

	/**
	 * Returns the program name of the application.
	 *
	 * @return program name
	 */
	public String getProgramName() {
		return ("Preferences");
	}

	/**
	 * Returns a display name for the application.
	 *
	 * @return Display name for the application
	 */
	public String getDisplayName() {
		OMACSUtil cs = new OMACSUtil ();
		// Joins the OEM display name and the product name with one space between them.
		return (cs.getOEMDisplayName() + " " + cs.getProductName());
	}
	public String getVersion()
	{
		OMACSUtil cs = new OMACSUtil ();
		return (cs.getProductVersion());
	}

	public Vector getComponentList (Locale locale)
			throws OMAComponentListCreationException {
		try {
			OMALogging.getInstance ().write (7, "OMSAPRegistration.getComponentTree");
            OMACSUtil ami = new OMACSUtil();

            // The locale selects which copy of the stylesheet is read.
            String sXslDocPath = ami.getXSLDocPath (locale, "oma", "web", "OMSAPrefRegistrationTree.xsl");
            OMALogging.getInstance ().write (7, "OMSAPRegistration.getComponentTree: using " + sXslDocPath);
            
            OMAStylesheetLoader omaWPLoader = new OMAStylesheetLoader (sXslDocPath);
            				           
            // No OS or Java details are supplied, unlike the global preferences tree, so the
            // stylesheet alone decides the components.
            String xmlIn = "<OMA/>";
                               
            StringWriter out = new StringWriter();           
            omaWPLoader.process (new StringReader (xmlIn), out);
			
            OMALogging.getInstance ().write (7, "OMSAPRegistration.getComponentTree: " + out.toString());

            // The transformed text is parsed back into components that are tied to this
            // registration.
            return (OMAComponent.buildComponentList (new InputSource(new StringReader (out.toString())), this));  
		}
		catch (Exception e) {
			// Every exception, from the path lookup through the parsing, ends here. Only the log
			// keeps its detail, because the thrown exception carries just the method name.
			OMALogging.getInstance ().write (1, "OMSAPRegistration.getComponentTree: " + e.toString ());
			throw new OMAComponentListCreationException ("OMSAPRegistration.getComponentTree");
		}
	}
}
