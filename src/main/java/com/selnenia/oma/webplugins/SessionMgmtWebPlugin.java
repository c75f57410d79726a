package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMASessionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This plug-in implements the SessionMgmt page. It handles querying all open user sessions.
 * 
 */
public class SessionMgmtWebPlugin extends OMADataAreaWebPlugin {

  /**
   * Returns the XSL doc path.
   * 
   * @return the location of the XSL file
   */
  public String getXSLPath() {
    String[] allPathElements = { "oma", "common", "SessionMgmt.xsl" }; //$NON-NLS-1$ //$NON-NLS-2$
    return getXSLDocPath(allPathElements);
  }

  /**
   * Returns the User Rights Required to overload this Plug'in.
   * 
   * @return The user rights Required to overload this Plug'in
   */
  public int getRequiredUserRights() {
    return 7;
  }

  /**
   * Returns an XML list of all active user sessions.
   * 
   * @param request
   *            the HTTP Request
   * @return the XML used to generate the HTML page
   */
  public String getXMLStringFromWebPlugin(HttpServletRequest request) {
      ArrayList alst = OMASessionListener.getActiveSessions();
      int size = alst.size();
      StringBuffer sb = new StringBuffer();
      StringBuffer sbf = new StringBuffer();
      if(size > 0 ){  
        for(int i=0;i<size;i++){        
          HttpSession session = (HttpSession)alst.get(i);
          System.out.println( "OMAHttpServlet.USERINFOSTR:UserInfo"); //$NON-NLS-1$
          SimpleDateFormat sdf = new SimpleDateFormat( "h:mm:ss a", locale ); //$NON-NLS-1$
          Date sdate = new Date(session.getCreationTime());
          sb = sb.append("<user>\n") //$NON-NLS-1$
               .append("<userName>").append((String)session.getAttribute( "UserInfo" )).append("</userName>\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
               .append("<counter>"+(i+1)+"</counter>")//$NON-NLS-1$ //$NON-NLS-2$
               .append("<time>").append(sdf.format( sdate )).append("</time>\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
               .append("<sessionKey>").append(session.getId()).append("</sessionKey>\n")//$NON-NLS-1$ //$NON-NLS-2$
               .append("</user>\n");//$NON-NLS-1$
          }
        
        sbf = sbf.append("<sessionList count=\"").append(size).append("\">\n").append(sb).append("</sessionList>\n");//$NON-NLS-1$ //$NON-NLS-2$
        return sbf.toString();
      }
      else
         return "";  //$NON-NLS-1$
  }

}
