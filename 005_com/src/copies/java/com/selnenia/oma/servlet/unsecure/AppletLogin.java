/*
 * Serves the page that hosts the login applet and handles the credentials the applet posts back. A
 * GET makes sure a session exists, asks the data bridge for the domain list and OS type, and
 * writes an applet tag. The tag's parameters carry this servlet's URI, the session id, the OS type
 * and the domains. A POST reads four UTF strings in a fixed order and checks them through
 * validUser, which returns a rights mask. A nonzero mask replaces the session, stores the user's
 * rights and preferences, notifies registration listeners, and answers with a boolean and a
 * follow-up URL.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.DellEncrypt;
import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.registration.OMASessionEvent;
import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
* Applet based login: serves the page hosting the login applet and validates
* the credentials the applet posts back.
*/
public class AppletLogin extends OMAHttpServlet
{
  public static  String USER_KEY      = "ServletLogin.user";

  public AppletLogin()
  {
    super();
  }

  /**
   * Produces the login page; a session is created first so that login() can embed its id in the
   * applet parameters.
   */
  public void doGet(HttpServletRequest request,
                    HttpServletResponse response)
                      throws ServletException, IOException
  {
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();
    // An expiry time in the past keeps clients from caching the page, so each fetch carries the
    // current session id.
    response.setHeader("Expires","Tues, 01 Jan 1980 00:00:00 GMT");

    request.getSession(true);
    login(out, request);
    out.close();
  }

  public void doPost(HttpServletRequest request,
                     HttpServletResponse response)
                       throws ServletException, IOException
  {
    boolean         bValid        = false;
    String          sLocalLogin   = "";
    String          sUser         = null;
    String          sDomain       = null;
    int             nMaskedRights = 0;
    int             nUserRights   = 0;
    
    // The applet's writes must match these reads in order and type, because the body is a raw
    // binary stream.
    DataInputStream inDataStream  = new DataInputStream(request.getInputStream());
    response.setContentType("application/octet-stream");
    // The reply is built in memory first so its exact length is known and Content-Length can be
    // set before any bytes are sent.
    ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
    DataOutputStream outDataStream  = new DataOutputStream(outByteStream);

    // The fields arrive as local-login, user, password and domain. A body that ends early makes
    // readUTF throw an IOException, which leaves doPost.
    sLocalLogin  = inDataStream.readUTF();
    sUser        = inDataStream.readUTF();
    String sPwd  = inDataStream.readUTF();
    sDomain      = inDataStream.readUTF();

    // Decryption is skipped for an empty password. The decrypted bytes are turned into a String
    // with the platform default charset.
    if (! sPwd.equals(""))
    {
        DellEncrypt de = new DellEncrypt();

        byte[] bDecrypted = DellEncrypt.DellDecryptEx(sPwd.getBytes());
        sPwd = new String(bDecrypted);
    }

    // Zero means the credentials were rejected; any other value is treated as a successful login.
    nMaskedRights = validUser(sUser, sPwd, sDomain);

    if (nMaskedRights == 0)
    {
      // A failed login sends only a single false boolean with no URL, so the applet must read the
      // URL only after a true.
      outDataStream.writeBoolean(false);
    }
    else
    {
      // A null user becomes an empty string so the session attribute, preferences and event all
      // receive a non-null name.
      if (sUser == null)
          sUser = "";

      // The user info is stored without a domain prefix
      String sUserDomain = null;
      if ((sUserDomain != null) && !sUserDomain.equals(""))
          sUser = sUserDomain + "/" + sUser;

      // the session from before the login is not carried over
      HttpSession oldSession = request.getSession(false);
      // The session from before the login is invalidated and a new one is created, so the
      // logged-in session gets a new id.
      if (oldSession != null)
          oldSession.invalidate();
      HttpSession session = request.getSession(true);

      // Rights are stored as an Integer; the event below reads them back from the session rather
      // than from the local variable.
      session.putValue("UserRights", new Integer(nMaskedRights));
      session.putValue("UserInfo", sUser);
      session.putValue("contextHelpname", "login.html");
      OMAUserPreferences prefs = new OMAUserPreferences(sUser);

      session.putValue("Preferences", prefs);

      //Construct OMA event.
      OMASessionEvent event = new OMASessionEvent(sUser, 
                                                  (Integer)session.getValue("UserRights"),
                                                  session.getId()
                                                 );

      //Notify OMA listeners that user has logged in
      OMARegistrationEngine.getInstance().notifyUserLoggedIn(event);

      // A success reply is a true boolean followed by a UTF string holding the task page URL.
      outDataStream.writeBoolean(true);

      String sURL = request.getScheme() + "://" +
                    request.getServerName() +
                    ":"         +
                    request.getServerPort() +
                    "/omatasks.html";
      outDataStream.writeUTF(sURL);

    }

    // Flushing pushes the DataOutputStream's bytes into the byte array before toByteArray copies
    // them.
    outDataStream.flush();

    byte[] bData = outByteStream.toByteArray();
    response.setContentLength(bData.length);

    ServletOutputStream servOutDataStream = response.getOutputStream();
    servOutDataStream.write(bData);
    servOutDataStream.close();

  }

  /**
   * Writes the HTML for the applet page. If the data bridge fails, the error is logged and sXML
   * stays empty before it is parsed.
   */
  protected void login(PrintWriter out, HttpServletRequest request) throws IOException
  {
      HttpSession session = request.getSession(true);

      String     sDomainList = "";
      int        nOSType     = 0;
      String sUserType = "AppletLogin";

      String  sDomainXML     = null;

      String sXML = "";

      try
      {
        IOMADataBridge dataBridge = DataBridgeBroker.getInstance().getDataBridge("csda");
        // Commands go out as key=value strings; the mask and user type tell the bridge which
        // caller is asking.
        String[] sCmd = new String[3];
        sCmd[0] = "omacmd=getdomainlist";
        sCmd[1] = "omausrmask=" + "1";
        sCmd[2] = "omausrinfo=" + sUserType;
        try
        {
            sXML = dataBridge.sendCmd(sCmd);
            OMALogging.getInstance().write(9,
                                         "sXML :" + sXML);
      
        } 
        catch (InvalidRequestException ire)
        {
          // Invalid requests are logged at level 1 and not rethrown, so the page is still written.
          OMALogging.getInstance().write(1, "InvalidRequestException:  "
                                                           + ire
                                        );
            
        }  

      }
      catch (InitializationException ie)
      {
          OMALogging.getInstance().write(1, "Initialization Exception");
      }   

      OMACSUtil sUtil = new OMACSUtil();
      // Both values are pulled from the bridge's XML reply by tag name.
      String sDomains = sUtil.getAstrFromXML(sXML, "DomainList");
      int nOSVersion = sUtil.getIntFromXML(sXML, "OSType");

      out.println("<html>");
      out.println("<head>");
      out.println("<title>Login</title>");
 
      // Include stylesheet
      out.println("<LINK TITLE=\"Contemporary\" HREF=\"/oma/docs/oma.css\" REL=\"StyleSheet\">");
   
      out.println("</head>");
      out.println("<body>");

       // Body of the Document data-area-title
      out.println("<center>");
      out.println("<table cellspacing=\"0\" cellpadding=\"2\" width=\"225\">");
      out.println("<tr>");
      out.println("<td class=\"data-area-title\">");
      out.println("<p>");
      out.println("<br> Log in </p>");
      out.println("</td>");
      out.println("</tr>");
      out.println("</table>");
      out.println("<font face=\"arial\" size=\"1\" color=\"#000000\"><b class=\"headwt\">");
      out.println("Type in Username and Password, then click OK.");
      out.println("<br><br></font>");
      out.println("<applet width=250 height=120");
      out.println("   name=\"LoginApplet\"");
      out.println("   codebase=\"/oma/Applet/\"");
      out.println("   code=\"LoginApplet\">");
      // The applet posts back to this same request URI, which is what routes its credentials to
      // doPost.
      out.println("<param name=\"servlet\" value=\"" + request.getRequestURI() + "\">");
      out.println("<param name=\"id\" value=\"" + session.getId() + "\">");
      out.println("<param name=\"OSType\" value=\"" + nOSVersion + "\">");
      out.println("<param name=\"domainList\" value=\"" + sDomains + "\">");
      out.println("</applet>");

      out.println("</center></body></html>");


  }

  /**
   * Sends a getuserrights command with the domain, user and password and returns the
   * UserRightsMask field of the reply; a null argument is sent as an empty value.
   */
  protected int validUser(String sUser, String sPass, String sDomain)
  {
    String  sUserType = "AppletLogin";

    int     rightsMask = 0;
    long    rightsId = 0;
    int     nOSType = 0;
    String  sMenuSet = "";
    String  sCardList = "";
    String  sXML = "";
    int     nNumAdapters = 0;

    // The domain is sent with the rights query
    String  sUserDomain = sDomain;

  try
  {
    IOMADataBridge dataBridge = DataBridgeBroker.getInstance().getDataBridge("csda");
    String[] sCmd = new String[6];
    sCmd[0] = "omacmd=getuserrights";

    sCmd[1] = "domain=" + (sUserDomain == null ? "" : sUserDomain);
    sCmd[2] = "user=" +   (sUser == null   ? "" : sUser);
    sCmd[3] = "password=" + (sPass == null ? "" : sPass) ;
    sCmd[4] = "omausrmask=" + "1";
    sCmd[5] = "omausrinfo=" + sUserType;
    try  
    {
        // Appending to the empty string leaves sXML empty if the call throws, and that empty reply
        // is then parsed.
        sXML += dataBridge.sendCmd(sCmd);
        OMALogging.getInstance().write(9,
                                           "sXML :" + sXML);
      
    }
    catch (InvalidRequestException ire)
    {
        OMALogging.getInstance().write(1, "InvalidRequestException:  "
                                                           + ire
                                       );
            
    }  

  }  
  catch (InitializationException ie)
  {
        OMALogging.getInstance().write(1, "Initialization Exception");
  }
       
  
  OMACSUtil sUtil = new OMACSUtil();
  // doPost treats a zero mask as a rejected login.
  rightsMask = sUtil.getIntFromXML(sXML, "UserRightsMask");

  return rightsMask;

} // end validUser

/**
 * Adds nothing beyond the parent's cleanup.
 */
public void destroy()
  {
    super.destroy();
  }


} // end AppletLogin
