/*
 * Registers the preferences application and builds its component list from a locale-chosen XSL
 * stylesheet. The stylesheet is run over a small XML document, built in memory, that names the
 * host OS type and the Java version. getComponentList calls getSystemType to fill that document
 * and parses the transform output into components owned by this registration. The data bridge is
 * fetched by name from the shared broker.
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

public class GlobalPrefRegistration extends OMAApplicationRegistration 
{
    /**
     * Holds the value from the latest getSystemType call; each call overwrites it before returning
     * it.
     */
    private int iSystemType;
    /**
     * These codes, 0 to 3, go into the stylesheet input as the OS type attribute.
     */
    private static final int UNKNOWN = 0;
    private static final int WINDOWS = 1;
    private static final int LINUX = 2;
    private static final int NETWARE = 3;
    
    /**
     * On an InitializationException this returns null, so a caller gets no bridge and no
     * exception.
     */
    public IOMADataBridge getDataBridge () {
        OMALogging.getInstance ().write (7, "GlobalPrefRegistration.getDataBridge: entering");
        try {
            return (DataBridgeBroker.getInstance ().getDataBridge ("csda"));
        } catch (InitializationException e) {
            OMALogging.getInstance ().write (1, "GlobalPrefRegistration.getDataBridge: Initialization exception getting bridge");
            return null;
        }
    }   

    public String getName() {
        return ("oma");
    }
    
    public String getProgramName() {
        return ("Pref");
    }

    public String getDisplayName() {           
        // Joins the OEM display name and the product name with one space between them.
        OMACSUtil cs = new OMACSUtil ();
        return (cs.getOEMDisplayName() + " " + cs.getProductName());
    }
    
    public String getVersion()
    {
        OMACSUtil cs = new OMACSUtil ();
        return (cs.getProductVersion());
    }    

    public Vector getComponentList (Locale locale)
    throws OMAComponentListCreationException
    {
        try {
            OMALogging.getInstance ().write (7, "GlobalPrefRegistration.getComponentTree");                
            OMACSUtil ami = new OMACSUtil();

            // The locale picks which copy of the tree stylesheet is used.
            String sXslDocPath = ami.getXSLDocPath (locale, "oma", "web", "GlobalRegistrationTree.xsl");	
            OMALogging.getInstance ().write (7, "GlobalPrefRegistration.getComponentTree: using " + sXslDocPath);
            
            OMAStylesheetLoader omaWPLoader = new OMAStylesheetLoader (sXslDocPath);
            
            // input document describing the OS type and the Java version for the stylesheet
            String xmlIn = "<OMA><OS type=\"" + getSystemType() + "\"/>"
            + "<Java version='" + System.getProperty("java.version") + "' /></OMA>";
                    
            StringWriter out = new StringWriter();
            // The transform runs entirely in memory, and its output text is logged and then parsed
            // again as XML for buildComponentList.
            omaWPLoader.process (new StringReader (xmlIn), out);
            
            OMALogging.getInstance ().write (7, "GlobalPrefRegistration.getComponentTree: " + out.toString());

            // Each component built from the transformed text is tied to this registration object.
            return (OMAComponent.buildComponentList (new InputSource(new StringReader (out.toString())), this));
        }
        catch (Exception e) {
            // Any failure ends here, from the path lookup through the parsing. The detail survives
            // only in this log line, because the thrown exception carries just the method name.
            OMALogging.getInstance ().write (1, "GlobalPrefRegistration.getComponentTree: " + e.toString ());
            throw new OMAComponentListCreationException ("GlobalPrefRegistration.getComponentTree");  
        }
    }
    
	private int getSystemType()
	{
		// return the system type as a integer representation.
		String sysName = System.getProperty("os.name");

		// The prefixes are tested in this order. For example, os.name "Linux" fails the first two
		// tests and yields LINUX (2), while "Mac OS X" matches none and yields UNKNOWN (0).
		if ( sysName.startsWith("Windows")) {
			this.iSystemType = WINDOWS;
		}
		else if ( sysName.startsWith("NetWare"))  {
			this.iSystemType = NETWARE;
		}
		else if ( sysName.startsWith("Linux")) {
			this.iSystemType = LINUX;
		}
		else {
			this.iSystemType = UNKNOWN;
		}

		return this.iSystemType;
	}


}
