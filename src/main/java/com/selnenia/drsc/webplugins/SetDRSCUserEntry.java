/*
 * Handles the submit of the DRSC user form, choosing the work by UpdUserMode. It either clears a
 * user, updates one by its posted oid, or asks the DA for the next free user oid and fills that
 * entry. Each setting goes to the drsda DA as its own omacmd command, built in a shared args array
 * with the target oid in the second slot. The two alert filters are rebuilt as bit masks by
 * getDrsFilter and getSystemFilter, and each four-bit group passes through getChecked. After the
 * settings a soft reset command is sent and the browser returns to the user entry page; the early
 * returns on the add path skip the later commands and the reset.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetDRSCUserEntry  extends OMASubmitWebPlugin
{


    /**
     * Rights value needed for this submit; the demand dial-out plugin also asks for 3, while the
     * dial-in plugin asks for 7.
     */
    public int getRequiredUserRights()
    {

        return 3;
    }
    
    /***
     ***  This function sends the DRSC user settings from the HTML form to the DA
     ***
     ***  @param: HttpServletRequest - HTTP request includes the data from the HTML form
     ***
     ***  @return  : URL of the page to show next
     ***/
    public String setDataFromForm(HttpServletRequest httpReq)
    {
        // Stays empty until it is set from the form on update or from the DA reply on add; it then
        // goes into every per-user command and into the return URL.
        String oid = "";
        int entryNum =1;
        String mode ="";
        // Sized for four arguments so the add and update paths can reuse it even when no user name
        // is posted and it is never replaced.
        String[] args = new String[4];
        String updateRSCDRSCUsersMode = httpReq.getParameter("UpdUserMode");
        int smstatus = 0;

        OMACSUtil nHelper = new OMACSUtil();

        // UpdUserMode must be posted, since a missing parameter makes equals throw
        // NullPointerException. Any value other than ModeRemove or ModeUpdate is handled as an
        // add.
        if(updateRSCDRSCUsersMode.equals("ModeRemove"))
        {
            // clear the user name to disable the user
        	args = new String[3];
			// Removal only blanks the user name for the posted oid; no other field of the user is
			// sent.
			args[0] = "omacmd=setrscusername";
			args[1] = "oid="+httpReq.getParameter("oid");
			args[2] = "RSCUserName=";

			sendCmdToDA("drsda", args);

			//get and set the DRSC reset bit 
			args = new String[2];
			args[0] = "omacmd=setresetsoft";
			args[1] = "RSCResetSoft=1";
			
			sendCmdToDA("drsda", args);
			
			// Returns to the user list page; the entry page URL with c is built only on the add
			// and update paths.
			return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCUsers";

        }
        else
        {
        	 // current configuration entry number (first = 1)
        	 try
        	 {
        		// A missing or non-numeric c falls back to entry 1, because parseInt throws on
        		// null as well as on bad text and the catch takes both.
        		entryNum = Integer.parseInt(httpReq.getParameter("c"));
        	 }
        	 catch (Exception e)
        	 {
        		entryNum = 1;
        	 }

        	 if(updateRSCDRSCUsersMode.equals("ModeUpdate"))
        	 {
 	        	// Update uses the posted oid as it is and sends no lookup to the DA.
 	        	oid = httpReq.getParameter("oid");
 	        	mode = "ModeUpdate";
 	        }
 	        else
 	        {
 	        	mode = "ModeAdd";
 			    String nextUserResp = null;
 
 			    String[] nextUserArgs = new String[1];
 			    nextUserArgs[0] = "omacmd=getrscnextavailableuser";
 			    // Add asks the DA for a free user slot, and the oid parsed from the reply becomes
 			    // the target of every following command.
 			    nextUserResp = sendCmdToDA("drsda", nextUserArgs);

 			    boolean found = false;
 			    int i = 0;
 			    // Takes the oid from the reply: the text starts 5 characters after "oid" (skipping
 			    // `oid="`) and runs up to the next quote. A match at index 0 is treated as not
 			    // found.
 			    if (nextUserResp.length() > 0)
 		    	{
 		    		// For a reply of <x oid="7"/>, i is 3, i+5 is 8 where the 7 sits, and el is 9
 		    		// at the closing quote, so substring(8, 9) gives 7.
 		    		i =  nextUserResp.indexOf("oid");
 		    		if (i > 0)
 		    		{
 			    		int el = nextUserResp.indexOf("\"", i+5);
 			    		if (el > 0)
 			    			{
 			                   oid = nextUserResp.substring(i+5, el);                    	
 			                    found = true;
 			    			}
 		    		}	
 		    	}
 			    // With no oid the add stops here, before any setting or the soft reset is sent.
 			    if (found == false) {
 			    	return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCUsers";
 			    }
 	             // the new user takes the next entry number
 	             entryNum++;
 
 	         }
 	         
 	       
 	                               
			// Missing form fields come back null. A null usrName skips both the user name and the
			// password commands, but the paging and filter settings below are still sent.
			String     usrName                    = httpReq.getParameter("usrName");                         
 			String     password                   = httpReq.getParameter("Password");
 			String     passwordChange             = httpReq.getParameter("passwordChange");
 
        	// An absent passwordChange counts as true, so the password is sent unless the form
        	// posts some value other than true.
        	if(passwordChange == null) passwordChange = "true";
        	
			if (usrName != null) {	
            	/*
            	 * Adding username
            	 */
            	args = new String[4];
                // This array replaces the one made at the top of the method. The later commands
                // overwrite only slots 0 to 2, so each of them still carries the RSCCommandMode
                // entry in slot 3.
                args[0] = "omacmd=setrscusername";
        		args[1] = "oid="+oid;
        		args[2] = "RSCUserName="+usrName;
        		args[3] = "RSCCommandMode="+mode;
                
                
        		String xmlRespSetUsername = sendCmdToDA("drsda", args);
        		
        		// Only an add checks the DA status. A nonzero SMStatus returns to the entry page
        		// with that status and skips the password, paging, filter and reset commands.
        		if(mode.equalsIgnoreCase("ModeAdd"))
            	{
            		smstatus = nHelper.getIntFromXML(xmlRespSetUsername, "SMStatus");
            		if (smstatus != 0) {
					return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetUserEntry&smstatus="+smstatus;	
                    }
                }
        		if(passwordChange.equals("true"))
        		{
        			args[0] = "omacmd=setrscuserpassword";
              		args[1] = "oid="+ oid;
        			args[2] = "RSCUserPassword="+password;
                	sendCmdToDA("drsda", args);
        		}   
			}
              
        		// Checkbox fields count as ticked when present at all; their value is ignored and
        		// the flag is normalised to the text true or false.
        		String     enableNumericPage          = httpReq.getParameter("enableNumPage");                        
        		
	            if(enableNumericPage == null){	              
	               enableNumericPage = "false";
	            }
	            else{
	            	enableNumericPage  = "true";
	            }  
	            
	            // The enable flag is always sent, so unticking the box turns numeric paging off;
	            // the number and message are sent only when it is on.
	            args[0] = "omacmd=setrscuserpagenumericenable";
               	args[1] = "oid="+ oid;
            	args[2] = "RSCUserEnableNumericPaging="+enableNumericPage;
	           
            	sendCmdToDA("drsda", args);
            	
            
            	//	num page got enabled
	            if(enableNumericPage.equals("true") ) 
	            {
	            	String pagerNumberEntry = httpReq.getParameter("PagerNumber");
	        	
                    
                	args[0] = "omacmd=setrscuserpagenumericnumber";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserNumericPagerNumber="+pagerNumberEntry;
	            
	                sendCmdToDA("drsda", args);
                    

	                String pagerMsgEntry = httpReq.getParameter("NumericMessage");

	                args[0] = "omacmd=setrscuserpagenumericmsg";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserNumericPagerMsg="+pagerMsgEntry;
		            
	                sendCmdToDA("drsda", args);
                }//end of numpage
 	          
        
	            // E-mail paging follows the same pattern: the enable flag is always written, while
	            // the address and message are written only when it is enabled.
	            String emailPage = httpReq.getParameter("enableEmailPage");
	            if(emailPage == null)
	            {
	            	emailPage = "false";
	            }
	            else
	            	emailPage = "true";
	            
	            args[0] = "omacmd=setrscuseremailenable";
	           	args[1] = "oid="+ oid;
	            args[2] = "RSCUserEnableEmailPaging="+emailPage;
	           	
	            sendCmdToDA("drsda", args);
            	
	            //email page got enabled
	            if(emailPage.equals("true") ) 
	            {
	            	String emailAddress = httpReq.getParameter("EmailAddr");
                
	                args[0] = "omacmd=setrscuseremailaddress";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserEmailAddress="+emailAddress;
	                sendCmdToDA("drsda", args);
                

		              String emailMsg = httpReq.getParameter("emailMsg");

		              args[0] = "omacmd=setrscuseremailcustommesg";
		              args[1] = "oid="+ oid;
		              args[2] = "RSCUserEmailMsg="+emailMsg;
		              
		              sendCmdToDA("drsda", args);
	            }
	           

	          
	            //get alpha page enable field
	            String alphaPage = httpReq.getParameter("enableAlphaPage");
	            if(alphaPage == null)
	            {
	            	alphaPage = "false";
	            }
	            else
	            	alphaPage = "true";

	            // When alpha paging is enabled, six more fields follow, each as its own command:
	            // number, protocol, baud rate, custom message, pager ID and pager password.
	            args[0] = "omacmd=setrscuserpagealphaenable";
	           	args[1] = "oid="+ oid;
	            args[2] = "RSCUserEnableAlphaPaging="+alphaPage;
	            sendCmdToDA("drsda", args);

	            if(alphaPage.equals("true") ) 
	            {
	            	String numStrg = httpReq.getParameter("AlphaPagerNum");
	            	//send alpha number
                    args[0] = "omacmd=setrscuserpagealphanumber";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserAlphaNumber="+numStrg;
	                sendCmdToDA("drsda", args);
                    
	           
	            	//send alpha protocol
                    String alphaProtocol = httpReq.getParameter("alphaPrtcl");

                    args[0] = "omacmd=setrscuserpagealphaprotocol";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserAlphaProtocol="+alphaProtocol;
	                sendCmdToDA("drsda", args); 
                    
	           
	            	//ALPHA_PAGE_BAUDRATE
                    String baudrate = httpReq.getParameter("AlphaBaudrate");

                    args[0] = "omacmd=setrscuserpagealphabaudrate";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserAlphaBaudRate="+baudrate;
	                sendCmdToDA("drsda", args);

	           
	            	//ALPHA_PAGE_CUSTOM_MESSAGE
	            	String customMsg = httpReq.getParameter("CustomMsg");
	            	
	            	args[0] = "omacmd=setrscuserpagealphacustommsg";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserAlphaCustomMsg="+customMsg;
	           
	                sendCmdToDA("drsda", args);

	                //ALPHA_PAGE_PAGER_ID
	            	String pagerId = httpReq.getParameter("PagerID");	            	

                	args[0] = "omacmd=setrscuserpagealphapagerid";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserAlphaPagerID="+pagerId;
	            
	                sendCmdToDA("drsda", args);
                    

	            	//ALPHA_PAGE_PAGER_PASSWORD
	            	String pagerPass = httpReq.getParameter("PagerPassword");

                    args[0] = "omacmd=setrscuserpagealphapasswd";
	               	args[1] = "oid="+ oid;
	                args[2] = "RSCUserAlphaPagerPassword="+pagerPass;
	            
	                sendCmdToDA("drsda", args);
 	            }//end of alphapagerenable
				 
	           // check and parse the RSC Trap Filter settings
	           int drsctrapfilter = getDrsFilter(httpReq);

	           // The masks go out as decimal text; for example, a mask of 0x1A5 is sent as 421.
	           args[0] = "omacmd=setrscuserdrsctrapsfilters";
              	args[1] = "oid="+ oid;
               args[2] = "RSCUserDRSCTrapsFilters="+Integer.toString(drsctrapfilter);
               sendCmdToDA("drsda", args);
               
                

	           // Severity
	            int systemseverity = getSystemFilter(httpReq);

	            // getSystemFilter needs AlertFilterSysEvents posted, as getDrsFilter needs
	            // drsFilter. If either is missing or non-numeric, NumberFormatException is thrown
	            // out of this method.
	            args[0] = "omacmd=setrscusersystemtrapsfilters";
               	args[1] = "oid="+ oid;
                args[2] = "RSCUserSystemTrapsFilters="+Integer.toString(systemseverity);
                sendCmdToDA("drsda", args);	

		
		//get and set the DRSC reset bit 
        String[] argsRLSOFT = new String[2];
		// The soft reset is sent last, after every setting above.
		argsRLSOFT[0] = "omacmd=setresetsoft";
		argsRLSOFT[1] = "RSCResetSoft=1";
		
		sendCmdToDA("drsda", argsRLSOFT);
		
	// oid is trimmed before it goes into the URL. On add, c is one past the posted value, so c=3
	// comes back as c=4.
	return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetUserEntry&oid=" + oid.trim() + "&help=adcfgru" + "&app=drsc"+ "&c=" + String.valueOf(entryNum) + "&ct=RAC&snb=Users&lsnb=Users";
		
 }

}
    
    public String getXMLStringFromWebPlugin(HttpServletRequest httpReq)
    {
        // Returns an empty string, so this plugin supplies no XML of its own.
        return "";
    }

    public static void main(String args[])
    {
        SetDRSCUserEntry plugin = new SetDRSCUserEntry();
        plugin.setWebPlugin();
    }
    
    
    /**
     * Rebuilds the DRSC trap filter from the posted drsFilter value and the checkboxes. Bits 0-15
     * hold four-bit groups for temperature, voltage, battery and PCI voltage, and bits 16-19 hold
     * the PCI aux group; in each group bits 0-2 follow three checkboxes and bit 3 is kept from
     * drsFilter. Bits 20, 21, 24 and 25 come only from the EMC restored, EMC lost, authentication
     * and battery low checkboxes, and other bits of drsFilter above bit 19 are dropped.
     */
    public int getDrsFilter(HttpServletRequest httpReq)
	{
		int drsctrapfilter;
		// For drsFilter=13 (binary 1101) with only EnableDRSCTemp2 posted, the temperature group
		// becomes 8, with bit 3 kept, plus 2, which gives 10.
		int dctmp = Integer.parseInt(httpReq.getParameter("drsFilter"));
		
		// Temps
		byte cktmp = (byte)(dctmp & 0xF);
		boolean tempwarn=false, tempcritwarn=false, tempfail=false;
		
		if((httpReq.getParameter ("EnableDRSCTemp1") != null))
			tempwarn = true;
		if((httpReq.getParameter ("EnableDRSCTemp2") != null))
			tempcritwarn = true;
		if((httpReq.getParameter ("EnableDRSCTemp3") != null))
			tempfail = true;
		
		cktmp = getChecked(cktmp, tempwarn, tempcritwarn, tempfail);
		
		// Voltages
		int cktmp2 = (dctmp >> 4) & 0xF;
		cktmp2 = getChecked((byte)cktmp2, httpReq.getParameter ("EnableDRSCVolt1") != null, 
				httpReq.getParameter ("EnableDRSCVolt2") != null, 
				httpReq.getParameter ("EnableDRSCVolt3") != null);
		
		// Shifting each group back into place and masking it keeps it in its own four bits, so the
		// final OR cannot mix groups.
		cktmp2 = (cktmp2 << 4) & 0x000000F0;
		
		// Battery
		int cktmp3 = (dctmp >> 8) & 0xF;
		cktmp3 = getChecked((byte)cktmp3, httpReq.getParameter ("EnableDRSCBattery1") != null, 
							httpReq.getParameter ("EnableDRSCBattery2") != null, 
							httpReq.getParameter ("EnableDRSCBattery3") != null);

		cktmp3 = (cktmp3 << 8) & 0x00000F00;
		
		// PCI Voltages
		int cktmp4 = (dctmp >> 12) & 0xF;
		cktmp4 = getChecked((byte)cktmp4, httpReq.getParameter ("EnableDRSCPCIVolt1") != null, 
							httpReq.getParameter ("EnableDRSCPCIVolt2") != null, 
							httpReq.getParameter ("EnableDRSCPCIVolt3") != null);
		cktmp4 = (cktmp4 << 12) & 0x0000F000;
		
		// PCI Aux Voltages
		int cktmp5 = (dctmp >> 16) & 0xF;
		cktmp5 = getChecked((byte)cktmp5, httpReq.getParameter ("EnableDRSCPCIAUXVolt1") != null, 
							httpReq.getParameter ("EnableDRSCPCIAUXVolt2") != null, 
							httpReq.getParameter ("EnableDRSCPCIAUXVolt3") != null);
		cktmp5 = (cktmp5 << 16) & 0x000F0000;
		
		// EMC communication lost
		tempwarn = false;
		if((httpReq.getParameter ("EnableDRSCCommEMCLost") != null))
			tempwarn = true;
		// At this point cktmp5 holds only bits 16-19, so the clearing branch has nothing to clear;
		// the flag bit is set only when its checkbox is posted.
		if (tempwarn)
			cktmp5 = cktmp5 | 0x00200000;
		else
			cktmp5 = cktmp5 & 0xFFDFFFFF;

		// EMC communication restored
		tempwarn = false;
		if((httpReq.getParameter ("EnableDRSCCommEMCRestored") != null))
			tempwarn = true;
		if (tempwarn)
			cktmp5 = cktmp5 | 0x00100000;
		else
			cktmp5 = cktmp5 & 0xFFEFFFFF;
		
		// Authentication Failure
		tempwarn = false;
		if((httpReq.getParameter ("EnableDRSCAuthenticationFail") != null))
			tempwarn = true;
		if (tempwarn)
			cktmp5 = cktmp5 | 0x01000000;
		else
			cktmp5 = cktmp5 & 0xFEFFFFFF;
		
		// Battery Low
		tempwarn = false;
		if((httpReq.getParameter ("EnableDRSCBatteryChargeLow") != null))
			tempwarn = true;
		if (tempwarn)
			cktmp5 = cktmp5 | 0x02000000;
		else
			cktmp5 = cktmp5 & 0xFDFFFFFF;
				
		drsctrapfilter = cktmp3 | cktmp2 | cktmp | cktmp4 | cktmp5;
		        
		return drsctrapfilter;
	}
	
	/**
	 * Uses the same scheme for system events, starting from AlertFilterSysEvents. Temperature,
	 * voltage, fan and misc groups sit in bits 0-15, each with bits 0-2 from its checkboxes and
	 * bit 3 kept. Bits 16, 17 and 18 come from the transit-to-on, transit-to-off and detected-hang
	 * checkboxes, and any higher bit of the posted value is dropped.
	 */
	public int getSystemFilter(HttpServletRequest httpReq)
	{
		int systemseverity;
		int dctmp = Integer.parseInt(httpReq.getParameter("AlertFilterSysEvents"));
			
		// Temps
		int cktmp = dctmp & 0xF;
		boolean tempwarn=false, tempcritwarn=false, tempfail=false;
		
		if((httpReq.getParameter ("EnableSystemTemp1") != null))
				tempwarn = true;
		if((httpReq.getParameter ("EnableSystemTemp2") != null))
				tempcritwarn = true;
		if((httpReq.getParameter ("EnableSystemTemp3") != null))
				tempfail = true;
		cktmp = getChecked((byte)cktmp, tempwarn, tempcritwarn, tempfail);

		// Voltages 
		int cktmp2 = (dctmp >> 4) & 0xF;
		cktmp2 = getChecked((byte)cktmp2, httpReq.getParameter ("EnableSystemVolt1") != null, 
				httpReq.getParameter ("EnableSystemVolt2") != null, 
				httpReq.getParameter ("EnableSystemVolt3") != null);
		
		cktmp2 = (cktmp2 << 4) & 0x000000F0;
		
		// Fan 
		int cktmp3 = (dctmp >> 8) & 0xF;
		cktmp3 = getChecked((byte)cktmp3, httpReq.getParameter ("EnableSystemFan1") != null, 
							httpReq.getParameter ("EnableSystemFan2") != null, 
							httpReq.getParameter ("EnableSystemFan3") != null);

		cktmp3 = (cktmp3 << 8) & 0x00000F00;
		
		// Misc 
		int cktmp4 = (dctmp >> 12) & 0xF;
		cktmp4 = getChecked((byte)cktmp4, httpReq.getParameter ("EnableSystemMisc1") != null, 
							httpReq.getParameter ("EnableSystemMisc2") != null, 
							httpReq.getParameter ("EnableSystemMisc3") != null);
		cktmp4 = (cktmp4 << 12) & 0x0000F000;
		
		// Transit to On 
		tempwarn = false;
		if((httpReq.getParameter ("EnableSystemTransitToOnState") != null))
				tempwarn = true;
		// These three flags are ORed into the temperature value cktmp, which holds only bits 0-3
		// before this step, so they land in bits 16-18 of the result.
		if (tempwarn)
			cktmp = cktmp | 0x00010000;
		else
			cktmp = cktmp & 0xFFFEFFFF;
		
		// Transit to Off 
		tempwarn = false;
		if((httpReq.getParameter ("EnableSystemTransitToOffState") != null))
				tempwarn = true;
		if (tempwarn)
			cktmp = cktmp | 0x00020000;
		else
			cktmp = cktmp & 0xFFFDFFFF;
		
		// Detected Hang 
		tempwarn = false;
		if((httpReq.getParameter ("EnableSystemDetectedHang") != null))
				tempwarn = true;
		if (tempwarn)
			cktmp = cktmp | 0x00040000;
		else
			cktmp = cktmp & 0xFFFBFFFF;
		
		systemseverity = cktmp | cktmp2 | cktmp3 | cktmp4 ;			
		
		return systemseverity;
	}
	
	
	
	
	/**
	 * Clears bits 0-2 of mask and keeps bits 3-7, then sets bits 0, 1 and 2 for warn, critical
	 * warn and fail. Callers pass one four-bit group, so only bit 3 survives; for example, mask 15
	 * with only tempfail gives 8 or 4, which is 12. The result is a byte, so a mask with bit 7 set
	 * would come back negative, and these callers never pass one.
	 */
	public byte getChecked(byte mask, boolean tempwarn, boolean tempcritwarn, boolean tempfail)
	{
		mask = (byte)(mask & 0xF8 & 0xFF);
		
		if (tempwarn) 
			mask = (byte)(mask | 0x1 );
		if (tempcritwarn) 
			mask = (byte)(mask | 0x2);
		if (tempfail) 
			mask = (byte)(mask | 0x4);
		
		return mask;
	}
}
