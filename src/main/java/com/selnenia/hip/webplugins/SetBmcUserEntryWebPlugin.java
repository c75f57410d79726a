/*
 * Applies a submitted BMC user-account form by sending a fixed sequence of setobject commands to
 * the device agent through the inherited sendCmdToDA, then returns a redirect URL back to the
 * user-entry page. setDataFromForm does all the work, while getXMLStringFromWebPlugin returns null
 * and getRequiredUserRights returns 3. The commands reuse argument arrays and overwrite only the
 * slots that change between calls. Any exception stops the remaining commands and is logged, and
 * the redirect is still returned.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetBmcUserEntryWebPlugin extends OMASubmitWebPlugin {

    private static final OMALogging _log = OMALogging.getInstance();

    public int getRequiredUserRights() {
        return 3;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        String xmlStatus = null;
        return xmlStatus;

    }

    public String setDataFromForm(HttpServletRequest req) {
		String xmlStatus = "";
		String nocutXmlStatus = "";
		try {
			// Checkbox-style parameters: a present parameter means "true" and an absent one means
			// "false", whatever value was submitted.
			String enableUname = req.getParameter("enableChangePass") == null ? "false"
					: "true";
			String username = req.getParameter("uname");
			String changePassword = req.getParameter("Password");
			req.getParameter("ConfirmPassword");
			String lanAuth = req.getParameter("LANAuthType");
			String serialAuth = req.getParameter("SerialAuthType");
			String userPrivilege = req.getParameter("EnableUser") == null ? "false"
					: "true";
			String index = req.getParameter("index");
			String deviceID = "dceda"; // da number
			try {
				// Slot 0 is set once and stays "omacmd=setobject" for the state, name and password
				// commands that follow.
				String[] Cmd1Args = new String[5];
				Cmd1Args[0] = "omacmd=setobject";
				Cmd1Args[1] = "setid=setempUserState";
				Cmd1Args[2] = "ons=Root/MainSystemChassis/EMPObj/EMPUserListObj";
				Cmd1Args[3] = (new StringBuffer("userID=").append(index))
						.toString();
				Cmd1Args[4] = (new StringBuffer("currentState=").append(userPrivilege))
						.toString();
				sendCmdToDA(deviceID, Cmd1Args);
				// user 1 keeps its name
				if (!index.equals("1")) {
					Cmd1Args[1] = "setid=setempUserName";
					Cmd1Args[2] = "ons=Root/MainSystemChassis/EMPObj/EMPUserListObj";
					Cmd1Args[3] = (new StringBuffer("userID=").append(index))
							.toString();
					Cmd1Args[4] = (new StringBuffer("userName=").append(username))
							.toString();
					nocutXmlStatus = sendCmdToDA(deviceID, Cmd1Args);
					// Only the name command's reply is parsed, and its ustring becomes the uname
					// in the redirect, so xmlStatus stays empty when index is "1" or when an
					// earlier command throws.
					xmlStatus = new GenericXMLParser("ustring", nocutXmlStatus, "SMStatus").get_ustring();
				}
				if (enableUname.equals("true")) {
					Cmd1Args[1] = "setid=setempUserPwd";
					Cmd1Args[2] = "ons=Root/MainSystemChassis/EMPObj/EMPUserListObj";
					Cmd1Args[3] = (new StringBuffer("userID=").append(index))
							.toString();
					Cmd1Args[4] = (new StringBuffer("UserPwd=").append(changePassword))
							.toString();
					sendCmdToDA(deviceID, Cmd1Args);
				}

				// Access is set per channel for the same user ID. Medium type 4 takes the
				// LANAuthType value, then slots 4 and 5 are overwritten so that medium type 5
				// takes SerialAuthType.
				String[] Cmd2Args = new String[6];
				Cmd2Args[0] = "omacmd=setobject";
				Cmd2Args[1] = "setid=setempUserAccess";
				Cmd2Args[2] = "ons=Root/MainSystemChassis/EMPObj/EMPUserAccessListObj";
				Cmd2Args[3] = (new StringBuffer("userID=").append(index))
						.toString();
				Cmd2Args[4] = "channelMediumType=4";
				Cmd2Args[5] = (new StringBuffer("userAccessLevel=").append(lanAuth))
						.toString();
				sendCmdToDA(deviceID, Cmd2Args);
				Cmd2Args[4] = "channelMediumType=5";
				Cmd2Args[5] = (new StringBuffer("userAccessLevel=").append(serialAuth))
						.toString();
				sendCmdToDA(deviceID, Cmd2Args);
			} catch (Exception send_exception) {
				_log.write(OMALogging.cError, send_exception.toString());
			}

		} catch (Exception e) {
			_log.write(OMALogging.cError, e.toString());
		}
		// The index is read again here because the earlier variable is scoped inside the try
		// block. A null index appends the text "null" to the URL.
		String index = req.getParameter("index");
		return ("/servlet/DataArea?"
				+ "plugin=com.selnenia.hip.webplugins.BMCGetUserEntry&index="
				+ index + "&uname=" + xmlStatus);
	}
}
