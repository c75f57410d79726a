/*
 * Builds the XML for the server information page. It combines the "csda" about reply, the skin and
 * scheme from the user preferences held in the session, and the session timeout and port read from
 * two ini files. Both ini paths come from the IWS temp directory: its last path component is
 * dropped and config/session.ini or config/iws.ini is added.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAUserPreferences;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SvrinfoWebPlugin extends OMADataAreaWebPlugin
{

    /**
     * These are the keys that getFiledata looks up in session.ini and iws.ini.
     */
    final private String INITIMEOUT = "timeout";
    final private String PORT = "port";
    /**
     * Returns the XSL path.
     */
    public String getXSLPath()
    {
    	return getXSLDocPath("oma", "common", "SvrInfo.xsl");
    }

    /**
     * Returns the required userrights.
     */
    public int getRequiredUserRights()
    {
        return 1;
    }
    /**
     * Returns the XML string.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        OMACSUtil util        = new OMACSUtil();
        
        StringBuffer      swbufReturn = new StringBuffer();
        
        HttpSession session =request.getSession(false/*Do not create a new session if the session does not exist*/);
        
        
        // Without stored preferences the skin stays empty and the scheme falls back to "default"
        // below.
        OMAUserPreferences objCurUserPrefs = (OMAUserPreferences)session.getValue("Preferences");
        String sSelectedSkin = "";
        if (objCurUserPrefs != null)
            sSelectedSkin = objCurUserPrefs.getSkin();
        String sSelectedScheme = "";
        if (objCurUserPrefs != null)
            sSelectedScheme = objCurUserPrefs.getScheme();

        int lastslash=0;
        String sessionfilefullpath= "";
        String iwsinifullpath="";
        
        
        String sTemp=null;
         
        try{     
        // The last separator is found by trying "/" and then "\\", so both path styles work. For
        // example, "/opt/x/tmp" gives the parent "/opt/x" and then "/opt/x/config/session.ini".
        lastslash=util.getIWSTempDirPath().lastIndexOf("/");
        if(lastslash==-1)
           lastslash=util.getIWSTempDirPath().lastIndexOf("\\");
       }
       catch(NullPointerException e)
       {}
        sessionfilefullpath=util.getIWSTempDirPath().substring(0,lastslash)+"/config"+"/session.ini";
        iwsinifullpath= util.getIWSTempDirPath().substring(0,lastslash)+ "/config" + "/iws.ini";
         
        String[] sCmd = {"omacmd=getaboutinfo", "ProductID="};   // empty ProductID for now
        sTemp = sendCmdToDA("csda", sCmd);
      
        swbufReturn.append(sTemp);   
        
        
        // skin choice
        swbufReturn.append("<Skin>");
        swbufReturn.append(sSelectedSkin);
        swbufReturn.append("</Skin>\n");         
                 
                 
        // Scheme choice
        swbufReturn.append("<Scheme>");
        // An empty scheme is written out as "default".
        if (sSelectedScheme.compareTo("") == 0)
            swbufReturn.append("default");
        else
            swbufReturn.append(sSelectedScheme);
        swbufReturn.append("</Scheme>\n");
                 
        
        // Each value is the raw text that getFiledata returns for its key, inserted without
        // escaping. The timeout element declares its unit as minutes.
        swbufReturn.append("<Sestimeout unit=\"min\">").append(getFiledata(sessionfilefullpath,INITIMEOUT)).append("</Sestimeout>\n");
        swbufReturn.append("<Port>").append(getFiledata(iwsinifullpath,PORT)).append("</Port>\n");
        
        
        return swbufReturn.toString();
    }
    
    /**
     * Opens the ini file at sPath with Inimodifier and returns what getContent gives for
     * sNodeName.
     */
    private String getFiledata(String sPath,String sNodeName)
    {
        String sOutputXml=null;
        Inimodifier iniObj=new Inimodifier(sPath);
        sOutputXml=iniObj.getContent(sNodeName);        
        return sOutputXml;
    }
}
