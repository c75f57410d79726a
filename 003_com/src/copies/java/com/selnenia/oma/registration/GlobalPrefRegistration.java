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
 * This instance of IOMSAApplicationRegistration provides the list of
 * OMSAComponents that make up the OMSA Global Preferences page.
 */
public class GlobalPrefRegistration extends OMAApplicationRegistration {
	/** 
	 * System Type, as last detected by getSystemType().
	 */
	private int iSystemType;
	
    /**
     * These values are written into the system-info XML as plain numbers. Renumbering them changes
     * what GlobalRegistrationTree.xsl receives.
     */
    private static final int UNKNOWN = 0;
    private static final int WINDOWS = 1;
    private static final int LINUX = 2;
    private static final int NETWARE = 3;

	/**
	 * Returns the IOMADataBridge connected to this Application. Although
	 * this method is called getDataBridge(), it may not only be returning
	 * a Database Bridge. MIB bridges, etc, can be returned in this
	 * general IOMADataBridge object.
	 * 
	 * @return IOMADataBridge connected to ths application; null if not
	 * connected to one.
	 */
	public IOMADataBridge getDataBridge() {

		OMALogging.getInstance().write(
			7, "GlobalPrefRegistration.getDataBridge: entering");

		try {
			IOMADataBridge db = DataBridgeBroker.getInstance().getDataBridge("csda");
			return db;
		} catch (InitializationException e) {
			OMALogging.getInstance().write(
				1,
				"GlobalPrefRegistration.getDataBridge: "
					+ "Initialization exception getting bridge");
		}
		// This is reached only after an InitializationException, so callers must accept null here.
		return null;
	}

	public String getName() {
		return "oma";
	}

	public String getProgramName() {
		return "Pref";
	}

	public String getDisplayName() {
		// The display name is the OEM name, one space, then the product name.
		OMACSUtil cs = new OMACSUtil();
		return cs.getOEMDisplayName() + " " + cs.getProductName();
	}

	public String getVersion() {
		OMACSUtil cs = new OMACSUtil();
		return cs.getProductVersion();
	}

	/**
	 * Builds the list of OMAComponents for the global preferences by
	 * transforming the system information with GlobalRegistrationTree.xsl.
	 * 
	 * @param language The user's locale
	 */
	public Vector getComponentList(Locale language)
		throws OMAComponentListCreationException {
		try {
			OMALogging.getInstance().write(7, "GlobalPrefRegistration.getComponentTree");

			OMACSUtil csUtil = new OMACSUtil();
			String sFile = csUtil.getXSLDocPath(language, "oma", "web", "GlobalRegistrationTree.xsl");
			OMALogging.getInstance().write(7, 
				"GlobalPrefRegistration.getComponentTree: using " + sFile);
			OMAStylesheetLoader xslLoader = new OMAStylesheetLoader(sFile);

			// The OS type goes into the XML as its integer constant, so on Linux this yields <OS
			// type="2"/>. The stylesheet sees only that number, so the constant values must stay
			// stable.
			String sXMLSysInfo =
				"<OMA><OS type=\"" + this.getSystemType() + "\"/>" +
				"<Java version='" + System.getProperty("java.version") + "' /></OMA>";
			StringReader srSource = new StringReader(sXMLSysInfo);

			StringWriter strWriter = new StringWriter();
			xslLoader.process(srSource, strWriter);
			OMALogging.getInstance().write(7,
				"GlobalPrefRegistration.getComponentTree: " + strWriter.toString());
			// The transform's output is parsed a second time as the component list. The stylesheet
			// must therefore emit what buildComponentList expects.
			InputSource source = new
				InputSource(new StringReader(strWriter.toString()));

			return OMAComponent.buildComponentList(source, this);
		} catch (Exception ex) {
			OMALogging.getInstance().write(1, "GlobalPrefRegistration.getComponentTree: " + ex.toString());
			throw new OMAComponentListCreationException("GlobalPrefRegistration.getComponentTree");
		}
	}

	/**
	 * Returns the constant representing the system/operating system type.
	 * 
	 * @return System Type constant
	 */
	private int getSystemType() {
		// The prefix match is case-sensitive. Any name not starting with Windows, NetWare or Linux
		// maps to UNKNOWN (0). The prefixes do not overlap, so the order of the tests does not
		// matter.
		String sSysName = System.getProperty("os.name");

		if (sSysName.startsWith("Windows")) {
	    iSystemType = WINDOWS;
		} else if (sSysName.startsWith("NetWare")) {
	    iSystemType = NETWARE;
		} else if (sSysName.startsWith("Linux")) {
	    iSystemType = LINUX;
		} else {
	    iSystemType = UNKNOWN;
		}
		return iSystemType;
	}
}
