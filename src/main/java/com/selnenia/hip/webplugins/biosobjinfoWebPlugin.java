/*
 * Builds the XML for a BIOS object page and picks the stylesheet that renders it. Both
 * getXMLStringFromWebPlugin and getXSLPath first query dceda for type-656 objects and read their
 * FQDD. BIOS.Setup.1-1 selects the HII layout, and anything else selects the older layout backed
 * by hipda. The XML is built by concatenating data-area replies, and the parameters button,
 * rciboot and setBIOS pass through escapeXml before they are echoed.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class biosobjinfoWebPlugin extends OMADataAreaWebPlugin {
	public int getRequiredUserRights() {
		return 7;
	}

	/**
	 * The returned string has no enclosing root element. Its parts come in a fixed order: echoed
	 * values, an early return on a non-zero SMStatus, the HII or legacy data chosen by the FQDD
	 * probe, and setBIOS last.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String strOMA = "";

		String strPref = request.getParameter("button");

		String dcedaShutDnFlg = "false";

		OMAWPUtil utilObj = new OMAWPUtil();

		// A missing button parameter makes escapeXml return null, and string concatenation writes
		// that as the text null.
		strOMA = strOMA + "<needBckButton>" + escapeXml(strPref) + "</needBckButton>";
		strOMA = strOMA + "<ShutDownFlag>" + utilObj.getServerRstFlag(request) + "</ShutDownFlag>";
		strOMA = strOMA + "<csrfPreventionSalt>" + request.getAttribute("csrfPreventionSalt") + "</csrfPreventionSalt>";

		String rciBoot = request.getParameter("rciboot");
		strOMA = strOMA + "<rciboot>" + escapeXml(rciBoot) + "</rciboot>";
		String strOns = request.getParameter("ons");

		String strSetBIOS = request.getParameter("setBIOS");

		// The element is built here but appended only at the very end, so setBIOS is the last
		// element on both paths.
		strSetBIOS = "<setBIOS>" + escapeXml(strSetBIOS) + "</setBIOS>";

		String paramSMStatus = request.getParameter("SMStatus");

		// A non-zero status returns only the SMStatus element, dropping the fragments built above
		// and skipping every data-area query. For example, SMStatus=3 returns
		// <SMStatus>3</SMStatus>. A value of 0, or no parameter, falls through, and a non-numeric
		// value makes parseInt throw NumberFormatException.
		if ((paramSMStatus != null) && (0 != Integer.parseInt(paramSMStatus))) {
			return "<SMStatus>" + paramSMStatus + "</SMStatus>";
		}

		String strChildListfrmobjinfo = getChildListFormobj();
		// Wrapping the reply in an OMA element gives the parser a single root; get_astring then
		// yields the FQDD value tested below.
		GenericXMLParser localGenericXMLParser1 = new GenericXMLParser("astring", "<OMA>" + strChildListfrmobjinfo + "</OMA>", "FQDD");

		String paramFQDD = localGenericXMLParser1.get_astring();

		if ((paramFQDD != null) && (paramFQDD.equals("BIOS.Setup.1-1"))) {
			// biossetupWebPlugin sets this session flag to true only after the data area accepts
			// the password; any other value is reported as false.
			String paramPwdStatus = (String) request.getSession(false).getAttribute("isSetPwd");

			if ((paramPwdStatus != null) && (paramPwdStatus.equals("true")))
				strOMA = strOMA + "<isSetPwd>true</isSetPwd>";
			else {
				strOMA = strOMA + "<isSetPwd>false</isSetPwd>";
			}

			// Three dceda replies are appended after the probe reply, in order: the object named
			// by ons, its children, and all type-665 objects under Root. A missing ons parameter
			// is sent as ons=null.
			String[] strCommand = { "omacmd=getobject", "ons=" + strOns, "recurse=true", "showobjhead=true", "showbody=true" };

			strOMA = strOMA + strChildListfrmobjinfo;
			strOMA = strOMA + sendCmdToDA("dceda", strCommand);
			String[] strCommand2 = { "omacmd=getchildlist", "ons=" + strOns, "recurse=true", "showobjhead=true", "showbody=true" };

			strOMA = strOMA + sendCmdToDA("dceda", strCommand2);
			String[] strCommand3 = { "omacmd=getchildlist", "recurse=true", "ons=Root", "showbody=true", "showobjhead=true", "byobjtype=665" };

			strOMA = strOMA + sendCmdToDA("dceda", strCommand3);

			Locale locale = getBrowserLocale();
			String bioslocale = locale.getLanguage();
			// For any browser language other than English, the whole fragment is localized against
			// HIIbiosobj.xsl; a null result keeps the unlocalized XML.
			if (!bioslocale.equals("en")) {
				OMACSUtil obj = new OMACSUtil();
				String xmlStr = obj.localizeBiosXML(strOMA, locale, "HIIbiosobj.xsl");
				if (xmlStr != null) {
					strOMA = xmlStr;
				}

			}
		} else {
			// On the legacy path, rciboot=true (in any case) lists type-336 and type-337 objects
			// from dceda; otherwise hipda returns setup info for the oid parameter.
			if ((rciBoot != null) && (rciBoot.equalsIgnoreCase("true"))) {
				String[] strCommand = { "omacmd=getchildlist", "recurse=true", "ons=Root", "showbody=true", "showobjhead=true", "byobjtype=336",
						"byobjtype=337" };

				strOMA = strOMA + sendCmdToDA("dceda", strCommand);
			} else {
				String paramOID = request.getParameter("oid");
				String[] strCommand = { "omacmd=getbiossetupinfo", "oid=" + paramOID };

				strOMA = strOMA + sendCmdToDA("hipda", strCommand);
			}

			String[] strCommand1 = { "omacmd=getchildlist", "recurse=true", "ons=Root", "showbody=true", "showobjhead=true", "byobjtype=29",
					"debugXMLFile=shtdn" };

			// A non-empty RebootWithOSShutdown value in this type-29 reply makes ShutDownDA name
			// dceda; a null or empty value names hipda.
			String shutDn = sendCmdToDA("dceda", strCommand1);
			String rebWithOSHutdnFQDD = "";

			String shudw = "<OMA>" + shutDn + "</OMA>";

			GenericXMLParser locap = new GenericXMLParser("astring", shudw, "RebootWithOSShutdown");

			rebWithOSHutdnFQDD = locap.get_astring();

			if ((rebWithOSHutdnFQDD != null) && (!rebWithOSHutdnFQDD.equals(""))) {
				dcedaShutDnFlg = "true";
			} else {
				dcedaShutDnFlg = "false";
			}

			if (dcedaShutDnFlg.equalsIgnoreCase("true"))
				strOMA = strOMA + "<ShutDownDA>dceda</ShutDownDA>";
			else {
				strOMA = strOMA + "<ShutDownDA>hipda</ShutDownDA>";
			}
		}

		strOMA = strOMA + strSetBIOS;

		return strOMA;
	}

	/**
	 * Replaces the five XML-special characters with entities and passes null through as null. For
	 * example, a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getChildListFormobj() {
		String[] strCommand = null;

		strCommand = new String[] { "omacmd=getchildlist", "ons=Root", "recurse=true", "showobjhead=true", "showbody=true", "byobjtype=656" };

		return sendCmdToDA("dceda", strCommand);
	}

	/**
	 * Runs its own probe instead of sharing the one in getXMLStringFromWebPlugin. BIOS.Setup.1-1
	 * selects HIIbiosobj.xsl, and any other FQDD, including none, selects biosobj.xsl.
	 */
	public String getXSLPath() {
		String strChildListfrmobjinfo = getChildListFormobj();

		GenericXMLParser oGenericXMLParser = new GenericXMLParser("astring", "<OMA>" + strChildListfrmobjinfo + "</OMA>", "FQDD");

		String paramFQDD = oGenericXMLParser.get_astring();

		if ((paramFQDD != null) && (paramFQDD.equals("BIOS.Setup.1-1"))) {
			return getXSLDocPath("hip", "common", "HIIbiosobj.xsl");
		}

		return getXSLDocPath("hip", "common", "biosobj.xsl");
	}
}
