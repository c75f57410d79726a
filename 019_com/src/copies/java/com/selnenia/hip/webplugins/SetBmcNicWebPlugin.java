/*
 * Applies a submitted BMC network form to the data area named by daName by sending a series of
 * setobject and sendsmreq commands, then returns the path of the page to show next.
 * setDataFromForm reads every field first and turns checkbox and selection fields into
 * "true"/"false" strings. It then sends IPv4 LAN, VLAN, channel access, NIC teaming, RAC NIC
 * enable, channel key and IPv6 settings in that order, checking responses with
 * OMAWPUtil.checkForSetError. A SetResponseException is logged and passed on to the caller; any
 * other exception is logged and the redirect path is still returned.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;


public class SetBmcNicWebPlugin extends OMASubmitWebPlugin
{
	/**
	 * Logger shared by both catch levels in setDataFromForm.
	 */
	private static final OMALogging _log = OMALogging.getInstance();

	/**
	 * Returns the fixed value 3 for every instance; no form data changes it.
	 */
	public int getRequiredUserRights()
	{
		return 3;
	}

	/**
	 * Returns null for any request; this class does its work through setDataFromForm.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		return null;
	}

	public String setDataFromForm(HttpServletRequest request)
	{	
		
		String targetServlet = null;
		try
		{
			String daName = "dceda";
			
			// Get the values
			String enableCh =request.getParameter("EnableNIC")==null?"false":"true" ;
			// A checkbox parameter arrives only when ticked, so a missing parameter means "false"
			// and any present value, even an empty one, means "true"; EnableNIC above follows the
			// same rule.
			String vlanEnable = request.getParameter("VLANEnable")==null?"false":"true" ;
			String IPAddressSource = request.getParameter("ipAddressSource");
			String VLANIDString = request.getParameter("VLANIDString");
			String IPAddressBox1 = request.getParameter("IPAddressBox1");
			String SubnetAddrBox1  = request.getParameter("SubnetAddrBox1");
			String GatewayAddrBox1 = request.getParameter("GatewayAddrBox1");
			String VLANPriority = request.getParameter("PriorityString");
			String MaxAuth = request.getParameter("MaxAuth");
			String IPv6Addsrc = request.getParameter("ipv6AddressSource");
			String nicSelection  = request.getParameter("NicSelection");
			// All four teaming flags start as "false"; the selection below turns on at most one of
			// them.
			String nic1Only = "false";
			String nic1TeamedNic2 = "false";
			String nicAllDead = "false";
			String dedicatedNic = "false";

			//IPv6 component values

			String IPAddressIPv6 = request.getParameter("IPAddressIPv6"); //Global address
			String EditBox1 = request.getParameter("EditBox1");           //Prefix  Length
			String GatewayAddrIPv6 = request.getParameter("GatewayAddrIPv6"); //Router Address
			String DNSVal = request.getParameter("DNSVal");                //DNS Source
			String IPAddressPDNS = request.getParameter("IPAddressPDNS");  //DNS1 address
			String IPAddressBoxADNS = request.getParameter("IPAddressBoxADNS"); //DNS2 address

			// Maps NicSelection to one teaming flag: "1" sets NIC1Only, "3" NIC1TeamedNIC2, "4"
			// Dedicated and "5" NICRecieveOnAll. Null or any other value, such as "2", leaves all
			// four "false", and they are still sent that way.
			if(null != nicSelection)
			{
				if(nicSelection.equals("1"))
				{
					nic1Only = "true";
				}
				else
				if(nicSelection.equals("3"))
				{
					nic1TeamedNic2 = "true";
				}
				else
				if(nicSelection.equals("4"))
				{
					dedicatedNic = "true";
				}
				else
				if(nicSelection.equals("5"))
				{
					nicAllDead = "true";
				}
			}
			try
			{
				// Slots 0 and 2 stay the same for every LAN command; each block overwrites slot 1
				// with its setid and slot 3 with its single name=value argument before sending.
				String[] setcmd = {"omacmd=setobject","setid=","ons=Root/MainSystemChassis/EMPObj/EMPLANConfigObj", ""};

				// enableCh is always "true" or "false" at this point, so the channel enable
				// command goes out on every submit.
				if(enableCh != null)
				{
					setcmd[1] = "setid=setempLANChannelEnable";
					setcmd[3] = "channelEnable="+enableCh;
					Element rspData = sendCmdToDA(daName, setcmd); 
					OMAWPUtil.checkForSetError(rspData);
				}

				// The address source is sent first. Only source "1" then sends explicit address,
				// subnet mask and gateway values; any other source leaves those three fields
				// unsent.
				if(IPAddressSource != null)
				{

					setcmd[1] = "setid=setempLANIPAddrSrc";
					setcmd[3] = "IPAddrSource="+IPAddressSource;
					Element rspData =sendCmdToDA(daName, setcmd);
					OMAWPUtil.checkForSetError(rspData);

					if(IPAddressSource.equals("1"))
					{
						setcmd[1] = "setid=setempLANIPAddr";
						setcmd[3] = "IPAddress="+IPAddressBox1;
						rspData =sendCmdToDA(daName, setcmd);
						OMAWPUtil.checkForSetError(rspData);

						setcmd[1] = "setid=setempLANSubnetMask";
						setcmd[3] = "SubnetMask="+SubnetAddrBox1;
						rspData =sendCmdToDA(daName, setcmd);
						OMAWPUtil.checkForSetError(rspData);

						setcmd[1] = "setid=setempLANDefaultGateway";
						setcmd[3] = "DefaultGateway="+GatewayAddrBox1;
						rspData =sendCmdToDA(daName, setcmd);
						OMAWPUtil.checkForSetError(rspData);
					}
				}
				
				// A VLAN parameter of "-1", or none at all, skips every VLAN command here.
				// Otherwise the enable flag is sent, and the ID and priority follow only when it
				// is "true".
				String vlanSupported = request.getParameter("VLAN");
				if(vlanSupported != null && !vlanSupported.equals("-1"))
				{
					setcmd[1] = "setid=setempLANVLANID";
					setcmd[3] = "VLANIDEnable="+vlanEnable;
					Element rspData =sendCmdToDA(daName, setcmd);
					OMAWPUtil.checkForSetError(rspData);
				
					if(vlanEnable.equals("true"))
					{

						setcmd[1] = "setid=setempLANVLANID";
						setcmd[3] = "VLANID="+VLANIDString;
						rspData =sendCmdToDA(daName, setcmd);
						OMAWPUtil.checkForSetError(rspData);
						
						setcmd[1] = "setid=setempLANVLANPriority";
						setcmd[3] = "VLANPRiority="+VLANPriority;
						rspData =sendCmdToDA(daName, setcmd);	
						OMAWPUtil.checkForSetError(rspData);
					}
				}
				
				// Channel access, teaming mode, RAC NIC enable and the channel key are sent on
				// every submit, whatever the fields above held. A null MaxAuth is joined into the
				// argument as the text "null".
				setcmd[1] = "setid=setempLANChannelAccess";
				setcmd[3] = "channelAccessLevel="+MaxAuth;
				Element rspData =sendCmdToDA(daName, setcmd); 
				OMAWPUtil.checkForSetError(rspData);

				// A single command carries all four teaming flags in slots 3 to 6, so exactly one
				// of them, or none, is "true" per request.
				String[] teamCmd = {"omacmd=setobject","setid=setempNICTeamingMode","ons=Root/MainSystemChassis/EMPObj/EMPNICConfigObj", "","","",""};

				teamCmd[3] = "teamingModeSettings.NIC1Only="+nic1Only;
				teamCmd[4] = "teamingModeSettings.NIC1TeamedNIC2="+nic1TeamedNic2;
				teamCmd[5] = "teamingModeSettings.NICRecieveOnAll="+nicAllDead;
				teamCmd[6] = "teamingModeSettings.Dedicated="+dedicatedNic;
				rspData =sendCmdToDA(daName, teamCmd);	
				OMAWPUtil.checkForSetError(rspData);
				
				// Uses the same checkbox rule as EnableNIC, but targets the EMPRACObj object
				// through a separate array.
				String enableRacNIC =request.getParameter("enableRACnic")==null?"false":"true" ;	
				String[] setcmd1 = {"omacmd=setobject","setid=setempNICEnable","ons=Root/MainSystemChassis/EMPRACObj", ""};
				setcmd1[3] = "NICEnable="+enableRacNIC;
				rspData =sendCmdToDA(daName, setcmd1);
				OMAWPUtil.checkForSetError(rspData);

				String encKey = request.getParameter("EncryptionKey");
				String cnfKey = request.getParameter("ConfirmEncryptionKey");

				// keyID=1 and channelMediumType=4 are fixed values. The key and its confirmation
				// are passed exactly as typed, and this method does not compare them.
				String[] keyCmd = {"omacmd=setobject","setid=setempChannelSecKey","ons=Root/MainSystemChassis/EMPObj/EMPChSecKeyListObj", "keyID=1","","",""};
                keyCmd[4] = "channelMediumType=4";
				keyCmd[5] = "keyValue="+encKey;
				keyCmd[6] = "VerifyKeyValue="+cnfKey;
				rspData =sendCmdToDA(daName, keyCmd);
				OMAWPUtil.checkForSetError(rspData);

	            //V6 fields
				String[] v6cmd = {"omacmd=sendsmreq","ons=Root/MainSystemChassis/EMPObj/EMPV6LANConfigObj", "",""};
				
			 // IPv6 commands use omacmd=sendsmreq, with the object path in slot 1 and a reqid in
			 // slot 2 instead of a setid. No IPv6 command is sent when ipv6AddressSource is
			 // absent.
			 if(IPv6Addsrc != null)
	            { 
					// The form code is swapped for the command: "2" becomes 1 and "1" becomes 0,
					// and any other value is sent unchanged. For example, a submitted "2" sends
					// AutoConfiguration=1.
					String autoConfig = IPv6Addsrc;
					if(IPv6Addsrc.equals("2"))
						autoConfig = "1";
					else if(IPv6Addsrc.equals("1"))
						autoConfig = "0";
	               v6cmd[2] = "reqid=setempIPV6Config"; 
					v6cmd[3] = "AutoConfiguration="+autoConfig;
					rspData =sendCmdToDA(daName,v6cmd);
					OMAWPUtil.checkForSetError(rspData);
					
					// DNS settings are sent only when the DNS source field was submitted.
					if(DNSVal != null)
					{
					// The DNS source uses the same swap, so a manual "1" is sent as
					// AutoConfigurationDNS=0 before the two server addresses.
					String dnsAutoConfig = DNSVal;
					if(DNSVal.equals("2"))
						dnsAutoConfig = "1";
					else if(DNSVal.equals("1"))
						dnsAutoConfig = "0";
	                v6cmd[2] = "reqid=setempIPV6DNSConfig"; 
					v6cmd[3] = "AutoConfigurationDNS="+dnsAutoConfig;
					rspData =sendCmdToDA(daName,v6cmd);
					OMAWPUtil.checkForSetError(rspData);

					// Source "1" is manual: the addresses are set explicitly
					if(DNSVal.equals("1"))
	                                {
					    v6cmd[2] = "reqid=setempv6DNS1Addr"; 
					    v6cmd[3] = "IPAddress="+IPAddressPDNS;
					    rspData =sendCmdToDA(daName,v6cmd);
					    OMAWPUtil.checkForSetError(rspData);
					    v6cmd[2] = "reqid=setempv6DNS2Addr"; 
					    v6cmd[3] = "IPAddress="+IPAddressBoxADNS;
					    rspData =sendCmdToDA(daName,v6cmd);
	                                   	OMAWPUtil.checkForSetError(rspData);
					}
					}
	                // Gateway and global address are sent only for source "1", the value that was
	                // sent as AutoConfiguration=0.
	                if (IPv6Addsrc.equals("1"))
					{
						v6cmd[2] = "reqid=setempv6GWAddr"; 
						v6cmd[3] = "IPAddress="+GatewayAddrIPv6;
						rspData =sendCmdToDA(daName,v6cmd);
						OMAWPUtil.checkForSetError(rspData);

	                    v6cmd[2] = "reqid=setempv6GLAddr"; 
		                v6cmd[3] = "IPAddress="+IPAddressIPv6;
						rspData =sendCmdToDA(daName,v6cmd);
						OMAWPUtil.checkForSetError(rspData);

						// With manual IPv6 and VLAN enabled, the VLAN ID and priority are sent
						// again through setcmd, after the IPv6 addresses.
						if(vlanEnable.equals("true"))
						{
							setcmd[1] = "setid=setempLANVLANID";
							setcmd[3] = "VLANID="+VLANIDString;
							rspData =sendCmdToDA(daName,setcmd);
							
							setcmd[1] = "setid=setempLANVLANPriority";
							setcmd[3] = "VLANPRiority="+VLANPriority;
							rspData =sendCmdToDA(daName,setcmd);
						}
					}

					// Prefix length is sent last for every IPv6 source, with whitespace trimmed
					// from the form value.
					v6cmd[2] = "reqid=setempIPV6PrefixLen";
					v6cmd[3] = "prefixBitLen="+EditBox1.trim();
					rspData =sendCmdToDA(daName,v6cmd);
					OMAWPUtil.checkForSetError(rspData);
				
	            }
			}
			catch (SetResponseException e)
			{
				// Logging and rethrowing lets the outer catch and the caller see the set error;
				// the commands after the failing one are skipped.
				_log.write(1, e.toString());
				throw e;
			}
			catch (Exception e)
			{
				// Any other exception ends the command sequence but is only logged, so the
				// redirect below is still returned.
				_log.write(1, e.toString());
			}
		} 
		catch (SetResponseException e)
		{
			_log.write(1, e.toString());
			throw e;
		}
		catch (Exception e)
		{
			_log.write(1, e.toString());
		}
		
		
		// The caller gets this data area path, which names the NIC display plugin, both on success
		// and after a logged non-set failure.
		targetServlet = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.BMCNICWebPlugin";
		return targetServlet;
	}
	
}
