/*
 * Builds the XML fragment behind the asset information screens from the cmd request parameter.
 * Exactly one branch runs per call: it writes an Arguments element naming the cmd, usually a
 * DisplayString heading, and then the reply of one or more hipda commands. The finished string
 * always passes through CharConverter before it is returned. An unmatched cmd sends no command, so
 * only an empty string is converted. getXSLPath names AssetInf.xsl as the stylesheet paired with
 * this XML, and the required user rights value is fixed at 1.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * <b>Description:</b><br><code>AssetInfoWebPlugin</code>
 * is the web plugin for the assetinfo screens, that gets the 
 * asset information of a system selected by the cmd parameter.
 */
public class AssetInfoWebPlugin extends OMADataAreaWebPlugin 
{
	/**
	 * <code>getRequiredUserRights</code> method - to get the read
	 * level user rights.
	 *
	 */
    public int getRequiredUserRights()
    {
		return 1;
    }

    /**
	 * <code>getXSLPath</code> method to return the XSL for this 
	 * portion of the product
	 */    
    public String getXSLPath()
    {
    	// Resolves AssetInf.xsl in the common area of the hip product through the base class
    	// helper, the same way the other hip plugins find their stylesheets.
    	return getXSLDocPath("hip", "common", "AssetInf.xsl");
    }

	/**
	 * <code>getXMLStringFromWebPlugin</code> to get the XML String from
	 * the WebPlugin
	 *
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		// strToRet gathers the fragment across every branch; strCommand is a working copy that
		// most branches use to append the DA reply after the header elements.
		String strToRet = "";
       	String strCommand = "";
       	// A missing cmd parameter is treated as an unmatched cmd.
       	String strCMD = req.getParameter("cmd");
       	if (strCMD == null)
       	{
       		strCMD = "";
       	}
       	
       	// Fixed object id passed only by the system branch, which sends it as poid=2; no other
       	// branch sends a poid.
       	int intPOID = 2;
       	
       	//Calls the demod to get the asset info..
       	if(strCMD.compareTo("list") == 0)
        {
        	//get the asset tag
            String[] getAssetTagArgs = {"omacmd=getassetinfo"};
            // The list and summary branches send the same getassetinfo command and add no
            // DisplayString, so the Arguments text is the only thing that tells their output
            // apart.
            strToRet += "<Arguments>list</Arguments>";
            // Copying into strCommand, appending the reply and copying back gives the same result
            // as appending to strToRet directly; the header always comes before the DA reply.
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	getAssetTagArgs);
    		strToRet = strCommand;        	
        }
       	else if(strCMD.compareTo("acquisition") == 0)
        {
       		// Sends the same getassetinfo command as list, but adds an Acquisition heading to the
       		// output.
       		String[] strsSendString = {"omacmd=getassetinfo"};
            strToRet += "<Arguments>acquisition</Arguments>";
            strToRet += "<DisplayString>" + "Acquisition" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("extwarranty") == 0)
        {
       		String[] strsSendString = {"omacmd=getextwarranty"};
            strToRet += "<Arguments>extwarranty</Arguments>";
            strToRet += "<DisplayString>" + "Extended Warranty Information" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("warranty") == 0)
        {
       		String[] strsSendString = {"omacmd=getwarranty"};
            strToRet += "<Arguments>warranty</Arguments>";
            strToRet += "<DisplayString>" + "Warranty Information" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("outsource") == 0)
        {
       		String[] strsSendString = {"omacmd=getoutsource"};
            strToRet += "<Arguments>outsource</Arguments>";
            strToRet += "<DisplayString>" + "Out Source Information" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("owner") == 0)
        {
            // The owner branch appends straight to strToRet without using strCommand. Inside one
            // Owner element it places four replies in a fixed order: corporate owner, insurance,
            // ownership codes and chassis info.
            strToRet += "<Arguments>owner</Arguments>";
            strToRet += "<DisplayString>" + "Owner Information" + "</DisplayString>";
       		strToRet += "<Owner>";
			//Read Corporate Owner Parameters
			String[] strCorpOwner = {"omacmd=getcorpowner"};
        	strToRet += sendCmdToDA("hipda",
         		strCorpOwner);
			//Read Insurance Parameters
			String[] strInsurance = {"omacmd=getinsurance"};
        	strToRet += sendCmdToDA("hipda",
         		strInsurance);
			//Read Ownership Codes Parameters
			String[] strOwnerCodes = {"omacmd=getownershipcodes"};
        	strToRet += sendCmdToDA("hipda",
         		strOwnerCodes);
			//Read ChassisInfo Parameters
			String[] strChasInfo = {"omacmd=getchassisinfo"};
        	strToRet += sendCmdToDA("hipda",
         		strChasInfo);
       		// This closing tag must come after all four replies; without it the Owner element is
       		// left open in the returned fragment.
       		strToRet += "</Owner>";
        }
       	else if(strCMD.compareTo("depreciation") == 0)
        {
       		String[] strsSendString = {"omacmd=getdepreciation"};
            strToRet += "<Arguments>depreciation</Arguments>";
            strToRet += "<DisplayString>" + "Depreciation" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("servicecontract") == 0)
        {
       		String[] strsSendString = {"omacmd=getsvccontract"};
            strToRet += "<Arguments>servicecontract</Arguments>";
            strToRet += "<DisplayString>" + "Service Contract" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("lease") == 0)
        {
       		//get Lease info
       		String[] strsSendString = {"omacmd=getleaseinfo"};
            strToRet += "<Arguments>lease</Arguments>";
            strToRet += "<DisplayString>" + "Lease Information" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("maintenance") == 0)
        {
       		//get Maintenance Info
       		String[] strsSendString = {"omacmd=getmaintinfo"};
            strToRet += "<Arguments>maintenance</Arguments>";
            strToRet += "<DisplayString>" + "Maintenance Information" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("support") == 0)
        {
       		//get support Info
       		String[] strsSendString = {"omacmd=getsupportinfo"};
            strToRet += "<Arguments>support</Arguments>";
            strToRet += "<DisplayString>" + "Support Information" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("system") == 0)
        {
       		//get system Info
       		String[] strsSendString = {"omacmd=getsysteminfo", "poid=" + intPOID};
            // Only this branch's command carries the poid argument, built from intPOID, so it
            // sends poid=2.
            strToRet += "<Arguments>system</Arguments>";
            strToRet += "<DisplayString>" + "System Information" + "</DisplayString>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	strsSendString);
    		strToRet = strCommand;            
        }
       	else if(strCMD.compareTo("summary") == 0)
        {
        	//get the asset tag
            String[] getAssetTagArgs = {"omacmd=getassetinfo"};
            // Identical to the list branch except for the Arguments text, so the stylesheet can
            // present the same asset data differently.
            strToRet += "<Arguments>summary</Arguments>";
            strCommand = strToRet;
            strCommand += sendCmdToDA("hipda",
             	getAssetTagArgs);
    		
    		strToRet = strCommand;        	
        }
       	
       	// Runs after whichever branch matched, including the empty case, and converts the whole
       	// fragment with cEncodingNone and the default character set; the DA replies are converted
       	// together with the header elements.
       	strToRet = CharConverter.toEscapeString(CharConverter.cEncodingNone,
			strToRet, CharConverter.getDefaultCharSet());   
       	     	
        return strToRet;
	}	

	/**
	 * <code>main</code> method to call setWebPlugin for testing
	 */
	public static void main(String[] args)
	{
	    // Creates a plugin and calls setWebPlugin; no request is built, so
	    // getXMLStringFromWebPlugin is not run here.
	    AssetInfoWebPlugin hvwap = new AssetInfoWebPlugin();
	    hvwap.setWebPlugin();
	}
}
