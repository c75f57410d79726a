/*
 * Applies the dial-in user form to the drsda DA according to ModeUpdDialInUsr. Removal blanks the
 * PPP user name of the posted oid, update sends four single-field commands for that oid, and any
 * other mode creates a user with one command. Every path then sends the soft reset command and
 * returns to the dial-in user list page.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetDialInUserEntry extends OMASubmitWebPlugin 
{

	public int getRequiredUserRights()
	{
    	// Asks for rights value 7, where the other two submit plugins in this package ask for 3.
    	return 7;
    }
    
    /***
     ***  This function sends the dial-in user settings from the HTML form to the DA
     ***
     ***  @param: HttpServletRequest - HTTP request includes the data from the HTML form
     ***
     ***  @return  : URL of the page to show next
     ***/
    public String setDataFromForm(HttpServletRequest httpReq)
    {
    	String[] args;
    	 String rspStr = null;
         String     ModeUpdDialInUsr    = httpReq.getParameter("ModeUpdDialInUsr");
         String     UserName     		 = httpReq.getParameter("UserName");
         String     Password			 = httpReq.getParameter("Password");
         String     PhoneNumber		     = httpReq.getParameter("PhoneNumber");
         String     CallbackType = httpReq.getParameter("CallbackType");
         
         // ModeUpdDialInUsr must be posted, since a missing value makes equals throw
         // NullPointerException. Any value other than ModeRemove or ModeUpdate is handled as an
         // add.
         if( ModeUpdDialInUsr.equals("ModeRemove"))
		{
        	 // delete the dial-in user by clearing its ppp user name
        	 args = new String[3];
	      		// Removal only blanks the user name for the posted oid, and no other field is
	      		// sent.
	      		args[0] = "omacmd=setrscdialinuserpppusername";
	      		args[1] = "oid="+httpReq.getParameter("oid");
	          	args[2] = "RSCDialInUserPppUserName=";
	          	sendCmdToDA("drsda", args);
		}
         else if(ModeUpdDialInUsr.equals("ModeUpdate"))
 		{
        	// update dialin user entries
 	            OMALogging.getInstance().write(OMALogging.cDebug,"+++ Enter Mode Update");
 	            // The update branch reads each field again from the request rather than using the
 	            // values read above; both come from the same parameters.
 	            String oid = httpReq.getParameter("oid");
 	        	// user name 
 	            args = new String[3];
         		args[0] = "omacmd=setrscdialinuserpppusername";
         		args[1] = "oid="+oid;
             	args[2] = "RSCDialInUserPppUserName="+httpReq.getParameter("UserName");
             	sendCmdToDA("drsda", args);
 	            // password
 	            args = new String[3];
         		args[0] = "omacmd=setrscdialinuserppppassword";
         		args[1] = "oid="+oid;
             	args[2] = "RSCDialInUserPppPassword="+httpReq.getParameter("Password");
             	sendCmdToDA("drsda", args);
 	            // number
 	            args = new String[3];
         		args[0] = "omacmd=setrscdialcallbacknumber";
         		args[1] = "oid="+oid;
             	args[2] = "RSCDialInUserCallbackNumber="+httpReq.getParameter("PhoneNumber");
             	sendCmdToDA("drsda", args);
 	            // callback type
 	            args = new String[3];
         		args[0] = "omacmd=setrscdialincallbacktype";
         		args[1] = "oid="+oid;
             	args[2] = "RSCDialInUserCallbackType="+httpReq.getParameter("CallbackType");
             	sendCmdToDA("drsda", args);

 	
 	           
 		}
         else 
         {
		 	// A missing or empty callback number leaves RSCDialInUserCallbackNumber out of the add
		 	// command, which then has four arguments instead of five. The A and B tags in the
		 	// debug log show which form was sent.
		 	if (PhoneNumber == null || PhoneNumber.equals("")){
		 		args = new String[4];
				args[0] =   "omacmd=setrscdialinuserentry";		
		 		args[1] = "RSCDialInUserPppUserName="+UserName;
		 		args[2] = "RSCDialInUserPppPassword="+Password;
		 		args[3] = "RSCDialInUserCallbackType="+CallbackType;
				rspStr = sendCmdToDA("drsda", args);
				OMALogging.getInstance().write(OMALogging.cDebug, "+++ XML Response A: "+ rspStr);
	 	}
		 else{
			 	args = new String[5];
				args[0] =   "omacmd=setrscdialinuserentry";		
	        	args[1] = "RSCDialInUserPppUserName="+UserName;
	        	args[2] = "RSCDialInUserPppPassword="+Password;
	        	args[3] = "RSCDialInUserCallbackNumber="+PhoneNumber;
	        	args[4] = "RSCDialInUserCallbackType="+CallbackType;
		 		rspStr = sendCmdToDA("drsda", args);
		 		OMALogging.getInstance().write(OMALogging.cDebug, "+++ XML Response B: "+ rspStr);
	 	}
        }

		 
		String[] argsRLSOFT = new String[2];
	    argsRLSOFT[0] = "omacmd=setresetsoft";
	    // The soft reset is sent after every mode, removal included.
	    argsRLSOFT[1] = "RSCResetSoft=1";
		sendCmdToDA("drsda", argsRLSOFT);
		
		

    	return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCDialInUsers";

    }
    
    public String getXMLStringFromWebPlugin(HttpServletRequest httpReq)
    {
        // Returns an empty string, so this plugin supplies no XML of its own.
        return "";
    }

    public static void main(String args[])
    {
        SetDialInUserEntry plugin = new SetDialInUserEntry() ;
        plugin.setWebPlugin();
    }
}
