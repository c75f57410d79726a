/*
 * Chooses which page of the virtual-disk creation wizard to open for a controller and returns that
 * page as a DataArea servlet URL. setDataFromForm reads the form parameters and fills in defaults.
 * It then queries the "ssda" data agent in a fixed order: the controller, its array disks, and the
 * express capabilities, which are fetched only when no foreign or uninitialized disk was seen. A
 * nonzero WS-Man error code in any response returns the error page at once. Flags taken from the
 * responses then select the failure, foreign-config clearing, advanced layout or express page, and
 * encodeParam URL-encodes the request values placed in those URLs.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Each entry point here returns a URL to go to next, and several return early, so the order of
 * checks in setDataFromForm decides which page wins.
 */
public class LaunchCreateVDWizardSubmitWebPlugin extends OMASubmitWebPlugin
{
    private static final OMALogging _log = OMALogging.getInstance();
    
    public LaunchCreateVDWizardSubmitWebPlugin()
    {
        super();
        _log.write(OMALogging.cDebug, "Inside LaunchCreateVDWizardSubmitWebPlugin constructor");
    }

    /**
     * Fixed rights value handed to the base plugin framework, the same for every request.
     */
    public int getRequiredUserRights()
    {
        return 1; 
    }

    /**
     * String.valueOf turns a missing (null) parameter into the text "null" rather than throwing,
     * so absent values show up as "null" in the built URL. UTF-8 is a charset every Java platform
     * must support, so the fallback that returns the raw text is not expected to run.
     */
    private static String encodeParam(String value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return String.valueOf(value);
        }
    }
    
    /**
     * Builds the next page's URL from the request; nothing is rendered here, and the first
     * matching rule below returns.
     */
    public String setDataFromForm(HttpServletRequest req)
    {
        req.getSession(false);
        String       cntrlOID    = req.getParameter("ControllerOID");
        String       cntrlName   = req.getParameter("ControllerName");
        String       cntrlNameURLEncoded = "";
        String       rules       = req.getParameter("Rules");
        String       displayVDConfig = req.getParameter("DisplayVDConfig");
        String       outputFileName = req.getParameter("OutputFileName"); 
        String       origurl     = req.getParameter("OrigURL");
        String       minosdrivesize = req.getParameter("Minosdrivesize");
        String       maxosdrivesize = req.getParameter("Maxosdrivesize");
        String       getCapsResultStatus ="0";
        String       uninitedAdiskFound="0";
        String       foreignAdiskFound = "0";
        String       pciID = req.getParameter("PciID"); 
        String       isFromAdvanced = req.getParameter("IsFromAdvanced");
        _logger.write(OMALogging.cDebug,"OMSM: " + this.getClass().getName() + "Flag Value passed is: " + isFromAdvanced);
        String       rebuildAdiskFound = "0";
		String[]     argv = new String[2];
        int          ret = 0;
        
        // Defaults keep the later equals() calls and URL building free of null parameters.
        if (displayVDConfig == null)
            displayVDConfig = "false";
        
        // default rules to 0
        if (rules == null)
        	rules = "0";

        // Both OS drive sizes default to 0 if either one is missing.
        if (minosdrivesize == null || maxosdrivesize == null)
        	minosdrivesize = maxosdrivesize = "0";
        
        if(isFromAdvanced == null)
        	isFromAdvanced = "0";
        _logger.write(OMALogging.cDebug,"OMSM: " + this.getClass().getName() + "Flag Value now after null check is: " + isFromAdvanced);
        
        _logger.write(OMALogging.cDebug,"OMSM: " + this.getClass().getName() + "Minosdrivesize = " + minosdrivesize);
        _logger.write(OMALogging.cDebug,"OMSM: " + this.getClass().getName() + "Maxosdrivesize = " + maxosdrivesize);
        
        int          directToAdv = 0;
        
		argv[0] = "omacmd=getController";
		argv[1] = "ControllerOID=" + cntrlOID;

		// The command array goes through OMSMUtils.AddInfoToargv together with the request before
		// it is sent, so each data-agent call here is made in the same way.
		String resp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(req, argv));
        
        // Any nonzero WS-Man code ends the launch on the error page, with BackTo pointing to the
        // encoded OrigURL so the user can return.
        ret = OMAWPUtil.checkForWsManError(resp);
        if (ret != 0)
        {
            String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ErrorWebPlugin" + 
                         "&ErrorCode=-1" + "&WSManErrorCode="+ret+
                         "&BackTo=" + encodeParam(origurl) + "&Refresh=true";
            return url;
       }
       String attrMask =  new OMSMUtils().queryNodeNameValue(resp, "AttributesMask", 0);
       _log.write(OMALogging.cDebug, "LaunchCreateVDWizardSubmitWebPlugin: Controller AttributesMask is " + 
	                  attrMask);
       // Character 12 of the AttributesMask string is read as a flag; '1' selects the advanced
       // wizard unless Rules overrides it just below.
       if (attrMask.charAt(12) == '1')
       {
    	    //log: direct to advanced returned as true
    	   _log.write(OMALogging.cDebug,"LaunchCreateVDWizardSubmitWebPlugin: Direct to Advanced Wizard bit set");
           directToAdv = 1;
       }
       // This check must follow the mask check: with Rules=1 it clears directToAdv, whatever the
       // mask said.
       if(rules.equals("1"))
       {
    	   //log: for DSA both Express and advanced wizard should be launched
    	   _log.write(OMALogging.cDebug,"LaunchCreateVDWizardSubmitWebPlugin: DSA Case - Both Express and Advanced Wizard");
    	   directToAdv = 0;
       }
		
		String [] arr = new String[2];		
		arr[0] = "omacmd=getArrayDisksForController";
		arr[1] = "ControllerOID=" + cntrlOID;
		
		// resp is reused, and the controller response is no longer needed after this point.
		resp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(req, arr));

        ret = OMAWPUtil.checkForWsManError(resp);
        if (ret != 0)
        {
            String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ErrorWebPlugin" + 
                         "&ErrorCode=-1" + "&WSManErrorCode="+ret+
                         "&BackTo=" + encodeParam(origurl) + "&Refresh=true";
            return url;
       }
		
		String sLen = "";
        // Walks the indexed Length nodes until queryNodeNameValue returns null; the first length
        // at or below zero marks an uninitialized disk and stops the scan. For example, lengths
        // "500", "0", "300" set the flag at i=1 and never read the third.
        for(int i = 0; (sLen = new OMSMUtils().queryNodeNameValue(resp, "Length", i)) != null; i++)
        {
            if(Double.parseDouble(sLen) <= 0.0)
            {
                // found an un-initted adisk
                uninitedAdiskFound = "1";
            	break;
            }
        }
        // The foreign and rebuild scan runs only when every disk has a length. The first disk that
        // matches either state decides, so for states [rebuild value, foreign value] only
        // rebuildAdiskFound becomes "1".
        if(uninitedAdiskFound.equals("0"))
        {
             // Need to check foreign disks 
            String sObjState = "";
            _logger.write(OMALogging.cDebug,"OMSM: Inside LaunchCreateVDWizardSubmitWebPlugin Check the Adisk state");
            for(int i = 0;(sObjState = new OMSMUtils().queryNodeNameValue(resp, "ObjState", i)) != null; i++)
            {
                // Each ObjState is compared as a double with two fixed values; the foreign match
                // is tested before the rebuild match for each disk.
                if (Double.parseDouble(sObjState) == 2.74877906944E11)
                {
                    foreignAdiskFound = "1";
                    _logger.write(OMALogging.cDebug,"OMSM: " + this.getClass().getName() + "ForeignAdiskFound = " + foreignAdiskFound);
                    break;
                }
                else if(Double.parseDouble(sObjState) ==  8.388608E06)
                {
                	rebuildAdiskFound = "1";
                	break;
                }
            }
        }
        int numPDrives = 0;
        int objType = 0;
        String sObjType = "";	
        // With Rules=1, a listed PCI ID and no uninitialized disk, the physical drives are
        // counted. More than two drives with no foreign disk go straight to the advanced layout
        // page with DSARaidModeAndDiskCheck=1, skipping the capabilities query.
        if(rules.equals("1")) 
        {
        	//check for pciid's of DSA
        	if(pciID != null)
        	{
        		//if dsa controller and if there are no un-initted disks
        		if((uninitedAdiskFound.equals("0")) && ((pciID.equals("1000005410281F07")) || (pciID.equals("1000005410281F08")) || (pciID.equals("1000005410281F09")) || (pciID.equals("1000005810281F0E")) || (pciID.equals("1000005810281F0F")) || (pciID.equals("1000005810281F10"))))
        		{
        			//get the number of physical drives connected
        			_logger.write(OMALogging.cDebug,"OMSM: Inside LaunchCreateVDWizardSubmitWebPlugin Get Physical Drives count");
        			numPDrives = 0;
        			sObjType = "";	
        	        // Each ObjType node equal to 772 adds one to numPDrives. The count stays 0
        	        // whenever this block does not run, and the foreign branch below depends on
        	        // that.
        	        for(int i = 0; (sObjType = new OMSMUtils().queryNodeNameValue(resp, "ObjType", i)) != null; i++)
        	        {
        	    		if(Double.parseDouble(sObjType) == 772.0)
        	    		{
        	    		    ++numPDrives;
        	    		}
        	        }
        	        //if more than two physical drives connected and no foreign configuration present
        	        if(numPDrives > 2)
        	        {
        	        	if (foreignAdiskFound.equals("0"))
        	        	{
            	        	//Call AdvancedRaidLayout Page of Advanced Wizard
            	    		String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.CreateVDAdvancedRaidLayoutSelectionWebPlugin" + 
                        			"&ControllerOID=" + encodeParam(cntrlOID) +
                        			"&ControllerName=" + encodeParam(cntrlName)+ 
                        			"&Rules=" + encodeParam(rules) +
                        			"&DisplayVDConfig=" + encodeParam(displayVDConfig) + 
                        			"&OutputFileName=" + encodeParam(outputFileName) + 
                        			"&OrigURL=" + encodeParam(origurl)+
                        			"&Minosdrivesize=" + encodeParam(minosdrivesize) +
                        			"&Maxosdrivesize=" + encodeParam(maxosdrivesize) + "&DSARaidModeAndDiskCheck=" + 1;
                			return url;
        	        	}
        	        }
        		}
        	}
        }
        
        // Capabilities are requested only with no foreign and no uninitialized disk; otherwise
        // getCapsResultStatus keeps its "0" default. A response without SMStatus is also treated
        // as "0".
        if(foreignAdiskFound.equals("0") && uninitedAdiskFound.equals("0"))
        {
        	// Main call - get capabilities either of two wizards
            arr = new String[5];		
    		arr[0] = "omacmd=getCapsForCreateVDExpress";
    		arr[1] = "ControllerOID=" + cntrlOID;
    		arr[2] = "Rules=" + rules;
    		arr[3] = "Minosdrivesize=" + minosdrivesize;
    		arr[4] = "Maxosdrivesize=" + maxosdrivesize;
    		resp = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(req, arr));
            ret = OMAWPUtil.checkForWsManError(resp);
            if (ret != 0)
            {
                String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ErrorWebPlugin" + 
                             "&ErrorCode=-1" + "&WSManErrorCode="+ret+
                             "&BackTo=" + encodeParam(origurl) + "&Refresh=true";
                return url;
            }
    		getCapsResultStatus =  new OMSMUtils().queryNodeNameValue(resp, "SMStatus", 0);
            if(getCapsResultStatus == null)
            	getCapsResultStatus = "0";
        }
        // With a foreign disk and Rules=1, the user goes to the foreign-config clearing page. The
        // direct-to-advanced bit is carried there as IsFromAdvanced=1.
        if(foreignAdiskFound.equals("1") && rules.equals("1") && uninitedAdiskFound.equals("0"))
        {
        	//call DSAClearForeignWebPlugin
        	_logger.write(OMALogging.cDebug,"OMSM: Inside LaunchCreateVDWizardSubmitWebPlugin call DSAClearForeignWebPlugin");
        	if (directToAdv != 0 )
               isFromAdvanced ="1";
        	
        	// numPDrives can exceed 2 only if the counting block ran, which needed Rules=1 and a
        	// listed PCI ID. The URLs in the branches below differ only in the
        	// DSARaidModeAndDiskCheck=1 parameter.
        	if(numPDrives > 2)
        	{
        		if((pciID.equals("1000005410281F07")) || (pciID.equals("1000005410281F08")) || (pciID.equals("1000005410281F09")) || (pciID.equals("1000005810281F0E")) || (pciID.equals("1000005810281F0F")) || (pciID.equals("1000005810281F10")))
        		{
	        		String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.DSAClearForeignConfigWebPlugin" + 
							"&ControllerOID=" + encodeParam(cntrlOID) +
							"&ControllerName=" + encodeParam(cntrlName)+ 
							"&Rules=" + encodeParam(rules) +
							"&OrigURL=" + encodeParam(origurl) +
							"&DisplayVDConfig=" + encodeParam(displayVDConfig) + 
							"&OutputFileName=" + encodeParam(outputFileName) + 
							"&ForeignAdiskFound=" + foreignAdiskFound + 
							"&Minosdrivesize=" + encodeParam(minosdrivesize) +
							"&Maxosdrivesize=" + encodeParam(maxosdrivesize) + "&DSARaidModeAndDiskCheck=" + 1 + "&IsFromAdvanced=" + encodeParam(isFromAdvanced);
		    		return url;
        		}
        		else
        		{
		        	String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.DSAClearForeignConfigWebPlugin" + 
							"&ControllerOID=" + encodeParam(cntrlOID) +
							"&ControllerName=" + encodeParam(cntrlName)+ 
							"&Rules=" + encodeParam(rules) +
                            "&OrigURL=" + encodeParam(origurl) +
							"&DisplayVDConfig=" + encodeParam(displayVDConfig) + 
							"&OutputFileName=" + encodeParam(outputFileName) + 
							"&ForeignAdiskFound=" + foreignAdiskFound + 
							"&Minosdrivesize=" + encodeParam(minosdrivesize) +
							"&Maxosdrivesize=" + encodeParam(maxosdrivesize) + "&IsFromAdvanced=" + encodeParam(isFromAdvanced);
		    		return url;
        		}
        	}
        	else
        	{	
        		String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.DSAClearForeignConfigWebPlugin" + 
        				"&ControllerOID=" + encodeParam(cntrlOID) +
        				"&ControllerName=" + encodeParam(cntrlName)+ 
        				"&Rules=" + encodeParam(rules) +
                        "&OrigURL=" + encodeParam(origurl) +
        				"&DisplayVDConfig=" + encodeParam(displayVDConfig) + 
        				"&OutputFileName=" + encodeParam(outputFileName) + 
        				"&ForeignAdiskFound=" + foreignAdiskFound + 
        				"&Minosdrivesize=" + encodeParam(minosdrivesize) +
        				"&Maxosdrivesize=" + encodeParam(maxosdrivesize)+ "&IsFromAdvanced=" + encodeParam(isFromAdvanced);
    			return url;
        	}
        }
        // Failure page when Rules=1 and an uninitialized disk exists, or when the capabilities
        // call returned a nonzero SMStatus. With Rules other than 1, an uninitialized disk skips
        // the capabilities call, leaves the status at "0", and so falls through to the wizard
        // pages below.
        if((uninitedAdiskFound.equals("1") && rules.equals("1"))|| (!getCapsResultStatus.equals("0")))
        {
            // non-SM adisk found or getCaps return an SMStatus = this is an error case
            String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.CreateVDWizardLaunchFailureWebPlugin" +
                            "&ControllerOID=" + encodeParam(cntrlOID) +
                            "&ControllerName=" + encodeParam(cntrlName)+
                             "&Rules=" + encodeParam(rules) +
                            "&OrigURL=" + encodeParam(origurl) + "&UninitedAdiskFound=" 
                            + uninitedAdiskFound
                            + "&GetCapsResultStatus="+ getCapsResultStatus;
            return url;
        }
        else if(isFromAdvanced.equals("1") || directToAdv != 0)
        {
        	//Call AdvancedRaidLayout Page of Advanced Wizard
    		String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.CreateVDAdvancedRaidLayoutSelectionWebPlugin" +
        			"&ControllerOID=" + encodeParam(cntrlOID) +
        			"&ControllerName=" + encodeParam(cntrlName)+ 
        			"&Rules=" + encodeParam(rules) +
        			"&DisplayVDConfig=" + encodeParam(displayVDConfig) + 
        			"&OutputFileName=" + encodeParam(outputFileName) + 
        			"&OrigURL=" + encodeParam(origurl) +
        			"&Minosdrivesize=" + encodeParam(minosdrivesize) +
        			"&Maxosdrivesize=" + encodeParam(maxosdrivesize) 
        			+ "&ForeignAdiskFound=" + foreignAdiskFound;
			return url;
        }
        else
        {
            // Default Wizard - neither preference in force
            String url = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.CreateVDExpressWebPlugin" +
                        "&ControllerOID=" + encodeParam(cntrlOID) +
                        "&ControllerName=" + encodeParam(cntrlName)+ 
                        "&Rules=" + encodeParam(rules) +
                        "&DisplayVDConfig=" + encodeParam(displayVDConfig) + 
                        "&OutputFileName=" + encodeParam(outputFileName) + 
                        "&OrigURL=" + encodeParam(origurl) +
                        "&Minosdrivesize=" + encodeParam(minosdrivesize) +
                        "&Maxosdrivesize=" + encodeParam(maxosdrivesize) 
                        + "&RebuildAdiskFound=" + rebuildAdiskFound;
           return url;
        }
    }

    /**
     * No XML is produced; this plugin's result is the URL returned by setDataFromForm.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        return null;
    }
}
