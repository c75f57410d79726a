/*
 * Builds the BIOS setup list XML that bioslist.xsl renders. A dceda probe for type-656 objects
 * decides the path. When its FQDD is BIOS.Setup.1-1, the HII path hashes the Password parameter
 * with the salt and algorithm the data area reports, sends the hash for verification, keeps the
 * outcome in the session attributes isSetPwd and biospasswd, and lists the HII FQDD object.
 * Otherwise the legacy path joins the hipda setup list with two dceda child lists. Once isSetPwd
 * is true in a session, later requests skip hashing and verification.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class biossetupWebPlugin extends OMADataAreaWebPlugin {
	public int getRequiredUserRights() {
		return 7;
	}

	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "bioslist.xsl");
	}

	/**
	 * The HII path returns the probe reply followed by flags and the HIIFQDDObj children. The
	 * legacy path discards the probe reply and starts from the hipda list.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String strOMA = "";
		String strdceda = "dceda";
		String strEscCh = "";
		String[] strCommand = { "omacmd=getchildlist", "ons=Root", "recurse=true", "showobjhead=true", "showbody=true", "byobjtype=656" };

		String strChildListfrmobjinfo = sendCmdToDA("dceda", strCommand);

		GenericXMLParser oGenericXMLParser = new GenericXMLParser("astring", "<OMA>" + strChildListfrmobjinfo + "</OMA>", "FQDD");

		String paramFQDD = oGenericXMLParser.get_astring();
		if ((paramFQDD != null) && (paramFQDD.equals("BIOS.Setup.1-1"))) {
			HttpSession session = null;

			session = request.getSession(false);

			String paramsubmitPwd = request.getParameter("submitPwd");

			String strSetPwd = request.getParameter("Password");

			// Seeding false keeps the cast and equals below away from null, and makes a session
			// that has not yet verified run the hashing block.
			if (session.getAttribute("isSetPwd") == null) {
				session.setAttribute("isSetPwd", "false");
			}
			if (!((String) session.getAttribute("isSetPwd")).equals("true")) {
				// A missing Password parameter is hashed as the empty string instead of failing.
				if (strSetPwd == null)
					strSetPwd = "";
				try {
					String[] strCommand2 = { "omacmd=getchildlist", "recurse=true", "ons=Root", "showbody=true", "showobjhead=true", "byobjtype=236" };

					String strComR = sendCmdToDA("dceda", strCommand2);
					// The type-236 reply supplies SMStatus, EncryptionType, Salt and SaltLength.
					// SMStatus 0 selects the salted branches, and any other value selects the
					// unsalted MD5 branch further down.
					GenericXMLParser oGenericXMLParserSMStatus = new GenericXMLParser("u32", "<OMA>" + strComR + "</OMA>", "SMStatus");

					long recSMStatus = oGenericXMLParserSMStatus.get_u32();

					StringBuffer strPwd = new StringBuffer();
					String strTmp = "";
					if (recSMStatus == 0L) {
						GenericXMLParser oGenericXMLParserEnType = new GenericXMLParser("u32", "<OMA>" + strComR + "</OMA>", "EncryptionType");

						long recEnType = oGenericXMLParserEnType.get_u32();
						GenericXMLParser oGenericXMLParserSlt = new GenericXMLParser("ustring", "<OMA>" + strComR + "</OMA>", "Salt");

						String recSlt = oGenericXMLParserSlt.get_ustring();
						GenericXMLParser oGenericXMLParserSltLn = new GenericXMLParser("u32", "<OMA>" + strComR + "</OMA>", "SaltLength");

						long recSltLn = oGenericXMLParserSltLn.get_u32();
						String tmpPwd = "";
						if (recEnType == 2L) {
							tmpPwd = "";
							if (!strSetPwd.isEmpty()) {
								// Decode the hex-encoded salt and append it to the password
								int[] iSlt = new int[(int) recSltLn];
								// Each pair of hex digits fills one of SaltLength slots. For
								// example, Salt 0aff with SaltLength 2 gives 10 and 255. An
								// odd-length Salt makes charAt throw, and more pairs than
								// SaltLength overflow the array; both exceptions land in the catch
								// below.
								int jIdx = 0;
								int iIdx = 0;
								while (iIdx < recSlt.length()) {
									String sbyte = "" + recSlt.charAt(iIdx) + recSlt.charAt(iIdx + 1);
									int ibyte = Integer.parseInt(sbyte, 16);
									iSlt[(jIdx++)] = ibyte;
									iIdx += 2;
								}
								StringBuilder strSlt = new StringBuilder(iSlt.length);
								for (int x : iSlt) {
									strSlt.append((char) x);
								}
								String recSltTmp = strSlt.toString();

								tmpPwd = strSetPwd + recSltTmp;
							}

							// Every salt char lies in 0–255 and becomes one ISO-8859-1 byte, so
							// the char count passed as the length equals the byte count.
							MessageDigest md = MessageDigest.getInstance("SHA-256");

							md.update(tmpPwd.getBytes(Charset.forName("ISO-8859-1")), 0, tmpPwd.length());
							byte[] byteData = md.digest();

							// Signum 1 reads the digest as unsigned, but toString drops leading
							// zero digits. Padding to 64 restores all 32 bytes of the SHA-256
							// digest; for example, a digest starting 0x0a prints as a... and gains
							// one 0.
							BigInteger bigInt = new BigInteger(1, byteData);
							strTmp = bigInt.toString(16);
							while (strTmp.length() < 64)
								strTmp = "0" + strTmp;
						} else if (recEnType == 1L) {
							tmpPwd = "";
							if (!strSetPwd.isEmpty()) {
								// Decodes the salt the same way as the type-2 branch; only the
								// digest differs, MD5 padded to 32 hex digits for its 16 bytes.
								int[] iSlt = new int[(int) recSltLn];
								int jIdx = 0;
								int iIdx = 0;
								while (iIdx < recSlt.length()) {
									String sbyte = "" + recSlt.charAt(iIdx) + recSlt.charAt(iIdx + 1);
									int ibyte = Integer.parseInt(sbyte, 16);
									iSlt[(jIdx++)] = ibyte;
									iIdx += 2;
								}
								StringBuilder strSlt = new StringBuilder(iSlt.length);
								for (int x : iSlt) {
									strSlt.append((char) x);
								}
								String recSltTmp = strSlt.toString();

								tmpPwd = strSetPwd + recSltTmp;
							}
							MessageDigest md = MessageDigest.getInstance("MD5");

							md.update(tmpPwd.getBytes(Charset.forName("ISO-8859-1")), 0, tmpPwd.length());
							byte[] byteData = md.digest();

							BigInteger bigInt = new BigInteger(1, byteData);
							strTmp = bigInt.toString(16);
							while (strTmp.length() < 32)
								strTmp = "0" + strTmp;
						} else {
							// An unknown type leaves strTmp empty, so the substring below throws;
							// the catch then logs it and verification is skipped.
							OMALogging.getInstance().write(OMALogging.cDebug, "biossetupWebPlugin: unknown encryption type");
						}
					} else {
						// Here the password is hashed alone, with no salt, and getBytes() uses the
						// platform default charset rather than ISO-8859-1.
						MessageDigest md = MessageDigest.getInstance("MD5");

						md.update(strSetPwd.getBytes());
						byte[] byteData = md.digest();

						BigInteger bigInt = new BigInteger(1, byteData);
						strTmp = bigInt.toString(16);
						while (strTmp.length() < 32) {
							strTmp = "0" + strTmp;
						}
					}
					// Turns the hex digest into a comma-separated byte list, so ab12… becomes
					// 0xab,0x12,…. For a 32-digit MD5 this yields 16 entries once the substring
					// below cuts the final comma.
					if (!strTmp.equals("")) {
						strEscCh = "0x";
						for (int iIdx = 0; iIdx < strTmp.length(); iIdx += 2) {
							strPwd = strPwd.append(strEscCh + strTmp.charAt(iIdx) + strTmp.charAt(iIdx + 1) + ',');
							strEscCh = "0x";
						}
					}
					strSetPwd = strPwd.toString();
					strSetPwd = strSetPwd.substring(0, strSetPwd.lastIndexOf(","));
				} catch (Exception e) {
					OMALogging.getInstance().write(OMALogging.cError, "biossetupWebPlugin.java:Error occured :" + e.toString());
					// Null marks failure for the guarded block below, so isSetPwd stays false and
					// biospasswd is left as it was.
					strSetPwd = null;
				}
				// The value stored here and sent for verification is the hash list; if hashing
				// failed nothing is stored or sent.
				if (strSetPwd != null) {
				session.setAttribute("biospasswd", strSetPwd);

				// The whole hash list travels as one passwordHash argument. The reply's SMStatus,
				// with 0 meaning accepted, is echoed as passwordResponseCode and sets isSetPwd.
				String[] strCommand2 = { "omacmd=sendsmreq", "reqid=verifyHIIPassword", "ons=Root/MainSystemChassis/HIIFQDDObj",
						"passwordHash=" + strSetPwd };

				String verResp = sendCmdToDA("dceda", strCommand2);

				GenericXMLParser oGenericXMLParserAuth = new GenericXMLParser("u32", "<OMA>" + verResp + "</OMA>", "SMStatus");

				strChildListfrmobjinfo = strChildListfrmobjinfo + "<passwordResponseCode>" + oGenericXMLParserAuth.get_u32() + "</passwordResponseCode>";
				if (0L == oGenericXMLParserAuth.get_u32()) {
					session.setAttribute("isSetPwd", "true");
				} else {
					session.setAttribute("isSetPwd", "false");
				}
				}

			}

			// The flag is read after the block, so it reflects either the earlier session state or
			// the verification just made.
			String paramPwdStatus = (String) session.getAttribute("isSetPwd");
			if ((paramPwdStatus != null) && (paramPwdStatus.equals("true")))
				strChildListfrmobjinfo = strChildListfrmobjinfo + "<isSetPwd>true</isSetPwd>";
			else {
				strChildListfrmobjinfo = strChildListfrmobjinfo + "<isSetPwd>false</isSetPwd>";
			}

			// Only the exact value true in submitPwd is echoed as true.
			if ((paramsubmitPwd != null) && (paramsubmitPwd.equals("true")))
				strChildListfrmobjinfo = strChildListfrmobjinfo + "<isSubmitPwd>true</isSubmitPwd>";
			else {
				strChildListfrmobjinfo = strChildListfrmobjinfo + "<isSubmitPwd>false</isSubmitPwd>";
			}

			String[] strCommand3 = { "omacmd=getchildlist", "ons=Root/MainSystemChassis/HIIFQDDObj", "recurse=false", "showobjhead=true",
					"showbody=true" };

			// HIIFQDDObj is listed without recursion after the flags. For a non-English browser
			// language the whole string is localized against bioslist.xsl, and a null result keeps
			// the original.
			strOMA = strChildListfrmobjinfo + sendCmdToDA("dceda", strCommand3);
			Locale locale = getBrowserLocale();
			String bioslocale = locale.getLanguage();
			if (!bioslocale.equals("en")) {
				OMACSUtil obj = new OMACSUtil();
				String xmlStr = obj.localizeBiosXML(strOMA, locale, "bioslist.xsl");
				if (xmlStr != null) {
					strOMA = xmlStr;
				}
			}

		}
		else
		{
			// On the legacy path the hipda list starts the output. The BIOSBootSpecObj children
			// are added only when their reply is non-empty and its SMStatus parses as 0; a parse
			// failure is logged and that list is left out.
			String[] strCommand1 = { "omacmd=getbiossetuplist", "debugXMLFile=biosobj" };

			String strComR1 = sendCmdToDA("hipda", strCommand1);
			strOMA = strComR1;
			String[] strCommand2 = { "omacmd=getchildlist", "ons=Root/MainSystemChassis/BIOSBootSpecObj", "debugXMLFile=newbiossetup" };

			String strComR2 = sendCmdToDA(strdceda, strCommand2);
			if (!strComR2.isEmpty()) {
				try {
					GenericXMLParser oGenericXMLParser2 = new GenericXMLParser("u32", "<OMA>" + strComR2 + "</OMA>", "SMStatus");

					long recSMStatus = oGenericXMLParser2.get_u32();
					if (0L == recSMStatus) {
						strOMA = strOMA + strComR2;
					}

				} catch (Exception e) {
					OMALogging.getInstance().write(OMALogging.cError, "biossetupWebPlugin.java:Error occured :" + e.toString());
				}
			}

			String[] strCommand3 = { "omacmd=getchildlist", "ons=Root/MainSystemChassis/BIOSSetupParent", "showbody=true", "showobjhead=true",
					"debugXMLFile=newbiossetup" };

			// BIOSSetupParent children are appended whenever the reply is non-null, without any
			// SMStatus check.
			String strComR3 = sendCmdToDA(strdceda, strCommand3);
			if (null != strComR3) {
				strOMA = strOMA + strComR3;
			}
		}
		return strOMA;
	}
}
