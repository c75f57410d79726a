package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <code>BIOSViewWebPlugin</code> web plugin to display bios information
 */
public class BIOSViewWebPlugin extends OMADataAreaWebPlugin
{
    /**
     * <code>getRequiredUserRights</code> method - with this web plugin
     * the user needs at least read level privileges 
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
    	return getXSLDocPath("hip", "common", "BIOSView.xsl");
    }

    /**
     * <code>getXMLStringFromWebPlugin</code> method to return the XML portion
     * of the set of strings used by this product.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        String xmlString = "<BIOSView1>";
                
        String[] getBIOSInfo = {"omacmd=getsystembios", "poid=2"};

        xmlString += sendCmdToDA("hipda", getBIOSInfo);
        
        OMACSUtil omaUtils = new OMACSUtil();
        // getSession(false) may return null, so the session is only read when one exists.
        HttpSession session = req.getSession(false);
        String strSkuID = (session != null) ? (String) session.getValue("CurrentProgram") : null;
        if(strSkuID == null)
        {
            strSkuID = "";
        }
        else
        {
            strSkuID = strSkuID.toLowerCase();
        }    
        // The product name is inserted without escaping.
        String strProdName = omaUtils.getProductName(strSkuID);
        xmlString += "<ProdName>" + strProdName + "</ProdName>";

        xmlString += "</BIOSView1>";

        String[] getLastBIOSUpdate = {"omacmd=getlastbiosupdate"};
        if (session != null) {
			OMARegistrationEngine reg = OMARegistrationEngine.getInstance();
			// LUUpdateable is appended once for each registered object named "lu", regardless of
			// case.
			for (int i=0; i<reg.getRegisteredObjectCount();i++)
				if (reg.getRegisteredObject(i).getName().equalsIgnoreCase("lu"))
					xmlString += "<LUUpdateable>1</LUUpdateable>";
			// UserRights must be present as an Integer; a missing value fails here, and only 7
			// adds UserAdmin.
			if (((Integer)session.getValue("UserRights")).intValue() == 7)
				xmlString += "<UserAdmin>1</UserAdmin>";
        }

        xmlString += "<BIOSView2>";
        xmlString += sendCmdToDA("hipda", getLastBIOSUpdate);
        xmlString += "</BIOSView2>";

        return xmlString;
    }
}
