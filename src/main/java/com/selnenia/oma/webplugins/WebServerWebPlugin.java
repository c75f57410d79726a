package com.selnenia.oma.webplugins;

import com.selnenia.oma.db.JniODB;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Web Plug generates the XML-Document as a String.
 */

public class WebServerWebPlugin extends OMADataAreaWebPlugin
{
   /**
    * @return XSL DocPath
    */
   public String getXSLPath()
   {
      return getXSLDocPath(JniODB.A_B_C_D(""), JniODB.A_B_C_D("dopoll"), JniODB.A_B_C_D(""));
   }
   
   /**
    * Returns the user rights required for this page.
    */
   public int getRequiredUserRights()
   {
      return 7;
   }


   /**
    * Returns the login XML.
    */
   public String getXMLStringFromWebPlugin(HttpServletRequest request)
   {
      return OMAWPUtil.getLoginXML(request);
   }
}
