/*
 * Takes a submitted BIOS settings form, sends the changes to the data areas and picks the page to
 * redirect to. setDataFromForm first asks "dceda" for the objects of type 656 and reads their
 * FQDD. When the FQDD is "BIOS.Setup.1-1", it sends one sendsmreq set for each changed enum,
 * string, integer or ordered list row, and each set carries the session's BIOS password hash.
 * Otherwise it sends boot sequence changes to "dceda", or boot and timer settings to "hipda".
 * MangleBitShift encodes password values before they are sent, and any nonzero SMStatus in a reply
 * replaces the normal url with one that carries that status.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class setbiosobjWebPlugin extends OMASubmitWebPlugin {

	private static final OMALogging _log = OMALogging.getInstance();

	public int getRequiredUserRights() {
		return 7;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req) {
		// No XML is produced, because this plugin only handles submits.
		return null;
	}

	/**
	 * Save the value of Bios objects.
	 */

	public String setDataFromForm(HttpServletRequest req) {
		
		String ons = req.getParameter("ons");
		System.out.println ("\n\nIn setbiosobjWebPlugin () - ons = "+ons);

		String Xml = "";
		String oid = "0";
		String errorMsg = "";
		String button = req.getParameter("button");
		String help = req.getParameter("help");
		String rciBoot = "";
		long smStatus = 0;
		boolean setBios = false;
		String orderedobjCount = req.getParameter("orderedObjCount");
		String MaxDisplayIndex = req.getParameter("MaxDisplayIndex");
		String[] aqueCmd = null;
		aqueCmd = new String[6];
		String cmdSource = "dceda";
		aqueCmd[0] = "omacmd=getchildlist";
		aqueCmd[1] = "ons=Root";
		aqueCmd[2] = "recurse=true";
		aqueCmd[3] = "showobjhead=true";
		aqueCmd[4] = "showbody=true";
		aqueCmd[5] = "byobjtype=656";
		Xml = sendCmdToDA(cmdSource, aqueCmd);
		// The reply is wrapped in an OMA root element, so that a reply with several top level
		// elements still parses as one document.
		GenericXMLParser bbsXmlParser = new GenericXMLParser("astring",
				"<OMA>" + Xml + "</OMA>", "FQDD");

		String FQDD = bbsXmlParser.get_astring();
		if (FQDD != null && FQDD.equals("BIOS.Setup.1-1")) {
			String value = "";
			String name = "";
			String objSelect = "";

			// The same hash goes into passwordHash in every set command sent by both loops below.
			String passwdHash = (String) (req.getSession(false)
					.getAttribute("biospasswd"));

			if (MaxDisplayIndex != null && !MaxDisplayIndex.equals("")) {
				// A non-numeric MaxDisplayIndex throws NumberFormatException out of the method.
				// Rows run from 0 to MaxDisplayIndex inclusive, so a value of 2 covers rows 0, 1
				// and 2.
				int counter = Integer.parseInt(MaxDisplayIndex);
				// Kept across iterations so that a system password seen earlier is sent with PasswordStatus
				String[] aaqueCmd = new String[5];

				for (int i = 0; i <= counter; i++) {

					String objType = req.getParameter("ObjType" + Integer.toString(i));
					if ((objType != null && !objType.equals(""))) {
						String objOns = "";
						String bpasswdObj = "";
						bpasswdObj = req.getParameter("StringObj_bPasswdObj" + Integer.toString(i));
						
						// Check for User password display nodes
						if(objType.equalsIgnoreCase("StringObj") && bpasswdObj.equals("true"))
							name = "pwd_"+objType+"_name" + Integer.toString(i);
						else
							name = objType+"_name" + Integer.toString(i);
							
						// Password strings are read from a "pwd_" field. Row 3 of a password
						// StringObj reads pwd_StringObj_name3, while row 3 of an EnumObj reads
						// EnumObj_name3.
						value = req.getParameter(name);
						
						objSelect = req.getParameter(name + "_objSelect");
						objOns = req.getParameter(objType + "_ons" + Integer.toString(i));
						String objName = req.getParameter("obj_Name" + Integer.toString(i));
						// A row with no value or no ons sends nothing, and it leaves Xml and
						// smStatus as they were.
						if ((value == null || value.equals(""))
								|| (objOns == null || objOns.equals(""))) {
							continue;
						}
						
						// A new array is made for each row. For a type other than EnumObj,
						// StringObj or IntegerObj, slots 1 and 2 stay null.
						aqueCmd = new String[5];
						aqueCmd[0] = "omacmd=sendsmreq";
						if (objType != null && ((objType.equalsIgnoreCase("EnumObj")))) {
							aqueCmd[1] = "reqid=setHIIEnumObj";
							aqueCmd[2] = "state=" + value;
						} else if (objType != null && ((objType.equalsIgnoreCase("StringObj")))) {
							// password objects send the mangled value
							if(bpasswdObj.equals("true")){
								aqueCmd[1] = "reqid=setHIIStringObj";
								aqueCmd[2] = "$$manglevalue=" + MangleBitShift(value);
								// A SysPassword row is never sent on its own, as the test further
								// down shows. Its command is staged in aaqueCmd and only goes out
								// when a PasswordStatus row is reached, so SysPassword has to sit
								// at a lower index than PasswordStatus.
								if(objName.equals("SysPassword")){
									aaqueCmd[0] = "omacmd=sendsmreq";
									aaqueCmd[1] = "reqid=setHIIStringObj";
									aaqueCmd[2] = "$$manglevalue=" + MangleBitShift(value);
									aaqueCmd[3] = "ons=" + objOns;
									aaqueCmd[4] = "passwordHash=" + passwdHash;
								}
							}
							else{
								aqueCmd[1] = "reqid=setHIIStringObj";
								aqueCmd[2] = "value=" + value;
							}
						} else if (objType != null && ((objType.equalsIgnoreCase("IntegerObj")))) {
							aqueCmd[1] = "reqid=setHIIIntegerObj";
							aqueCmd[2] = "value=" + value;
						}
						aqueCmd[3] = "ons=" + objOns;
						aqueCmd[4] = "passwordHash=" + passwdHash;
						
						// A PasswordStatus row sends its own command only when it is selected. A
						// staged SysPassword command is sent whether or not it is selected.
						if(objName.equals("PasswordStatus")){
							if(objSelect != null && objSelect.equals("true")){
								Xml = sendCmdToDA(cmdSource, aqueCmd);
								setBios = true;
							}
							// aaqueCmd[0] becomes non-null only after a SysPassword password row
							// has been staged.
							if(aaqueCmd[0]!=null){
								Xml = sendCmdToDA(cmdSource, aaqueCmd);
								setBios = true;
							}
						}
						else if (objSelect != null && objSelect.equals("true") && !objName.equals("SysPassword")){
							Xml = sendCmdToDA(cmdSource, aqueCmd);
							setBios = true;
						}
						
						// When this row sent nothing, Xml still holds the previous reply, and that
						// reply is parsed again. smStatus keeps the last nonzero status, and a
						// later zero does not clear it. Parse errors are only logged.
						try {
							GenericXMLParser p = new GenericXMLParser("u32", "<OMA>" + Xml + "</OMA>", "SMStatus");
							if (0 != p.get_u32()) {
								smStatus = p.get_u32();
							}
						} catch (Exception e) {
							_log.write(OMALogging.cError,
									"setbiosobjWebPlugin.java:Error occured :" + e.toString());
						}
					}
				}
				// A nonzero status returns at once, and the ordered list rows below are skipped.
				if (smStatus != 0) {
					return "./DataArea?plugin=com.selnenia.hip.webplugins.biosobjinfoWebPlugin&SMStatus=" + smStatus;
				}
			}

			if (orderedobjCount != null && !orderedobjCount.equals("")) {
				String enableentries = "";
				String enableentry = "";
				String mappingentries = "";
				String entries = "";

				String objOns = "";
				String mappingid = "";
				String numentries = "";
				Object dis = null;
				Object hidden = null;
				Object bold = null;
				Object italic = null;
				Object shell = null;

				// Ordered list rows are numbered from 1, while the rows above start at 0. A
				// non-numeric count throws NumberFormatException.
				int counter = Integer.parseInt(orderedobjCount);

				for (int i = 1; i <= counter; i++) {
					enableentries = "";
					mappingentries = "";
					objOns = req.getParameter("orderedObj_ons"
							+ Integer.toString(i));
					numentries = req.getParameter("numentries"
							+ Integer.toString(i));
					if (objOns != null && numentries != null) {
						// Each entry j of list i reads enableEntries_j_i and mappingId_j_i. A
						// missing enable flag counts as "1", so numentries 3 with only entry 2 set
						// to "0" gives "1,0,1". A missing mapping id is left out, so the order
						// list can hold fewer ids than numEntries.
						for (int j = 1; j <= Integer.parseInt(numentries); j++) {
							enableentry = req.getParameter("enableEntries_"
									+ Integer.toString(j) + "_"
									+ Integer.toString(i));
							if (enableentry == null) {
								enableentry = "1";
							}
							enableentries += enableentry + ",";

							mappingid = req.getParameter("mappingId_"
									+ Integer.toString(j) + "_"
									+ Integer.toString(i));

							if (mappingid != null) {
								mappingentries += mappingid + ",";
							}
						}// Inner for loop
						// This drops the comma left after the last entry. An empty list stays
						// empty.
						if (enableentries.endsWith(","))
							enableentries = enableentries.substring(0,
									enableentries.lastIndexOf(","));
						if (mappingentries.endsWith(","))
							mappingentries = mappingentries.substring(0,
									mappingentries.lastIndexOf(","));

						aqueCmd = new String[7];
						aqueCmd[0] = "omacmd=sendsmreq";
						aqueCmd[1] = "reqid=setHIIOrderedListObj";
						aqueCmd[2] = "numEntries=" + numentries;
						aqueCmd[3] = "entriesOrder=" + mappingentries;
						aqueCmd[4] = "entriesEnable=" + enableentries;
						aqueCmd[5] = "ons=" + objOns;
						aqueCmd[6] = "passwordHash=" + passwdHash;
						// Every list row that has both ons and numentries is sent, with no
						// selection check, and setBios is set.
						Xml = sendCmdToDA(cmdSource, aqueCmd);
						setBios = true;
						try {

							GenericXMLParser p = new GenericXMLParser("u32",
									"<OMA>" + Xml + "</OMA>", "SMStatus");
							if (0 != p.get_u32()) {
								smStatus = p.get_u32();
							}
						} catch (Exception e) {

							_log.write(
									OMALogging.cError,
									"setbiosobjWebPlugin.java:Error occured :"
											+ e.toString());
						}

					}// If block
				}// Outer for loop
				// As in the first loop, a nonzero status from any ordered list reply replaces the
				// normal url.
				if (smStatus != 0) {
					return "./DataArea?plugin=com.selnenia.hip.webplugins.biosobjinfoWebPlugin&SMStatus="
							+ smStatus;
				}
			}
		} else {

			String rciBootParam = req.getParameter("rciboot");
			String strIndex = req.getParameter("boot_index");
			oid = req.getParameter("oid");
			String timeroid = req.getParameter("timeroid");

			String reboot = req.getParameter("reboot");
			String setXml = null;
			OMAWPUtil omapUtil = new OMAWPUtil();

			String IPLSequence = req.getParameter("iplsequence");

			// A "true" rciboot together with an IPL sequence sends the boot table to "dceda".
			// Every other case goes to the boot setup branch.
			if (rciBootParam.equals("true") && null != IPLSequence) {
				String iplmodified = req.getParameter("iplmodified");
				String bcvmodified = req.getParameter("bcvmodified");
				String iplskiplist = req.getParameter("skiplist");
				String bcvsequence = req.getParameter("bcvsequence");
				String[] aqueval;

				// setbits is 7 when both lists changed, 1 when only the IPL list and its skip list
				// changed, and 4 when only the BCV list changed. When neither flag is true,
				// nothing is sent.
				if (iplmodified != null && iplmodified.equalsIgnoreCase("true")
						&& bcvmodified != null
						&& bcvmodified.equalsIgnoreCase("true")) {
					aqueval = new String[7];
					aqueval[0] = "omacmd=sendsmreq";
					aqueval[1] = "ons=Root/MainSystemChassis/BIOSBootSpecObj";
					aqueval[2] = "reqid=setrciBBSTable";
					aqueval[3] = "setbits=7";
					aqueval[4] = "IPLPriorityList=" + IPLSequence;
					aqueval[5] = "IPLSkipList="+iplskiplist;
					aqueval[6] = "BCVPriorityList=" + bcvsequence;

					sendCmdToDA("dceda", aqueval);

					_log.write(OMALogging.cDebug,
							"Bios boot order changing both sequences:IPLPriorityList="
									+ IPLSequence + "IPLSkipList="
									+ iplskiplist + "BCVPriorityList="
									+ bcvsequence);
				} else if (iplmodified != null
						&& iplmodified.equalsIgnoreCase("true")) {
					aqueval = new String[6];
					aqueval[0] = "omacmd=sendsmreq";
					aqueval[1] = "ons=Root/MainSystemChassis/BIOSBootSpecObj";
					aqueval[2] = "reqid=setrciBBSTable";
					aqueval[3] = "setbits=1";
					aqueval[4] = "IPLPriorityList=" + IPLSequence;
					aqueval[5] = "IPLSkipList="+iplskiplist;

					sendCmdToDA("dceda", aqueval);

					_log.write(OMALogging.cDebug,
							"Bios boot order changing IPL sequences:IPLPriorityList="
									+ IPLSequence + "IPLSkipList="
									+ iplskiplist);
				} else if (bcvmodified != null
						&& bcvmodified.equalsIgnoreCase("true")) {
					aqueval = new String[5];
					aqueval[0] = "omacmd=sendsmreq";
					aqueval[1] = "ons=Root/MainSystemChassis/BIOSBootSpecObj";
					aqueval[2] = "reqid=setrciBBSTable";
					aqueval[3] = "setbits=4";

					aqueval[4] = "BCVPriorityList=" + bcvsequence;

					sendCmdToDA("dceda", aqueval);

					_log.write(OMALogging.cDebug,
							  "Bios boot order changing BCV sequences:BCVPriorityList="
  									+ bcvsequence);
  				}
  				// The rciboot=true suffix is added whether or not a boot table command was sent.
  				rciBoot = "&rciboot=true";
			} else {
				String[] aqueval = new String[4];
				try {
					String bootOrder = req.getParameter("actionsel");
					String timeSelect = req.getParameter("timersel");
					String Delay = req.getParameter("timer");

      				// The boot action is sent with the client's host as IpAddr. An absent
      				// actionsel or oid is sent as the text "null".
      				aqueval[0] = "omacmd=setbiossetupinfo";
				    aqueval[1] = "State=" + bootOrder;
				    aqueval[2] = "oid=" + oid;
     		        aqueval[3] = "IpAddr=" + req.getRemoteHost();
				 
				    setXml = sendCmdToDA("hipda", aqueval);

					// The timer command is sent only when timersel is present. A missing timer
					// delay is sent as 0.
					if (null != timeSelect) {
  	
  						String[] aqueval1 = new String[4];
  						aqueval1[0] = "omacmd=setacprmbsetupinfo";
  						aqueval1[1] = "State=" + timeSelect;
  					
  						if (null != Delay) {

							aqueval1[2] = "Delay=" + Delay;
  						} else {
  							aqueval1[2] = "Delay=0";
  						}
  						aqueval1[3] = "oid=" + timeroid;
  						setXml = sendCmdToDA("hipda", aqueval1);
					}

					// Only the last reply is checked, so when a timer command was sent, the reply
					// to the boot action is not examined.
					OMAWPUtil.checkForSetError(setXml);
					rciBoot = "&rciboot=false&oid=" + oid;
  			    } catch (SetResponseException e) {
  					// A SetResponseException is logged and passed on to the caller. Any other
  					// exception is only logged, and then rciBoot stays empty, so the url carries
  					// no rciboot or oid.
  					_log.write(OMALogging.cError, e.toString());
  					throw e;
					
				} catch (Exception e) {
  					_log.write(OMALogging.cError, e.toString());
  				}

  				_log.write(
  						OMALogging.cDebug,
  						"setbiosobjWebPlugin.getXMLStringFromWebPlugin: retuned XML Status:"
  								+ setXml);
            
			}
			// reboot=true sets the server reset flag on the request, after the settings have been
			// sent.
			if (null != reboot && reboot.compareTo("true") == 0) {
				omapUtil.setServerRstFlag(req, "true");
			}

		}
		
		// An absent help, button or ons parameter appears as the text "null" in the url. setBIOS
		// is true only when the BIOS.Setup path sent at least one command.
		String finalval = "./DataArea?plugin=com.selnenia.hip.webplugins.biosobjinfoWebPlugin";
		finalval += rciBoot + "&help=" + help + "&app=hip";
		finalval += "&button=" + button + "&ons=" + ons + "&setBIOS=" + setBios;

		return finalval;
	}
	
	/**
	 * Each character is written as three decimal digits, so the result is three times as long as
	 * the input. Characters at even positions have their low byte rotated right by 3 bits, and
	 * those at odd positions by 4. Bits above the low byte are dropped.
	 */
	public String MangleBitShift(String original){
		
		  int len = original.length();
		  char[] msw = new char[len*3];
		  int temp1,temp2;
		  int hndred,ten,single;
		  int i = 0;

		  // An empty input gives an empty string.
		  if (len == 0)
		   return(new String(msw, 0, len*3));

		  else {
		    while (i < len) {
		
				/* rotate the bits of each pair of characters and write each result as three decimal digits */
				temp1 = original.charAt(i);
				// For 'A' (65) this gives 32 | 8 = 40, written as "040". The same character at an
				// odd position gives 16 | 4 = 20, written as "020", so "AA" becomes "040020".
				temp1 = (((temp1<<5)&0xE0)|((temp1>>3)&0x1F));
				
				// Each value lies between 0 and 255, so three digits are always enough. Adding 48
				// turns each digit into its ASCII numeral.
				hndred = temp1/100;
				ten = (temp1%100)/10;
				single = temp1%10;
				msw[i*3] = (char)( (hndred&0x000000FF) + 48);
				msw[i*3+1] = (char)( (ten&0x000000FF) + 48);
				msw[i*3+2] = (char)( (single&0x000000FF) + 48);

				// With an odd length, the last character has no partner, so only the first half of
				// the step runs.
				if ((i+1) < len) {
					temp2 = original.charAt(i+1);
					temp2 = (((temp2<<4)&0xF0)|((temp2>>4)&0x0F));
					hndred = temp2/100;
					ten = (temp2%100)/10;
					single = temp2%10;
					msw[(i+1)*3] = (char)( (hndred&0x000000FF) + 48);
					msw[(i+1)*3+1] = (char)( (ten&0x000000FF) + 48);
					msw[(i+1)*3+2] = (char)( (single&0x000000FF) + 48);
				}

				i += 2;
			}
			return(new String(msw, 0, len*3));
		    }
	}
}
