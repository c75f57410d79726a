/*
 * Applies a submitted BMC NIC form. setDataFromForm reads every field first, then sends a series
 * of setobject commands for the LAN configuration object to the dceda data area, and finally
 * redirects to the BMCNICWebPlugin page. One four-slot argument array is reused, with only the
 * setid and value slots rewritten between calls. A failure stops the remaining commands and is
 * logged, and the same redirect is still returned.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetBmcNicWebPlugin extends OMASubmitWebPlugin {
	private static final OMALogging _log = OMALogging.getInstance();

	public int getRequiredUserRights() {
		return 3;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req) {
		String xmlStatus = null;
		return xmlStatus;

	}

	public String setDataFromForm(HttpServletRequest req) {
		try {
			// A checkbox is submitted only when ticked, so presence alone means true and absence
			// means false.
			String EnableNIC =req.getParameter("EnableNIC")==null?"false":"true";
			String ipAddrSrc=req.getParameter("ipAddressSource");
			String ipAddr1=req.getParameter("IPAddressBox1");
			String ipAddr2=req.getParameter("IPAddressBox2");
			String ipAddr3=req.getParameter("IPAddressBox3");
			String ipAddr4=req.getParameter("IPAddressBox4");
			// Joins the four boxes into a dotted address; for example 192, 168, 0 and 10 become
			// 192.168.0.10. A missing box is appended as the text null.
			String ipAddress=(new StringBuffer().append(ipAddr1).append(".").append(ipAddr2).append(".").append(ipAddr3).append(".").append(ipAddr4)).toString();
			String subnet1=req.getParameter("SubnetAddrBox1");
			String subnet2=req.getParameter("SubnetAddrBox2");
			String subnet3=req.getParameter("SubnetAddrBox3");
			String subnet4=req.getParameter("SubnetAddrBox4");
			String subnet=(new StringBuffer().append(subnet1).append(".").append(subnet2).append(".").append(subnet3).append(".").append(subnet4)).toString();
			String gate1=req.getParameter("GatewayAddrBox1");
			String gate2=req.getParameter("GatewayAddrBox2");
			String gate3=req.getParameter("GatewayAddrBox3");
			String gate4=req.getParameter("GatewayAddrBox4");
			String gatewayAddr=(new StringBuffer().append(gate1).append(".").append(gate2).append(".").append(gate3).append(".").append(gate4)).toString();
			String authLevel=req.getParameter("MaxAuth");
			String enableVlan=req.getParameter("VLANEnable")==null?"false":"true";
			String vlanId=req.getParameter("VLANIDString");
			String vlanPri=req.getParameter("PriorityString");
			String deviceID="dceda"; //da number
			try{
				String[] Cmd1Args=new String[4];
				Cmd1Args[0]="omacmd=setobject";
				Cmd1Args[1]="setid=setempLANChannelEnable";
				Cmd1Args[2]="ons=Root/MainSystemChassis/EMPObj/EMPLANConfigObj"; //LAN object
				Cmd1Args[3]=(new StringBuffer("channelEnable=").append(EnableNIC)).toString();
				// Channel enable and address source are always sent before the static address
				// fields, whatever source was chosen.
				sendCmdToDA(deviceID, Cmd1Args);
				Cmd1Args[1]="setid=setempLANIPAddrSrc";
				Cmd1Args[3]=(new StringBuffer("IPAddrSource=").append(ipAddrSrc)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
				// Only source 1 sends the address, mask and gateway. A null source throws here;
				// the inner catch logs it, and the VLAN, priority and access commands are skipped.
				if (ipAddrSrc.equals("1"))
				{
					Cmd1Args[1]="setid=setempLANIPAddr";
					Cmd1Args[3]=(new StringBuffer("IPAddress=").append(ipAddress)).toString();
					sendCmdToDA(deviceID, Cmd1Args);
					Cmd1Args[1]="setid=setempLANSubnetMask";
					Cmd1Args[3]=(new StringBuffer("SubnetMask=").append(subnet)).toString();
					sendCmdToDA(deviceID, Cmd1Args);
					Cmd1Args[1]="setid=setempLANDefaultGateway";
					Cmd1Args[3]=(new StringBuffer("DefaultGateway=").append(gatewayAddr)).toString();
					sendCmdToDA(deviceID, Cmd1Args);
				}
				// The VLAN setting carries two values, the enable flag and the ID, so it needs its
				// own five-slot array.
				String[] Cmd2Args=new String[5];
				Cmd2Args[0]="omacmd=setobject";
				Cmd2Args[1]="setid=setempLANVLANID";
				Cmd2Args[2]="ons=Root/MainSystemChassis/EMPObj/EMPLANConfigObj"; //LAN object
				Cmd2Args[3]=(new StringBuffer("VLANIDEnable=").append(enableVlan)).toString();
				Cmd2Args[4]=(new StringBuffer("VLANID=").append(vlanId)).toString();
				sendCmdToDA(deviceID, Cmd2Args);
				// Cmd1Args still holds the command and the object path in slots 0 and 2 from the
				// earlier calls.
				Cmd1Args[1]="setid=setempLANVLANPriority";
				Cmd1Args[3]=(new StringBuffer("VLANPRiority=").append(vlanPri)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
				Cmd1Args[1]="setid=setempLANChannelAccess";
				Cmd1Args[3]=(new StringBuffer("channelAccessLevel=").append(authLevel)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
			}catch(Exception send_exception)
			{
				_log.write (1, send_exception.toString ());
			
			}
			
		} catch (Exception e) {
			_log.write (1, e.toString ());
		}
		return ("/servlet/DataArea?" +
	    		"plugin=com.selnenia.hip.webplugins.BMCNICWebPlugin");
	}


}
