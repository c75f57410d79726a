package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMASessionListener;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This plug-in implements the RemoveSession page. It handles invalidating the session of a user.
 */
public class RemoveSessionWebPlugin extends OMADataAreaWebPlugin{
  /**
   * Returns the User Rights Required to overload this Plug'in.
   * 
   * @return The user rights Required to overload this Plug'in
   */
  public int getRequiredUserRights() {
    return 1;
  }

  /**
   * Returns the location of the XSL file that is used for the
   * transformation.
   * 
   * @return the location of the XSL file
   */
  public String getXSLPath() {
    String[] allPathElements = { "oma", "common", "RemoveSession.xsl" }; //$NON-NLS-1$ //$NON-NLS-2$
    return getXSLDocPath(allPathElements);
  }

  /**
   * Returns an XML structure for the plug-in. This method returns the XML that
   * will be used by the XSL layer to generate the HTML page.
   * @param request
   *            the HTTP Request
   * @return the XML used to generate the HTML page
   */
  public String getXMLStringFromWebPlugin(HttpServletRequest request) {
      String sessionID = request.getParameter("oid");
	  HttpSession sessionObj = request.getSession(false);
	  
      ArrayList alst = OMASessionListener.getActiveSessions();
      int size = alst.size();
	  
      for(int i=0;i<size;i++){        
        HttpSession session = (HttpSession)alst.get(i);

        if(session.getId().equals(sessionID)){
          int iCmdLevel = 0;
          // session management command id
          int commandID = 6051;
	      String strUserInfo = (String)sessionObj.getAttribute("UserInfo");
	      String strCmdInfo = "";
	      OMACSUtil oOMACSUtil = new OMACSUtil();
		  String strUserName = (String)session.getAttribute("UserInfo");
          strCmdInfo += "<Parameter\tname=\"sessionmgmt\" value=\""+ strUserName + "\"/>";
          OMALogging.getInstance().write(OMALogging.cTraceApplicationHigh,"RemoveSessionWebPlugin.getXMLStringFromWebPlugin: The session for the user\t"+ (String)session.getAttribute("UserInfo") + " has been invalidated.");
		  oOMACSUtil.appendToCmdLog(commandID, strUserInfo, "SESSIONMGMT", strCmdInfo, iCmdLevel);
          session.invalidate();
          size--;
        }
      }
     return "";
  }

}
