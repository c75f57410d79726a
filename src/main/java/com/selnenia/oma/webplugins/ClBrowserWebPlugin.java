package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Processes a data area get request from the clbrowser.
 */
public class ClBrowserWebPlugin extends OMAWebPlugin
{
    public String getXSLPath(){return getXSLDocPath("oma", "web", "clbrowser.xsl");}
    public int getRequiredUserRights()
    {
        return 1;
    }

    /**
      * Returns the xml used to confirm the users decison
      * on whether the are going to cancel the current server action
      * and logout.
      */
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        HttpSession session = req.getSession(false);
        String product = (String)session.getValue("CurrentProgram");
        String serverAction = (String) session.getValue("SVRACTION");
        
        if(null == product)
            product = "";        
        
        String output="";
        OMACSUtil util = new OMACSUtil();

        output +="<ProdName>" + util.getProductName(product.toLowerCase()) +"</ProdName>";
        output +="<SvrAction>" + serverAction +"</SvrAction>";

        // Get the streaming command results
        String [] arg = new String [1];
        arg[0] = "omacmd=getlogoutinfo";
      
        output += sendCmdToDA("csda",arg);
     
        // return the xml for transformtion
        OMALogging.getInstance().write(OMALogging.cDebug, "ClBrowserWebPlugin retXML : " + output);
        return output;
    }
    
    public static void unitTest(String args[])
    {
        ClBrowserWebPlugin p = new ClBrowserWebPlugin();
        p.setWebPlugin();
        
    }
}
