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
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
  * AppletLogin servlet presents an applet form to the user where he can login
 *		on the managed server.
  *
  */


public class AppletLogin extends OMAHttpServlet {
	
/**
 * USER_KEY string
 */

public static String USER_KEY = "ServletLogin.user";

/**
 * Handles  http GET request. Called by the server (via the service method)
 * to allow a servlet to handle a GET request.
 *
 * @param  request  OMASA http request
 * @param  response OMASA http response
 * @exception  javax.servlet.ServletException                  This exception
 *		is thrown if a general servlet error occurs.
 * @exception  java.io.IOException                  This exception is thrown
 *		if there is an input/output error.
 *
 */

public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

	response.setContentType("text/html");
	PrintWriter out = null;
	
	out = response.getWriter();

	response.setHeader("Expires", "Tues, 01 Jan 1980 00:00:00 GMT");

	request.getSession(true);

		login(out, request);
	out.close();


	
}


/**
 * Handles the http POST request. Called by the server (via the service
 * method) to allow a servlet to handle a POST request.
 *
 * @param request OMASA http request
 * @param response OMASA http response
 * @exception javax.servlet.ServletException
 *		This exception is thrown if a general servlet error occurs like a
 *		requested file is not found.
 * @exception java.io.IOException
 *		This exception is thrown if there is an input/output error.
 *
 */

public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {


	boolean authenticated = false;
	String domain = "";
	String userName = "";
	String password = "";

	DataInputStream dataIn = new DataInputStream(request.getInputStream());
	response.setContentType("application/octet-stream");

	ByteArrayOutputStream outstream = new ByteArrayOutputStream();
	DataOutputStream dataResponse = new DataOutputStream(outstream);
	// Request type, not used.
	dataIn.readUTF();

	userName = dataIn.readUTF();

	String encrypt = dataIn.readUTF();

	domain = dataIn.readUTF();

	if (!encrypt.equals("")) {
		new DellEncrypt();

		password = new String(DellEncrypt.DellDecryptEx(encrypt.getBytes()));
	}
	
	int nUserRights = validUser(userName, password, domain);    
	if (nUserRights == 0) {
	  authenticated = false;
	}
	else {
	  // Set the user's info.
	  if (userName == null) {
	    userName = "";                                      
	  }

	  String customCls = null;
          String loginCls = null;
    
	  if (customCls != null && !customCls.equals("")) {
	    loginCls = customCls + "/"+userName;
	  }
	  else {	
	    loginCls = userName;
	  }

	  HttpSession oldSession = request.getSession(false);
	  if (oldSession != null) {
	    oldSession.invalidate();
	  }
	  HttpSession session = request.getSession(true);

	  // Set user's rights.
	  session.putValue("UserRights", new Integer(nUserRights));
	  session.putValue("UserInfo", loginCls);
	  session.putValue("contextHelpname", "login.html");

	  // Set the user's preferences.
	  OMAUserPreferences omesa_up = new OMAUserPreferences(loginCls);
	  session.putValue("Preferences", omesa_up);

	  //Notify listeners that user has logged in.
	  OMASessionEvent hse = new OMASessionEvent(loginCls, 
		       (Integer) session.getValue("UserRights"));
	  (OMARegistrationEngine.getInstance()).notifyUserLoggedIn(hse);

	  authenticated = true;	
	}

	dataResponse.writeBoolean(authenticated);
	if (authenticated == true) {
	  String path = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + "/omatasks.html";
	  dataResponse.writeUTF(path);
	}
	dataResponse.flush();

	byte[] output = outstream.toByteArray();

	response.setContentLength(output.length);
	OutputStream out = response.getOutputStream();
	out.write(output);
	out.close();	
	return;
}

/**
 * login method prints the loginpage.
 * @param out PrintWriter object to send response to the client
 * @param request OMASA http request
 *
 */

protected void login(PrintWriter out, HttpServletRequest request) throws IOException {
  HttpSession session =  request.getSession(true);
  String appname = "AppletLogin";
  String s = "1"; //User rights.
  String sXML = "";
  
  // Get a pointer to the current data bridge object.                        

  try {                                           
    IOMADataBridge oma = (DataBridgeBroker.getInstance()).getDataBridge("csda");
    String[] info = new String[3]; 
    info[0] = "omacmd=getdomainlist";
    // Append Access rights mask to info.                                   
    info[1] = new StringBuffer("omausrmask=").append(s).toString();
    info[2] = new StringBuffer("omausrinfo=").append(appname).toString();
	
    try {                                                                   
      sXML = oma.sendCmd(info);
      OMALogging.getInstance().write(OMALogging.cDebug, new StringBuffer("sXML :").append(sXML).toString());
    } catch (InvalidRequestException ire) { 
      OMALogging.getInstance().write(OMALogging.cError, new StringBuffer("InvalidRequestException:  ").append(ire).toString());
    }      
	                                                                        
  }                                                                         
  catch(InitializationException ie) {                                          
    OMALogging.getInstance().write(OMALogging.cError, "Initialization Exception");            
  }
  
  OMACSUtil util = new OMACSUtil();
  String domainList = util.getAstrFromXML(sXML, "DomainList");
  int osType = util.getIntFromXML(sXML, "OSType");

  out.println("<html>");
  out.println("<head>");
  out.println("<title>Login</title>");
  out.println("<LINK TITLE=\"Contemporary\" HREF=\"/oma/docs/oma.css\" REL=\"StyleSheet\">");
  out.println("</head>");
  out.println("<body>");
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
  out.println(new StringBuffer("<param name=\"servlet\" value=\"").append(request.getRequestURI()).append("\">").toString()); 
  out.println(new StringBuffer("<param name=\"id\" value=\"").append(session.getId()).append("\">").toString());
  out.println(new StringBuffer("<param name=\"OSType\" value=\"").append(osType).append("\">").toString());
  out.println(new StringBuffer("<param name=\"domainList\" value=\"").append(domainList).append("\">").toString());	

  out.println("</applet>");
  out.println("</center></body></html>");

}

/**
 * This method is used to validate user's username and password through
 * the data bridge.
 *
 * @param strUsername will be the username of the user who is logging into
 *		OMASA.
 * @param strPassword will be the password of the user who is logging into
 *		OMASA.
 * @param strDomain the domain of the user; sent with the rights query.
 *
 * @return the user rights mask, 0 if the user is not valid.
 */

protected int validUser(String strUsername, String strPassword, String strDomain) {
  int useraccessrights = 0;
  String sXML = "";
  String appname = "AppletLogin";
  String s = "1"; //User rights.

  // Get a pointer to the current data bridge object.
  try {
    IOMADataBridge oma = (DataBridgeBroker.getInstance()).getDataBridge("csda");                    
    String[] info = new String[6]; 
    info[0] = "omacmd=getuserrights";
    info[1] = "domain=" + ((strDomain == null) ? "" : strDomain);
    info[2] = "user=" + ((strUsername == null) ? "" : strUsername);
    info[3] = "password=" + ((strPassword == null) ? "" : strPassword);
    info[4] = new StringBuffer("omausrmask=").append(s).toString();
    info[5] = new StringBuffer("omausrinfo=").append(appname).toString();
	
    try {                                                                   
      sXML += oma.sendCmd(info);
      OMALogging.getInstance().write(OMALogging.cDebug, new StringBuffer("sXML :").append(sXML).toString());
    } catch (InvalidRequestException ire) { 
      OMALogging.getInstance().write(OMALogging.cError, new StringBuffer("InvalidRequestException:  ").append(ire).toString());
    }      
	                                                                        
  }                                                                         
  catch(InitializationException ie) {                                          
    OMALogging.getInstance().write(OMALogging.cError, "Initialization Exception");            
  }

  OMACSUtil util = new OMACSUtil();
  useraccessrights = util.getIntFromXML(sXML, "UserRightsMask");

  return(useraccessrights);
}

	/**
	 * This method gets called when the servlet is destroyed. 
	 *
	 */
	 
	public void destroy() {
		// Call the destroy method of the base class
		super.destroy();
	}

}
