/*
 * Handles the SNMP trap severity form. setDataFromForm compares each new severity choice with the
 * old value the form posted back, and sends a command to the "hipda" DA only where the two differ.
 * The "commandtype" parameter picks one of two paths: a by-system path that also walks numbered
 * object-type rows, or a by-object-type path that sets one component group and then walks numbered
 * OID rows. mapServerityToInteger turns severity names into 1 to 4, or 0 for anything else, so
 * choices can be compared and filtered. Each path returns the DataArea URL of the matching trap
 * view.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
* SetSNMPTrapsWebPlugin
* This class saves severity fields through setDataFromForm method and
* call the DA to save the corresponding severity
*/
public class SetSNMPTrapsWebPlugin extends OMASubmitWebPlugin {

	public SetSNMPTrapsWebPlugin() {
		super();
	}

	/**
	* getRequiredUserRights
	*
	* @returns int
	*/
	public int getRequiredUserRights() {
		return 3;
	}

	/**
	* setDataFromForm
	* Calls the DA to save the corresponding severity based on the choice of the user
	*
	* @param request
	*
	* @returns the url to redirect to
	*/
	public String setDataFromForm(HttpServletRequest request) {
		// cmd is rebuilt for each DA call; retUrl stays empty when commandtype is missing or
		// matches neither path, and that empty string is returned.
		String[] cmd = null;
		int objTypeCount = 0;
		String objTypePerformSet = "false";
		String oidPerformSet = "false";
		String retUrl = "";
		// Set for action
		String SetType = "snmptrap";
		// Get the type of submit
		String SubCmdType = request.getParameter("commandtype");
		if (SubCmdType != null) {
			if (SubCmdType.compareTo("bysystem") == 0) { // BY System submit
				String systemSelection = request.getParameter("sysselection");
				String oldSystemSelection = request
						.getParameter("oldsystemseverity");
				String objTypeCountStr = request.getParameter("objtypecount");
				// performSet becomes 1 when there is no usable old system severity or when the new
				// one differs; for example new "warning" (2) against old "critical" (3) sends
				// seteventsbysystem, while "warning" against "warning" sends nothing.
				int performSet = 0;
				// A missing or unrecognised system selection skips both the system command and
				// every object-type row below.
				if (systemSelection != null
						&& mapServerityToInteger(systemSelection) != 0) {
					if (oldSystemSelection == null
							|| mapServerityToInteger(oldSystemSelection) == 0)
						performSet = 1;
					else {
						if (mapServerityToInteger(systemSelection) != mapServerityToInteger(oldSystemSelection))
							performSet = 1; // Discrepancy exists
					}
					if (performSet == 1) { // Call DA if severity needs to be set
						cmd = new String[3];
						cmd[0] = "omacmd=seteventsbysystem";
						cmd[1] = "logtype=" + systemSelection;
						cmd[2] = "settings=" + SetType;
						sendCmdToDA("hipda", cmd);
					}
					// Rows are numbered 1 to objtypecount; a non-numeric count is caught below and
					// ends row processing without undoing the system command already sent.
					if (objTypeCountStr != null) { // Process object types in loop
						try {
							objTypeCount = Integer.parseInt(objTypeCountStr);
							for (int objtypeindex = 1; objtypeindex <= objTypeCount; objtypeindex++) {
								// Reset per row so the previous row's result does not carry over.
								objTypePerformSet = "false";
								String objtypename = request
										.getParameter("objtypechildindex"
												+ objtypeindex);
								// Each row posts the name of its select box, and the chosen
								// severity is then read under that name; rows with no name are
								// skipped.
								if (objtypename != null) { // Name of ObjType
														   // exists
									String objtypenumber = request
											.getParameter("objtypechildindex"
													+ objtypeindex + "type");
									String objtypeselection = request
											.getParameter(objtypename); // name
																		// field
																		// of the
																		// select
																		// box
									String objtypeoldvalue = request
											.getParameter("objtypechildindex"
													+ objtypeindex + "oldvalue");
									// A row is sent when its new severity is known and either the
									// old value is missing or unknown, or the two map to different
									// numbers.
									if (objtypenumber != null
											&& objtypeselection != null
											&& mapServerityToInteger(objtypeselection) != 0) {
										if (objtypeoldvalue != null
												&& mapServerityToInteger(objtypeoldvalue) != 0) {
											if (mapServerityToInteger(objtypeselection) != mapServerityToInteger(objtypeoldvalue))
												objTypePerformSet = "true";// Discrepancy
																		   // exists
										} else
											objTypePerformSet = "true";

										OMALogging.getInstance().write(
												OMALogging.cDebug,
												"objTypePerformSet is : "
														+ objTypePerformSet);
										if (objTypePerformSet == "true") {
											try {
												// A non-numeric object type number only skips this
												// row; the loop goes on with the next index.
												int objTypeValue = Integer
														.parseInt(objtypenumber);
												cmd = new String[4];
												cmd[0] = "omacmd=seteventsbyobjtype";
												cmd[1] = "objtype=" + objTypeValue;
												cmd[2] = "logtype="
														+ objtypeselection;
												cmd[3] = "settings=" + SetType;
												sendCmdToDA("hipda", cmd);

											} catch (NumberFormatException e) {
												OMALogging
														.getInstance()
														.write(OMALogging.cDebug,
																"SetSNMPTrapsWebPlugin.setDataFromForm: NumberFormatException: variable objType is bad\n");
											}

										}
									}
								}
							}
						} catch (NumberFormatException e) {
							OMALogging
									.getInstance()
									.write(
											9,
											"SetSNMPTrapsWebPlugin.setDataFromForm: NumberFormatException: variable objTypeCountStr is bad\n");
						}
					}
				}

				// Returned whether or not any command was sent, so the by-system view is shown
				// again.
				retUrl = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.SNMPTrapsWebPlugin&trapsby=system&help=snmptraps&app=hip";
			}
			else if (SubCmdType.compareTo("byobjtype") == 0) { // By Object Type
				// submit
				String comGroupObjType = "";
				String selValueStr = "";
				String selValue = "";
				int performSet = 0;
				int groupObjType = 0;

				// Both the group object type and the OID row count must be present; otherwise
				// nothing is sent.
				String comGroupObjTypeStr = request
						.getParameter("comgroupobjtype");
				String objCountStr = request.getParameter("objectcount");
				if (comGroupObjTypeStr != null && objCountStr != null) {
					try {
						groupObjType = Integer.parseInt(comGroupObjTypeStr);
						try {
							int objcount = Integer.parseInt(objCountStr);
							comGroupObjType = "compgroupselection"
									+ groupObjType;
							// The group's select box is named from its number, for example group 5
							// reads compgroupselection5.
							selValue = request.getParameter(comGroupObjType);
							if (selValue != null) {
								performSet = 0;
								comGroupObjTypeStr = request
										.getParameter("compgroupoldvalue");
								// With a known old value any difference counts, so a new value
								// that maps to 0 is still sent; with no usable old value only a
								// known new severity is sent.
								if (comGroupObjTypeStr != null
										&& mapServerityToInteger(comGroupObjTypeStr) != 0) {
									if (mapServerityToInteger(selValue) != mapServerityToInteger(comGroupObjTypeStr))
										performSet = 1; // Discrepancy exists
								} else {
									if (mapServerityToInteger(selValue) != 0)
										performSet = 1;
								}
								if (performSet == 1) {
									cmd = new String[4];
									cmd[0] = "omacmd=seteventsbyobjtype";
									cmd[1] = "objtype=" + groupObjType;
									cmd[2] = "logtype=" + selValue;
									cmd[3] = "settings=" + SetType;
									sendCmdToDA("hipda", cmd);

								}
							}

							// Process the object id rows
							int tempobjcounter = 1;

							// One array serves every OID row; each send fills all four entries
							// first, so nothing from an earlier row remains in the command.
							cmd = new String[4];
							while (tempobjcounter <= objcount) {
								oidPerformSet = "false";
								String tempOIDStr = "oidvalue"
										+ tempobjcounter;
								// Row N posts its OID in oidvalueN, and that OID names both its
								// fields, for example OID 12 reads selection12 and 12oldvalue.
								tempOIDStr = request.getParameter(tempOIDStr);
								if (tempOIDStr != null) {
									try {
										int tempOID = Integer
												.parseInt(tempOIDStr);
										selValueStr = "selection" + tempOID;
										selValue = request
												.getParameter(selValueStr);
										if (selValue != null) {
											selValueStr = tempOIDStr
													+ "oldvalue";
											comGroupObjTypeStr = request
													.getParameter(selValueStr);
											if (comGroupObjTypeStr != null) {
												if (mapServerityToInteger(selValue) != 
														mapServerityToInteger(comGroupObjTypeStr))
													oidPerformSet = "true"; // Discrepancy exists
											} else
												if (mapServerityToInteger(selValue) != 0)
													oidPerformSet = "true";
											if (oidPerformSet == "true") { // Discrepancy
																		   // exists
												cmd[0] = "omacmd=seteventsbyoid";
												cmd[1] = "oid=" + tempOID;
												cmd[2] = "logtype=" + selValue;
												cmd[3] = "settings=" + SetType;
												sendCmdToDA("hipda", cmd);

											}
										}
									} catch (NumberFormatException e) {
										OMALogging
												.getInstance()
												.write(
														9,
														"SetSNMPTrapsWebPlugin.setDataFromForm: NumberFormatException: variable tempOIDStr is bad\n");
									}
								}
								// The counter advances even for missing or bad rows, so gaps in
								// the numbering are passed over.
								tempobjcounter++;
							}
						} catch (NumberFormatException e) {
							OMALogging
									.getInstance()
									.write(
											9,
											"SetSNMPTrapsWebPlugin.setDataFromForm: NumberFormatException: variable groupobjCount is bad\n");

						}

					} catch (NumberFormatException e) {
						OMALogging
								.getInstance()
								.write(
										9,
										"SetSNMPTrapsWebPlugin.setDataFromForm: NumberFormatException: variable groupObjType is bad\n");

					}
				} // End if

				// Make the URL
				retUrl = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.SNMPTrapsByObjTypeWebPlugin&objtype="
						+ groupObjType + "&help=snmptraps&app=hip";
			} // end "By object type" submit
		} // End -- Submit by system or object type condition

		// For the by-object-type path the URL carries groupObjType, which stays 0 if it was
		// missing or failed to parse.
		return retUrl; // Return the url with the object type value
	}// end setDataFromForm()

	private boolean computeSeverityFactor(String threshValue, String value) {
		boolean setEvent = false;

		if(mapServerityToInteger(value) >= 
				mapServerityToInteger(threshValue))			{
			setEvent = true;
		}

		return setEvent;
	}

	/**
	 * Maps informational to 1, warning to 2, critical to 3 and none to 4; anything else, including
	 * other letter case, gives 0, which callers treat as no valid choice. A null value throws, so
	 * callers check for null first.
	 */
	private int mapServerityToInteger(String value){
		if(value.compareTo("informational") == 0){
			return 1;
		} else if(value.compareTo("warning") == 0){
			return 2;
		} else if(value.compareTo("critical") == 0){
			return 3;
		} else if(value.compareTo("none") == 0){
			return 4;
		} else 
			return 0;
	}

	/**
	 * All submit work is done in setDataFromForm; this returns an empty string.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return "";
	}

	public static void main(String[] args) {
		SetSNMPTrapsWebPlugin ts = new SetSNMPTrapsWebPlugin();
		ts.setWebPlugin();
	}

}
