/*
 * Applies BIOS settings posted from a web form and returns the DataArea URL to show next.
 * setDataFromForm first asks the dceda agent for objects of type 656 under Root and reads the FQDD
 * value from the reply. When that value is BIOS.Setup.1-1, it sends one sendsmreq per selected
 * setup object and one per ordered list. Otherwise it either rewrites the boot sequence tables or
 * sends a setup command to the hipda agent. Password strings pass through MangleBitShift before
 * they are sent, and a nonzero SMStatus in a reply redirects to the info plugin with that status
 * instead of the normal page.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class setbiosobjWebPlugin extends com.selnenia.oma.webplugins.OMASubmitWebPlugin {
   
	private static final OMALogging _log = OMALogging.getInstance();
	/**
	 * This nethod determins the level of user who is allowed to access 
	 * this resource. 
	 */ 
	public int getRequiredUserRights() {
		return 7; 
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request) 
	{
		// Return null because we provide our own url below
		return null;
	}
	
	public String setDataFromForm( HttpServletRequest request ){
		
		// obtain parameters from the form post
		String ons = request.getParameter("ons");
		System.out.println("\n\nIn setbiosobjWebPlugin () - ons = " + ons);
		String index = "0";
		String incr = "";
		String button_type = request.getParameter("button");
		String help = request.getParameter("help");
		// Query fragment added to the final URL; it stays empty on the BIOS.Setup path and is set
		// only by the boot table and setup branches.
		String rciboot ="";
		// Keeps the last nonzero SMStatus seen in any reply, because a later zero never clears it,
		// so one failed object is enough to send the user to the error page.
		long SMStatus = 0;
		// Becomes true once any set command has been sent, and is passed on as setBIOS in the
		// returned URL.
		boolean result = false;
		String orderedObjCount = request.getParameter( "orderedObjCount" );
		String maxIndex = request.getParameter( "MaxDisplayIndex" );
		String[] sendCmd = new String[6];
		String response;
		// Query for the setup object: every object of type 656 under Root, searched recursively,
		// with object headers and bodies.
		sendCmd[0]= "omacmd=getchildlist";
		sendCmd[1]= "ons=" +  "Root";
	    sendCmd[2]= "recurse=true";
	    sendCmd[3]= "showobjhead=true";
	    sendCmd[4]= "showbody=true";
	    sendCmd[5]= "byobjtype=656"; //0x290
	    response = sendCmdToDA( "dceda", sendCmd);
	    // Wrapping the reply in an OMA element gives the parser a single root element to search
	    // for FQDD.
	    GenericXMLParser g = new GenericXMLParser("astring","<OMA>"+response+"</OMA>","FQDD");
	    String FQDD = g.get_astring();
	    // Only this exact FQDD selects the per-object HII path; a null or any other value falls
	    // through to the boot table and setup branches.
	    if(FQDD!= null && FQDD.equals("BIOS.Setup.1-1")){
	    
		HttpSession session = request.getSession(false);
		// Password hash kept in the session; it is appended to every set command, and string
		// concatenation turns a missing hash into the text "null".
		String biospassword = (String)session.getAttribute("biospasswd");
		// set attributes from page 
		if( maxIndex != null &&  !maxIndex.equals("")){
			String ObjType;
			String Name;
			String value;
			String objSelect;
			String objName;
			String objONS;
			// SysPassword command, sent only together with PasswordStatus
			String[] sysPassCmd = new String[5];
		    	// Indices run from 0 to MaxDisplayIndex inclusive, so a MaxDisplayIndex of 4
		    	// visits five objects.
		    	for(int ii = 0; ii <= Integer.parseInt(maxIndex); ii++){
		    		ObjType = (String)request.getParameter("ObjType" + Integer.toString( ii ));
		    		
					// When  objects are supressed on a page ObjType is coming as NULL. 	
					if(ObjType != null && !ObjType.equals("")){
						// Form fields are keyed by type and index; for ObjType3 = EnumObj the
						// value comes from EnumObj_name3 and its checkbox from
						// EnumObj_name3_objSelect.
						Name = ObjType + "_name" + Integer.toString( ii );
			    		value = (String)request.getParameter(Name);
			    		objSelect = (String)request.getParameter(Name + "_objSelect" );
			    		objONS = (String)request.getParameter( ObjType + "_ons" + Integer.toString( ii ));
			    		objName = (String)request.getParameter("obj_Name" + Integer.toString( ii ));
			    		
			    		// Objects without a value or an ONS are skipped entirely, including their
			    		// SMStatus check.
			    		if( value != null && !value.equals("") && objONS != null && !objONS.equals("") ){

				    		String[] sCmd = new String[5];
			    			sCmd[0] = "omacmd=sendsmreq";
			    			// The request id follows the object type, and a type other than the
			    			// three handled here leaves sCmd[1] and sCmd[2] null.
			    			if( ObjType != null && ObjType.equalsIgnoreCase("EnumObj") ){
			    				sCmd[1] =  "reqid=setHIIEnumObj";
			    				sCmd[2] = "state=" + value;
			    			}
			    			else if( ObjType != null && ObjType.equalsIgnoreCase("StringObj") ){
			    				// Password-flagged strings are sent mangled under $$manglevalue
			    				// instead of as a plain value.
			    				String passwordstatus = (String)request.getParameter("StringObj_bPasswdObj" + Integer.toString( ii ));
			    				if( passwordstatus.equals("true")){
			    					sCmd[1] =  "reqid=setHIIStringObj";
									sCmd[2] = "$$manglevalue=" + MangleBitShift(value);
									// SysPassword is not sent from here: its command is parked in
									// sysPassCmd and goes out only when PasswordStatus is
									// processed, so it must sit at a lower index than
									// PasswordStatus.
									if(objName.equals("SysPassword"))
									{
									// this is for syspassword
										sysPassCmd[0] = "omacmd=sendsmreq";
										sysPassCmd[1] =  "reqid=setHIIStringObj";
										sysPassCmd[2] = "$$manglevalue=" + MangleBitShift(value);
										sysPassCmd[3] = "ons=" + objONS;
										sysPassCmd[4] = "passwordHash=" + biospassword;
									}
								}
			    				else {
			    					sCmd[1] = "reqid=setHIIStringObj"; 
			    					sCmd[2] = "value=" + value; 
			    				}
			    			}
			    			else if(  ObjType != null && ObjType.equalsIgnoreCase("IntegerObj") ){
			    				sCmd[1] =  "reqid=setHIIIntegerObj";
			    				sCmd[2] = "value=" + value;
			    			}
			    			sCmd[3] = "ons=" + objONS;
			    			sCmd[4] = "passwordHash=" + biospassword;
			    			// PasswordStatus is sent only when its checkbox is ticked, but a
			    			// parked SysPassword command is sent after it whether or not that box
			    			// is ticked.
			    			if(objName.equals("PasswordStatus")){
			    				if( objSelect != null && objSelect.equals("true"))	{
				    				response = sendCmdToDA( "dceda", sCmd);
				    				result = true;
			    				}	
			   					if(sysPassCmd[0]!= null)
								{				
									//do not blindly set syspassword,	
									response = sendCmdToDA( "dceda", sysPassCmd);
                                	result = true;
								}
							}
									
							else if(!objName.equals("SysPassword")){
								if( objSelect != null && objSelect.equals("true"))	{
									response = sendCmdToDA( "dceda", sCmd);
									result = true;	
			    				}
							}
				    		// Parses SMStatus from the most recent reply; a parse failure is only
				    		// logged, so the loop goes on to the next object.
				    		try{
				    			GenericXMLParser syncXMLParser = new GenericXMLParser("u32","<OMA>" + response + "</OMA>","SMStatus");
								
								if( 0 != syncXMLParser.get_u32() ) 
									SMStatus = syncXMLParser.get_u32();
							}
							catch(Exception e) {
								OMALogging.getInstance().write(1,"setbiosobjWebPlugin.java:Error occured :"+e.toString());
							}
						}
					}
				}	
				// Any failure among the HII objects returns here, before any ordered list is sent.
				if ( SMStatus != 0) {
					String error = "./DataArea" + "?plugin=com.selnenia.hip.webplugins.biosobjinfoWebPlugin&SMStatus=" + SMStatus;
					return error;
				}
	    	}
	    	
	    	// Ordered lists are numbered from 1 to orderedObjCount inclusive, and the entries of
	    	// each list are also numbered from 1.
	    	if( orderedObjCount != null &&  !orderedObjCount.equals("")){
			    	String enableEntries = "";
					String mappingId = "";
					String orderedOns = "";
					String numEntries = "";
					String enableEntriesString = "";
					Object MainTable = null;
					Object Root = null;
					Object Node = null;
					Object OrderSequenceNode = null;
					Object EntryNode = null;
		    	for(int ii = 1; ii <= Integer.parseInt(orderedObjCount); ii++){
		    	
				
		    		// Both accumulators are reset for each list so that entries of one list do not
		    		// carry over into the next.
		    		enableEntriesString = "";
		    		enableEntries = "";
					orderedOns = request.getParameter( "orderedObj_ons" + Integer.toString( ii ) );
					numEntries = request.getParameter( "numentries" + Integer.toString( ii ) );
					if( orderedOns != null && numEntries != null){
						for( int jj = 1; jj <= Integer.parseInt(numEntries); jj++ ) {
							// An entry with no enable field counts as enabled: with numEntries 3
							// and fields "0", missing, "1", the result is "0,1,1". Missing mapping
							// ids are left out of the order list instead.
							String enable = request.getParameter( "enableEntries_" + Integer.toString( jj ) + "_" + Integer.toString(ii) );
							if(enable == null)
								enable = "1";
							enableEntries = enableEntries + enable +",";						
						
							mappingId = request.getParameter( "mappingId_" + Integer.toString( jj ) + "_" + Integer.toString( ii ) );
							if( mappingId != null)
								enableEntriesString = enableEntriesString + mappingId + ",";	
						}
						// Drops the trailing comma, turning "0,1,1," into "0,1,1"; an empty string
						// is left unchanged.
						if( enableEntries.lastIndexOf(",") >= 0 )
							enableEntries = enableEntries.substring(0,enableEntries.lastIndexOf(","));
						if( enableEntriesString.lastIndexOf(",") >= 0 )
							enableEntriesString = enableEntriesString.substring(0,enableEntriesString.lastIndexOf(","));
						// Unlike the HII objects, each ordered list is sent without any checkbox
						// test.
						sendCmd = new String[7];
						sendCmd[0] = "omacmd=sendsmreq";
						sendCmd[1] = "reqid=setHIIOrderedListObj";
						sendCmd[2] = "numEntries=" + numEntries;
						sendCmd[3] = "entriesOrder=" + enableEntriesString;
						sendCmd[4] = "entriesEnable=" + enableEntries;
						sendCmd[5] = "ons=" + orderedOns;
						sendCmd[6] = "passwordHash=" + biospassword;
						response = sendCmdToDA( "dceda", sendCmd);
						result = true;	
						try{
				    		{
				    			GenericXMLParser syncXMLParser = new GenericXMLParser("u32","<OMA>" + response + "</OMA>","SMStatus");
								
								if( 0 != syncXMLParser.get_u32() ) 
									SMStatus = syncXMLParser.get_u32();
							}
						}
						catch(Exception e) {
							OMALogging.getInstance().write(1,"setbiosobjWebPlugin.java:Error occured :"+e.toString());
						}
					}
				
		    	}
		    	// Here the status check runs only after all lists have been sent.
		    	if ( SMStatus != 0) {
							String error = "./DataArea" + "?plugin=com.selnenia.hip.webplugins.biosobjinfoWebPlugin&SMStatus=" + SMStatus;
							return error;
				}
	    	}}
	    else {
		// A non-matching FQDD leads here: depending on rciboot, the code either rewrites the boot
		// tables or sends the setup and timer commands.
		String rcibootParam = request.getParameter("rciboot");
		String BootIndex = request.getParameter("boot_index");
		String oid = request.getParameter("oid");
		String timeroid = request.getParameter("timeroid");
		String reboot = request.getParameter("reboot");

		 response = null;
			OMAWPUtil wpUtil = new OMAWPUtil();
			
		String boot = request.getParameter("iplsequence");
		// The boot tables change only when rciboot is "true" and an iplsequence was posted; every
		// other case takes the setup branch below.
		if(rcibootParam.equals("true") && null != boot){
			String iplmodified = request.getParameter("iplmodified");
			String bcvmodified = request.getParameter("bcvmodified");
			String skiplist = request.getParameter("skiplist");
			String bcvsequence = request.getParameter("bcvsequence");
			//Both modified
			 if(iplmodified!= null && iplmodified.equalsIgnoreCase("true") && bcvmodified != null && bcvmodified.equalsIgnoreCase("true")){
				sendCmd = new String[7];
				sendCmd[0] = "omacmd=sendsmreq";
				sendCmd[1] = "ons=Root/MainSystemChassis/BIOSBootSpecObj";
				sendCmd[2] = "reqid=setrciBBSTable";
				sendCmd[3] = "setbits=" + 7;
				sendCmd[4] = "IPLPriorityList=" + boot;
				sendCmd[5] = "IPLSkipList=" + skiplist;
				sendCmd[6] = "BCVPriorityList=" + bcvsequence;
				response = sendCmdToDA( "dceda", sendCmd);
				OMALogging.getInstance().write( 9,"Bios boot order changing both sequences:"+ "IPLPriorityList=" + boot +
												"IPLSkipList=" + skiplist + "BCVPriorityList=" + bcvsequence );
			 }//IPL Modified
			 else if(iplmodified != null && iplmodified.equalsIgnoreCase("true") ){
					sendCmd = new String[6];
					sendCmd[0] = "omacmd=sendsmreq";
					sendCmd[1] = "ons=Root/MainSystemChassis/BIOSBootSpecObj";
					sendCmd[2] = "reqid=setrciBBSTable";
					sendCmd[3] = "setbits=" + 1;
					sendCmd[4] = "IPLPriorityList=" + boot;
					sendCmd[5] = "IPLSkipList=" + skiplist;
					response = sendCmdToDA( "dceda", sendCmd);
					OMALogging.getInstance().write( 9,"Bios boot order changing IPL sequences:"+ "IPLPriorityList=" + boot +
													"IPLSkipList=" + skiplist);
			}//BCV Modified
			else if(bcvmodified != null && bcvmodified.equalsIgnoreCase("true")){
					sendCmd = new String[5];
					sendCmd[0] = "omacmd=sendsmreq";
					sendCmd[1] = "ons=Root/MainSystemChassis/BIOSBootSpecObj";
					sendCmd[2] = "reqid=setrciBBSTable";
					sendCmd[3] = "setbits=" + 4;
					sendCmd[4] = "BCVPriorityList=" + bcvsequence;
					response = sendCmdToDA( "dceda", sendCmd);
					OMALogging.getInstance().write( 9,"Bios boot order changing BCV sequences:"+ "BCVPriorityList=" + bcvsequence );
			}
			 
			rciboot = "&rciboot=true";
		}	
		else {
			try {
				String actionsel = (String)request.getParameter("actionsel");
				String timersel = (String)request.getParameter("timersel");
				String timer = (String)request.getParameter("timer");
				sendCmd = new String[4];

				// The setup state goes to the hipda agent together with the client's remote host.
				sendCmd[0] = "omacmd=setbiossetupinfo";
				sendCmd[1] = "State=" + actionsel;
				sendCmd[2] = "oid=" + oid;
				sendCmd[3] = "IpAddr=" + request.getRemoteHost();
				response = sendCmdToDA( "hipda", sendCmd);
	
				// The timer command is sent only when timersel was posted, and a missing timer
				// defaults to a delay of 0.
				if ( timersel != null ) {
					sendCmd = new String[4];
					sendCmd[0] = "omacmd=setacprmbsetupinfo";
					sendCmd[1] = "State=" + timersel;
					if ( timer != null)
						sendCmd[2] = "Delay=" + timer;
					else
						sendCmd[2] = "Delay=0";
					sendCmd[3] = "oid=" + timeroid;
					response = sendCmdToDA( "hipda", sendCmd);
				}
				// Only the last response is checked, which is the timer reply whenever one was
				// sent.
				OMAWPUtil.checkForSetError(response);
				rciboot = "&rciboot=false&oid=" + oid;	
			}
			catch (SetResponseException sre)
			{
			    // A set failure is logged and passed on to the caller; any other exception is only
			    // logged, and the normal URL is still returned.
			    _log.write( 1, sre.toString() );
			    throw sre;
			}
			catch (Exception e) {
				_log.write( 1, e.toString() );
			}	
			OMALogging.getInstance().write( 9,
	                                        "setbiosobjWebPlugin.getXMLStringFromWebPlugin: retuned XML Status:"+response );
		}
		// reboot is read only in this branch, so the server restart flag is never set on the
		// BIOS.Setup path.
		if ((reboot != null) && (reboot.compareTo("true") == 0))
		{
			wpUtil.setServerRstFlag( request, "true" );
		}
	    }
		// Normal result: the info page URL, carrying the form's help, button and ons values and
		// whether any set command was sent.
		return ("./DataArea?plugin=com.selnenia.hip.webplugins.biosobjinfoWebPlugin" + rciboot + "&help=" + help
					+ "&app=hip" + "&button=" + button_type + "&ons=" + ons 
					+ "&setBIOS=" + result);
	}
		
	/**
	 * Encodes each character as three decimal digits. Characters at even positions have their low
	 * byte rotated right by 3 bits, and characters at odd positions have their two nibbles
	 * swapped. For "AB", 'A' (0x41) becomes 0x28 = 40 and 'B' (0x42) becomes 0x24 = 36, giving
	 * "040036". The masks drop any bits above the low byte, so each value fits in 0 to 255 and the
	 * output is always three times the input length.
	 */
	public String MangleBitShift(String rawString) {

		int i = 0;
		int len = rawString.length();
		char c;
		char[] encodedArray = new char[len*3]; /* Each encoded character takes 3 bytes */
		if ( 0 == len )
		{
			return "";
		}
		else
		{
			// i advances twice per pass, once inside the body and once here, so each pass handles
			// one even/odd pair of characters.
			for ( i=0; i < len; i++ ) {

				/* Even characters */
				c = rawString.charAt(i);
				c = (char) (((c << 5) & 0xe0) | ((c >> 3) & 0x1f)); /* 5 left, 3, right */
				// Adding 0x30 turns each decimal digit into its ASCII character, with the hundreds
				// digit first.
				encodedArray[i*3] = (char) (c / 100 + 0x30);		
				encodedArray[i*3+1] = (char) ((c % 100) / 10 + 0x30);	
				encodedArray[i*3+2] = (char) ((c % 100) % 10 + 0x30);	

				/* Go to odd characters if there are any */
				i++;
				if ( i < len ) {
					c = rawString.charAt(i);
					c = (char) (((c << 4) & 0xf0) | ((c >> 4) & 0xf)); /* Last nibble become first */
					encodedArray[i*3] = (char) (c / 100 + 0x30);		
					encodedArray[i*3+1] = (char) ((c % 100) / 10 + 0x30);	
					encodedArray[i*3+2] = (char) ((c % 100) % 10 + 0x30);	
				}
			}
		}
		String encodedString = new String( encodedArray, 0, len*3);
		return encodedString;
		}  
}
