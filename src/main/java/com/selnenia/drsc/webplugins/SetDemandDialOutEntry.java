package com.selnenia.drsc.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetDemandDialOutEntry extends OMASubmitWebPlugin 
{

    public int getRequiredUserRights()
    {
    return 3;
    }
    
    /***
     ***  This function sends the demand dial out settings from the HTML form to the DA
     ***
     ***  @param: HttpServletRequest - HTTP request includes the data from the HTML form
     ***
     ***  @return  : URL of the page to show next
     ***/
     public String setDataFromForm(HttpServletRequest httpReq)
     {
        String[] args;
         String rspStr = null;
         
         // entry oid
         String oid = httpReq.getParameter("oid");
         
         
         String     ModeUpdDialOutUsr    = httpReq.getParameter("ModeUpdDialOutUsr");
         String     UserName     		 = httpReq.getParameter("UserName");
         String     Password			 = httpReq.getParameter("Password");
         String     PhoneNumber		     = httpReq.getParameter("PhoneNumber");
         String     DemandAuthentication = httpReq.getParameter("DemandAuthentication");
     	 // The address is joined from the four boxes with dots, so 192, 168, 0 and 20 give
     	 // 192.168.0.20. It is built even for removal, where it is not used.
     	 String 	IPAddr = httpReq.getParameter("IPAddressBox1")+"."+
				 			 httpReq.getParameter("IPAddressBox2")+"."+
				 			 httpReq.getParameter("IPAddressBox3")+"."+
				 			 httpReq.getParameter("IPAddressBox4");
         
         
         // ModeUpdDialOutUsr must be posted, since a missing value makes equals throw
         // NullPointerException. Any value other than ModeRemove or ModeUpdate is handled as an
         // add.
         if(ModeUpdDialOutUsr.equals("ModeRemove"))
         {
        	 // delete DRSC demand dial out entry by clearing its IP address
 	        args = new String[3];
			args[0] = "omacmd=setrscdemanddialipaddress";
			args[1] = "oid="+oid;
			args[2] = "RSCDemandDialIpAddr=0.0.0.0";
			sendCmdToDA("drsda", args);
 	        

         }
         else if(ModeUpdDialOutUsr.equals("ModeUpdate"))
         {
        	 OMALogging.getInstance().write(OMALogging.cDebug,"+++ Enter Mode Update");
        	 // update DRSC demand dial out entry fields
 	            // IP address 
 	            args = new String[3];
 				// Each field goes in its own command with the oid, in this order: address, phone,
 				// user name, password, authentication type.
 				args[0] = "omacmd=setrscdemanddialipaddress";
 				args[1] = "oid="+oid;
 				args[2] = "RSCDemandDialIpAddr="+IPAddr;
 	            sendCmdToDA("drsda", args);

 	            // Phone number
 	            args = new String[3];
 				args[0] = "omacmd=setrscdemanddialphonenumber";
 				args[1] = "oid="+oid;
 				args[2] = "RSCDemandDialPhoneNumber="+ PhoneNumber;
 	            sendCmdToDA("drsda", args);

 	            // UserName
 	            args = new String[3];
 				args[0] = "omacmd=setrscdemanddialpppusername";
 				args[1] = "oid="+oid;
 				args[2] = "RSCDemandDialPppUserName="+ UserName;
 	            sendCmdToDA("drsda", args);

 	            // Password
 	            args = new String[3];
 				args[0] = "omacmd=setrscdemanddialppppassword";
 				args[1] = "oid="+oid;
 				args[2] = "RSCDemandDialPppPassword="+ Password;
 	            sendCmdToDA("drsda", args);
 	            // Authentication
 	            args = new String[3];
 				args[0] = "omacmd=setrscdemanddialoutauthtype";
 				args[1] = "oid="+oid;
 				args[2] = "RSCDemandDialAuthType="+ DemandAuthentication;
 	            sendCmdToDA("drsda", args);
        		
         }
         else 
         {
         	// add new DRSC demand dial out entry
 	        	args = new String[6];
 				// Add names no oid, so the entry is built from the fields alone. The reply is only
 				// logged at debug level and is not checked.
 				args[0] =   "omacmd=setrscdemanddialoutentry";		
 	        	args[1] = "RSCDemandDialIpAddr="+ IPAddr;
 	        	args[2] = "RSCDemandDialPppUserName="+UserName;
 	        	args[3] = "RSCDemandDialPppPassword="+Password;
 	        	args[4] = "RSCDemandDialPhoneNumber="+PhoneNumber;
 	        	args[5] = "RSCDemandDialAuthType="+DemandAuthentication;
 	        	
 				rspStr = sendCmdToDA("drsda", args);
 				OMALogging.getInstance().write(OMALogging.cDebug, "+++ XML Response B: "+ rspStr);
         }
         
 		String[] argsRLSOFT = new String[2];
	    // The soft reset is sent after every mode, removal included.
	    argsRLSOFT[0] = "omacmd=setresetsoft";
	    argsRLSOFT[1] = "RSCResetSoft=1";
		sendCmdToDA("drsda", argsRLSOFT);

         	
    	return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCDemandDialOutUsers";
    }
    
    public String getXMLStringFromWebPlugin(HttpServletRequest httpReq)
    {
        // Returns an empty string, so this plugin supplies no XML of its own.
        return "";
    }

    public static void main(String args[])
    {
        SetDemandDialOutEntry plugin = new SetDemandDialOutEntry() ;
        plugin.setWebPlugin();
    }
}
