/*
 * Serves HTTP requests for web plugins. processWebPlugin loads the plugin class named by the
 * "plugin" parameter and checks the session's user-rights bitmask against what the plugin
 * requires. It then wraps the plugin's XML in an OMA root element that carries location, rights,
 * navigation triplet and update flags, and delivers it through an XSL stylesheet, as raw XML, as a
 * file or as a redirect. submitWebPlugin takes the same load-and-check path for form posts and
 * redirects to the URL the plugin returns. The other methods read and write the session attributes
 * these paths share, such as rights, user name, help context, reset flags and the cached
 * stylesheet.
 */
package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.webplugins.IOMADataAreaFilePlugin;
import com.selnenia.oma.webplugins.IOMADataAreaWebPlugin;
import com.selnenia.oma.webplugins.IOMAHelpWebPlugin;
import com.selnenia.oma.webplugins.IOMARedirectWebPlugin;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.oma.webplugins.IOMAWebPlugin;

import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The only instance fields are the final format codes below, so every method keeps its working
 * state in locals and in the HttpSession.
 */
public class OMAWPUtil{


  // Define the formats before starting the work
  public final int c_DataAreaFormat   = 1;
  public final int c_ListFormat       = 2;
  public final int c_TableFormat      = 3;
  public final int c_SSVFormat 	   = 4;
  public final int c_XMLFormat		   = 5;
  public final int c_CustomDelimiterFormat = 6;


  /**
   * Order of work: set no-cache headers, update the session triplet history, pick a format and
   * stylesheet, and write any opening PRE wrapper. Then load and rights-check the plugin, build
   * the XML and send it. Last, close the writer and record help context and application name in
   * the session. A denied or missing plugin goes to the no-access page and returns early.
   * Exceptions in the main block are logged and turned into a redirect to the failure plugin.
   */
  public void processWebPlugin(
      HttpServletRequest request,
      HttpServletResponse response,
      Locale locale, String type, String delimiter) 
      throws ServletException, IOException {

	  
    //***** Section:  Parse parameters and create structures
    long starttime = System.currentTimeMillis();
    IOMAWebPlugin wbClass = null;
    
      String helpctxt = null;
      String className = null;
      boolean pretagsSent = false;
      response.setContentType(type);
      // setHeader followed by addHeader sends both Cache-Control values, where a second setHeader
      // would replace the first.
      response.setHeader("Cache-Control", "no-cache");  
      response.addHeader("Cache-Control", "no-store");
      response.setHeader("Pragma", "no-cache");
      // "-1" is not a valid HTTP date, and clients treat such an Expires value as already expired.
      response.setHeader("Expires", "-1");
      PrintWriter realout = null;


    realout = response.getWriter();
    // Passing false returns null instead of creating a session, so requests without one take the
    // null branches below.
    HttpSession session = request.getSession(false); 

    //***** Section:  Set global triplet  ******//
    // Use CT to turn session stack into triplet.pop then push
    String _ct = request.getParameter("ct");
    String _snb = request.getParameter("snb");
    String _lsnb = request.getParameter("lsnb");
    // A request carrying ct replaces the top entry of the SessionHistory stack rather than growing
    // it. For example, [A,B] with ct=C becomes [A,C], and an empty stack becomes [C]. Requests
    // without ct read this top entry later to fill component, snb and lsnb.
    if (_ct != null) {
      OMALogging.getInstance().write(7, "OAMWPUtil.processWebPlugin: Get GUI triplet");

      Stack sessStack = null;
      if (session != null){
          sessStack = (Stack)session.getValue("SessionHistory");
          if (sessStack==null){
              // Initialize stack
              sessStack = new Stack();
              session.putValue("SessionHistory",sessStack);
          }
      }

      String[] newTrip = new String[3];
      newTrip[0] = _ct;
      newTrip[1] = _snb;
      newTrip[2] = _lsnb;
      OMALogging.getInstance().write(7, "OAMWPUtil.processWebPlugin: Pushing triplet: " + newTrip[0]+":"+newTrip[1]+":"+newTrip[2]);

      // without a session there is no history to update
      if (sessStack != null) {
        // Pop isn't guaranteed to work.
        try{
           // pop throws EmptyStackException on the first triplet of a session; swallowing it lets
           // the push below run on the empty stack.
           Object o = sessStack.pop();
        } catch (java.util.EmptyStackException ese){
        }

        sessStack.push(newTrip);
      }

    }

    OMAServletUtil servUtil = null;
    OMAUserPreferences prefs = null;
    // Rights start at zero ("0" as text), so without session rights only plugins that require no
    // bits pass the check further down.
    int iUserRights = 0x00000000;
    String allRights = (new Integer(iUserRights)).toString();
    int format = c_DataAreaFormat;
    String userInfo = "OMACSUser";
    String skin = "";
    OMAStylesheetLoader stylesheet = null;
    StringBuffer xml = null;
    servUtil = new OMAServletUtil();

      // Matching ignores case, so "LST" selects the list format. A missing or unrecognised value
      // leaves the data-area format.
      String fmt = request.getParameter("fmt");
    if (fmt != null) {
      if (fmt.equalsIgnoreCase("daw"))
        format = c_DataAreaFormat;
      else if (fmt.equalsIgnoreCase("lst"))
        format = c_ListFormat;
      else if (fmt.equalsIgnoreCase("tbl"))
        format = c_TableFormat;
      else if (fmt.equalsIgnoreCase("ssv"))
        format = c_SSVFormat;	  
      else if (fmt.equalsIgnoreCase("xml"))
        format = c_XMLFormat;	  
      else if (fmt.equalsIgnoreCase("cdsv"))
          format = c_CustomDelimiterFormat;
      else
        format = c_DataAreaFormat;
    }

    //******* Section:  Start Processing   *************//
    if (session != null) {
      // The cast yields null when the session has no Preferences, and then skin stays "".
      prefs = (OMAUserPreferences)session.getValue("Preferences");
      // A missing UserRights makes temptr null and raises a NullPointerException here. It is
      // logged, and the defaults of zero rights and "OMACSUser" stay in place.
      try {
        Integer temptr = (Integer)session.getValue("UserRights");
        allRights = temptr.toString();
        iUserRights = temptr.intValue();
        userInfo = (String)session.getValue("UserInfo");
      } catch (Exception e) {
        OMALogging.getInstance().write(1, "OAMWPUtil.processWebPlugin: Exception during UserRights extraction " + e.toString());
      }
    } else {
      // Without a session, preferences are built from an empty string so that getSkin and the
      // location attributes still have an object to read.
      prefs = new OMAUserPreferences("");
    }


    if (prefs != null) {
      skin = prefs.getSkin();
    }

    // Stash this persistently (if possible) since it won't change
    stylesheet = getStylesheet(format, locale, session, skin);

    OMACSUtil omacsUtil = null;


    // List, table, SSV and custom-delimiter output is wrapped in PRE. Custom-delimiter output gets
    // a whole HTML page whose onload hands the PRE's inner HTML to parent.saveExportData, so it
    // expects to run inside a child frame. pretagsSent records that matching closing tags are
    // written after the try block.
    if ((format != c_DataAreaFormat)
    && ( (format == c_ListFormat) || (format == c_TableFormat) || (format == c_SSVFormat) || (format == c_CustomDelimiterFormat) )) 
    { 
      if (format == c_CustomDelimiterFormat) {
        pretagsSent = true;
              realout.println("<HTML>");
              realout.println("<HEAD>");
              realout.println("<SCRIPT language=\"javascript\">");
                realout.println("function init(){ parent.saveExportData( document.getElementById(\"preid\").innerHTML );}");
              realout.println("</SCRIPT>");
              realout.println("</HEAD>");
              realout.println("<BODY onload=\"javascript:init();\">");
              realout.println("<PRE id=\"preid\">");
      } else {
        pretagsSent = true;
        realout.println("<PRE>");
      }
    }

    try {
      int reqUserRights;
      String strXML = null;
          className = request.getParameter("plugin");
          // With no plugin named, the no-access page is rendered and the method returns, skipping
          // the closing tags, writer close and help bookkeeping that follow the try block.
          if (className == null){
          servUtil.processOEMInfo(request,response,locale,type,delimiter,prefs,"noaccess.xsl");
          return;
      }

      if (OMALogging.getInstance().getLogLevel() >= 7)
        OMALogging.getInstance().write(7, "OAMWPUtil.processWebPlugin: plugin " + className);
      // loadPlugin checks that the class implements IOMAWebPlugin before creating it, so the cast
      // here cannot fail on a wrong type.
      wbClass = (IOMAWebPlugin)loadPlugin(className, IOMAWebPlugin.class);

      reqUserRights = wbClass.getRequiredUserRights();

      // Every required bit must be set in the user's mask. Example: rights 0x6 with required 0x2
      // gives 0x6 & 0x2 = 0x2 and passes; required 0x9 gives 0x0 and fails. A plugin requiring 0
      // always passes.
      if ((iUserRights & reqUserRights) == reqUserRights) {
        wbClass.setWebPlugin();
        wbClass.setUserRights(allRights);
        wbClass.setUserInfo(userInfo);
        wbClass.setLocale(locale);
        
        String _prg = null;
        if (session != null)
            _prg = (String)session.getValue("CurrentProgram");       
        // "OMSA" is the program name used when there is no session or it has no CurrentProgram.
        if (_prg == null){
            _prg = "OMSA";
        }
        wbClass.setCurrentProgram(_prg);

            // For non-XML formats the plugin supplies its fragment through getXMLString. A null
            // result switches format to XML, so the block below asks getXMLStringFromWebPlugin
            // instead, and the XML output branch is taken.
            if (format != c_XMLFormat){

            strXML = wbClass.getXMLString(request); 

            if (strXML != null){

                // Get global triplet  ******//
                if ((session != null)&&(_ct == null)) {
                    Stack sessStack = (Stack)session.getValue("SessionHistory");
                    if (sessStack!=null){
                      String _tar [] = null;
                      try{
                          _tar = (String[])sessStack.peek();
                          _ct = _tar[0];
                          _snb = _tar[1];
                          _lsnb = _tar[2];
                      } catch (Exception e){
                      }
                    }
                }

                omacsUtil = new OMACSUtil();

                String ustrFmt =  "";
                // Only the custom-delimiter format puts a value in the fmt attribute. It asks the
                // data bridge for the user's delimiter, and other formats leave the attribute
                // empty.
                if (format == c_CustomDelimiterFormat) {
                  ustrFmt = getCustomDelimiter(session);
                }
                
                // Check to see if the data download occurred since last browser interaction                
                String bUpdate = "false";                
                // update-available is "true" only when the session already holds a timestamp
                // strictly before the server's last registration update. The server time is then
                // stored, so each change is signalled once. Example: stored 10:00 and server 10:05
                // gives "true" and stores 10:05; the next request compares equal times and gives
                // "false".
                if (session != null){
                    try{
                        Date dLastComponentUpdate = (Date)session.getValue("LastComponentUpdate");
                        Date dServerLastUpdate = OMARegistrationEngine.getInstance().getLastUpdate();
                        if ((dLastComponentUpdate != null)&& (dLastComponentUpdate.before(dServerLastUpdate))){
                            bUpdate = "true";
                        }
                        session.putValue("LastComponentUpdate",dServerLastUpdate);           
                        // With no earlier timestamp, the toString on the null date throws. The
                        // catch below then stores the server time, so the first request of a
                        // session records it without signalling an update.
                        OMALogging.getInstance().write(7,"OMAWPUtil.processWebPlugin: LastComponentUpdate = " + dServerLastUpdate.toString() + " User's LastUpdate = " +dLastComponentUpdate.toString() + " Signaling update: " + bUpdate);
                    }catch (Exception e){
                        OMALogging.getInstance().write(7,"OMAWPUtil.processWebPlugin: exception getting LastComponentUpdate = " + e.getMessage() );
                        session.putValue("LastComponentUpdate",OMARegistrationEngine.getInstance().getLastUpdate());
                    }
                }
                
                xml = new StringBuffer();
                xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                xml.append("<OMA ");
                xml.append(omacsUtil.getLocationAttributes(prefs,locale));
                xml.append(" userrights=").append("'").append(allRights).append("'");
                // Triplet values come from the request or the session history, so they pass
                // through xmlAttr before going inside the single-quoted attributes. The numeric
                // rights string needs no escaping.
                xml.append(" component=").append("'").append((_ct==null) ? "" : xmlAttr(_ct)).append("'");
                xml.append(" snb=").append("'").append((_snb==null) ? "" : xmlAttr(_snb)).append("'");
                xml.append(" lsnb=").append("'").append((_lsnb==null) ? "" : xmlAttr(_lsnb)).append("'");
                xml.append(" fmt=").append("'").append(ustrFmt).append("'");
                xml.append(" type=").append("'web'");
                xml.append(" update-available=").append("'").append(bUpdate).append("'");
                xml.append(">");
                xml.append(strXML);
                xml.append("</OMA>");      
            }else{
                format = c_XMLFormat;
            }
        }

        // XML output uses a bare OMA root without the location, rights or triplet attributes.
        if (format == c_XMLFormat){
            xml = new StringBuffer();
            xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            xml.append("<OMA>");
            xml.append(wbClass.getXMLStringFromWebPlugin(request));
            xml.append("</OMA>");      
        }

        if (OMALogging.getInstance().getLogLevel() >= 7)
           OMALogging.getInstance().write(7, "OAMWPUtil.strXML: " + xml.toString());


                if (format == c_XMLFormat) {

              // For file plugins in XML format, the XML carries a file name in its "Path" element.
              // That file is copied to the response one character at a time, with the content type
              // switched to text/xml.
              if (wbClass instanceof IOMADataAreaFilePlugin) {
                GenericXMLParser parser = new GenericXMLParser("astring",xml.toString(),"Path");
                java.io.FileReader file = new java.io.FileReader(parser.get_astring());
                // The finally block closes the FileReader even when writing to the response fails
                // part way.
                try {
                response.setContentType("text/xml");
                int rc;
                while ((rc =file.read()) != -1) {
                    realout.write(rc);
                }
                } finally {
                  file.close();
                }
              }
              else{

            realout.println(xml.toString());
              }

        } 
        else {

          // The instanceof tests run in order, so a plugin implementing several of these
          // interfaces takes the first matching branch. File plugins read "FilePath" here, not
          // "Path" as in the XML branch. The last branch ignores the format stylesheet and
          // transforms with the plugin's own XSL path.
          if (wbClass instanceof IOMADataAreaFilePlugin) {
            // compute the file to deliver
            GenericXMLParser parser = new GenericXMLParser("astring",xml.toString(),"FilePath");
            stylesheet.process(new java.io.FileReader(parser.get_astring()),realout);
          } 
                    else if (wbClass instanceof IOMARedirectWebPlugin) {
             response.sendRedirect(((IOMARedirectWebPlugin)wbClass).getTarget(request));
          }
          else if (wbClass instanceof IOMADataAreaWebPlugin) {
            stylesheet.process(new StringReader(xml.toString()),realout);
          } 
          else {
            String _path = wbClass.getXSLPath();
                        OMALogging.getInstance().write(7, "OMAWPUtil.processWebPlugin: using " + _path);

            OMAStylesheetLoader _obj = new OMAStylesheetLoader(_path);
            _obj.process(new StringReader(xml.toString()),realout);
          }
        }
         
      } 
      else {
        servUtil.processOEMInfo(request,response,locale,type,delimiter,prefs,"noaccess.xsl");
        return;
      }
    } catch (Exception e) {
        // Any failure, including a failed class load or a rights check on a bad plugin, is logged
        // with its stack trace and answered with a redirect to the failure plugin. A null lsnb
        // becomes the text "null" in the log parameter.
        OMALogging.getInstance().write(
            1, 
            "OAMWPUtil.processWebPlugin: Exception during transformation " + e.toString(), e);
            response.sendRedirect("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=xmlerror&msg=XML data is not well-formed&log="+_lsnb);
    }

    if (pretagsSent) {
      if (format == c_CustomDelimiterFormat) {
        realout.println("</PRE></BODY></HTML>");
      } else {
        realout.println("</PRE>");
      }
    }

    // The writer is closed before the help bookkeeping because the steps below only touch the
    // session.
    realout.close();

    // if no help was found for WebPlugin use default
    boolean nohelp = false;
    // The help context comes first from the "help" parameter, then from the plugin. If the plugin
    // gives null or "undefined", the session's previous value is kept (or "nohelp" without a
    // session) and nohelp is set.
    if ((helpctxt = request.getParameter("help"))==null){
        if (wbClass == null || (helpctxt = wbClass.getHelpContextName(request)) == null || helpctxt.equals("undefined")){       
            if (session != null) {
                helpctxt = (String)session.getValue("helpContextName");
            } else {
              helpctxt = "nohelp";
            }
            nohelp = true;
            OMALogging.getInstance().write(1, "OAMWPUtil.processWebPlugin: No Help available for " + className);
         }
    }
        
    String appName;
    // When no help was found, the session's previous application name is kept, so the stored help
    // context and application name remain the pair from the same earlier page. Otherwise the "app"
    // parameter, then the plugin, then "oma" supply it.
    if (nohelp){
        if (session != null) {
          appName = (String)session.getValue("applicationName");
        } else {
          appName = "oma";
        }
    }else if ((appName = request.getParameter("app"))==null){
        if (wbClass == null || (appName = wbClass.getApplicationName()) == null || appName.equals("undefined")){       
        appName = "oma";
        OMALogging.getInstance().write(1, "OAMWPUtil.processWebPlugin: No Application Name available for " + className);
        }
    }
    
    try {
      // Help plugins leave the stored context untouched, so the session keeps the context and
      // application of the page shown before help.
      if (!(wbClass instanceof IOMAHelpWebPlugin)) { 
        if (session != null) {
            session.putValue("helpContextName",helpctxt);
            session.putValue("applicationName",appName);
        }
      } 
    } 
    catch (Exception e) {
      OMALogging.getInstance().write(1, "OAMWPUtil.processWebPlugin: "
             + "Exception during Help setting " + e.toString());
    }
    
    long finishtime = System.currentTimeMillis();
    OMALogging.getInstance().write(3, "OAMWPUtil.processWebPlugin: Elapsed time " + (finishtime - starttime));
  }

  // load a plugin class without initializing it and instantiate it only if it is of the expected type
  private static Object loadPlugin(String className, Class type) throws Exception {
    // Passing false skips static initialisers until the type check passes. A null className makes
    // Class.forName throw NullPointerException, which callers catch in their outer try blocks.
    Class cls = Class.forName(className, false, OMAWPUtil.class.getClassLoader());
    if (!type.isAssignableFrom(cls)) {
      throw new ClassCastException(className);
    }
    // newInstance calls the public no-argument constructor and rethrows its failures as checked
    // exceptions, which the callers' catch blocks handle.
    return cls.newInstance();
  }

  // escape a value placed inside a single-quoted XML attribute
  private static String xmlAttr(String value) {
    // Escapes the five XML special characters, so "a'b&c" becomes "a&apos;b&amp;c". value must be
    // non-null, and both callers check that first.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '\'': sb.append("&apos;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  //________________________________________________________
  public void submitWebPlugin(HttpServletRequest request,
                             HttpServletResponse response,
                             Locale locale, String type, String delimiter) 
                             throws ServletException, IOException {
    // Processes a form post by handing the request to a submit plugin and redirecting to the URL
    // it returns. Errors are written to the response as plain text instead of a page.
    response.setContentType(type);
    PrintWriter realout = response.getWriter();
    IOMASubmitWebPlugin dwbClass = null;
    HttpSession session =  request.getSession(false);
    OMAUserPreferences prefs = null;
    OMAServletUtil servUtil = null;
    String allRights = "";
    String userInfo = "OMACSUser";

    if (session != null) {
        prefs = (OMAUserPreferences)session.getValue("Preferences");
      try {
        Integer temptr = (Integer)session.getValue("UserRights");
        allRights = temptr.toString();
        userInfo = (String)session.getValue("UserInfo");
      } catch (Exception e) {
        realout.println("OMAWPUtil.submitWebPlugin : "+e.toString());
      }
    } // session non-null
    // userInfo can be null here only when a session exists without UserInfo, so the session is
    // non-null on this path.
    if (userInfo == null)
      userInfo = (String)session.getValue("UserInfo");

    try {
      String submitPlugin = request.getParameter("plugin");
      IOMAWebPlugin wPClass = null;
      dwbClass = (IOMASubmitWebPlugin) loadPlugin(submitPlugin, IOMASubmitWebPlugin.class);
      wPClass = (IOMAWebPlugin)dwbClass;
      // allRights stays "" without a session or stored rights. Integer.parseInt("") then throws
      // NumberFormatException, and the request ends with the error text from the catch below.
      // Otherwise the same all-bits rule as processWebPlugin applies.
      if ((Integer.parseInt(allRights) & wPClass.getRequiredUserRights()) == wPClass.getRequiredUserRights()) {
          try {
            wPClass.setUserRights(allRights);
            wPClass.setUserInfo(userInfo);
          }
          catch (ClassCastException cce) {}
          // setDataFromForm applies the submitted form and returns the redirect target.
          response.sendRedirect(dwbClass.setDataFromForm(request));

      } else {

          servUtil = new OMAServletUtil();
          servUtil.processOEMInfo(request,response,locale,type,delimiter,prefs,"noaccess.xsl");
          return;
      }
    } catch (Exception e) {
      realout.println("OMAWPUtil.submitWebPlugin : "+e.toString());
      realout.close();
      return;
    }
  }

  //________________________________________________________
  public boolean checkUserRights(HttpServletRequest request, int aRights)
                     throws ServletException, IOException {
    // Returns true only when every bit of aRights is present in the session's UserRights. With
    // aRights 0 it returns true even without a session or stored rights.
    HttpSession session =  request.getSession(false);
    int iUserRights = 0x00000000;
    String allRights = (new Integer(iUserRights)).toString();
    String userInfo = "OMACSUser";
    boolean retcode = false;

    // Get user rights
    if (session != null) {
      try {
          Integer temptr = (Integer)session.getValue("UserRights");
          allRights = temptr.toString();
          iUserRights = ((Integer)session.getValue("UserRights")).intValue();
      } catch (Exception e) {
        OMALogging.getInstance().write(1, "OMAWPUtil.checkUserrights: " + "Exception during UserRights extraction " + e.toString());
      }

      try {
          userInfo = (String)session.getValue("UserInfo");
      } catch (Exception e) {
        OMALogging.getInstance().write(1, "OMAWPUtil.checkUserrights: " + "Exception during UserInfo extraction " + e.toString());
      }
    }

    try {
      if ((iUserRights & aRights) == aRights)
        retcode = true;
      else
        retcode = false;
    } catch (Exception e) {
        OMALogging.getInstance().write(1, "OMAWPUtil.checkUserrights: " + "Exception during UserRights checking "+e.toString());
    }
    return retcode;
  }

  /**
   * A missing or "undefined" help parameter is stored as "nohelp".
   */
  public void setSessionHelpContext(HttpServletRequest request,String applicationName) {

    String helpctxt;
    if ((helpctxt = request.getParameter("help"))==null || helpctxt.equals("undefined")){
      helpctxt = "nohelp";
      OMALogging.getInstance().write(1, "OAMWPUtil.setSessionHelpContext: No Help available");
    }

    setSessionHelpContext( request, helpctxt, applicationName);
  }

  public void setSessionHelpContext(HttpServletRequest request,String helpContextName,String applicationName) {

    HttpSession session = null;

    // Without a session, nothing is stored.
    if ((session = request.getSession(false))!=null) {
      session.putValue("helpContextName",helpContextName);
      session.putValue("applicationName",applicationName);
    }
  }

  // method to get username attached to current session

  public String getUserName(HttpServletRequest request) {

    // Returns the part of UserInfo after the last backslash, trimmed, so "HOST\admin" gives
    // "admin". A name without a backslash is returned as stored, and a missing name or session
    // gives "Unknown".
    HttpSession session = null;
    String uName = null;
    int len = -1;
    String rName = null;
 
    if ((session = request.getSession(false))!=null) {
     try {
         uName = (String)session.getValue("UserInfo");
     } catch (Exception e) {
     }
    }

    if (uName == null) {
      rName = "Unknown";
      return rName;
    }

     if ((len = uName.lastIndexOf("\\")) != -1) {
        rName = uName.substring(len+1).trim();
     }
     else { 
        rName = uName;
     }
      return rName;
  }

  /**
   * The flag is stored as a string. A missing session, a missing attribute or a non-string value
   * caught as ClassCastException all give "false".
   */
  public String getServerRstFlag(HttpServletRequest request) {
    String retcode = null;
    HttpSession session = request.getSession(false);
    if (session != null) {
      try {
        retcode = (String)session.getValue("ServerRst");
      } catch (Exception e) {
      }
    }
    
    if (retcode != null) 
      return retcode;
    else
      return "false";
    
  }
  
  /**
   * Without a session the flag is not stored, so the getter keeps returning "false".
   */
  public void setServerRstFlag(HttpServletRequest request, String flag) {
      HttpSession session = request.getSession(false);
      if (session != null) {
         try {
             session.putValue("ServerRst",flag);
         }catch (Exception e) { }
      }
  }

  /**
   * Same defaulting as the server reset flag, under the "ServiceRst" key.
   */
  public String getServiceRstFlag(HttpServletRequest request) {
    String retcode = null;
    HttpSession session = request.getSession(false);
    if (session != null) {
      try {
        retcode = (String)session.getValue("ServiceRst");
      } catch (Exception e) {
      }
    }
    
    if (retcode != null) 
      return retcode;
    else
      return "false";
  }
  
  public void setServiceRstFlag(HttpServletRequest request, String flag) {
      HttpSession session = request.getSession(false);
      if (session != null) {
         try {
             session.putValue("ServiceRst",flag);
         }catch (Exception e) { }
      }
  }  

  /**
   * Same defaulting as the other flags, under the lower-case "closebrowser" key.
   */
  public String getCloseBrowserFlag(HttpServletRequest request) {
    String retcode = null;
    HttpSession session = request.getSession(false);
    if (session != null) {
      try {
        retcode = (String)session.getValue("closebrowser");
      } catch (Exception e) {
      }
    }
    
    if (retcode != null) 
      return retcode;
    else
      return "false";
  }
  
  public void setCloseBrowserFlag(HttpServletRequest request, String flag) {
      HttpSession session = request.getSession(false);
      if (session != null) {
         try {
             session.putValue("closebrowser",flag);
         }catch (Exception e) { }
      }
  }  

  // method to build the sender address for the current session user

  public String getFromAddress(HttpServletRequest request) {
    // Builds name@suffix from getUserName and the preferences' DNS suffix. A session holding
    // Preferences is required, since a null session or Preferences throws NullPointerException.
    OMAUserPreferences prefs;


    prefs = (OMAUserPreferences)request.getSession(false).getValue("Preferences");

    // generate from
    String from  = this.getUserName(request);
    from += '@';
    from += prefs.getDNSSuffix();

    return from;
  }
  
  

  // method to get client address attached to current session

  public String getRemoteIPAddress(HttpServletRequest request) {

    // getRemoteHost gives the client's host name, or its IP address when the container does not
    // resolve names.
    return request.getRemoteHost();

  }

  // common function to get stylesheet
  protected OMAStylesheetLoader getStylesheet(int sheetType, Locale locale, HttpSession session, String skin) {

    // For the data-area format, the loader is cached in the session under DAStylesheet. Later
    // calls in that session return it whatever locale or skin they pass. Other formats build a new
    // loader from a common, skin-independent sheet on every call.
    OMAStylesheetLoader stylesheet = null;
      OMACSUtil omacsUtil = new OMACSUtil();
    String xslPath = null;

    switch (sheetType) {
      case c_DataAreaFormat: 
        // stash the dataareas skin XSL preformatted
          if (session != null) {
          stylesheet = (OMAStylesheetLoader)session.getValue("DAStylesheet");
        }

        if (stylesheet == null) {  
          xslPath = omacsUtil.getXSLDocPath(locale, "oma", "web", skin, "DataArea.xsl");  
            OMALogging.getInstance().write(9, "OAMWPUtil.processWebPlugin: Using " + xslPath);
          stylesheet = new OMAStylesheetLoader(xslPath);
          if (session != null) {
            session.putValue("DAStylesheet",stylesheet);
          }
        }
        return stylesheet;

      case c_ListFormat:
        xslPath = omacsUtil.getXSLDocPath(locale,"oma","common","dalist.xsl");  
        break;
      case c_TableFormat:
        xslPath = omacsUtil.getXSLDocPath(locale,"oma","common","datable.xsl");  
        break;
      case c_SSVFormat:
        // falls through to use the custom delimiter sheet
		omacsUtil.getXSLDocPath(locale,"oma","common","dassv.xsl");
      // The SSV case reaches here as well, so SSV and custom-delimiter output share dacdv.xsl.
      case c_CustomDelimiterFormat:
        xslPath = omacsUtil.getXSLDocPath(locale,"oma","common","dacdv.xsl");  
        break;
      default:
        // XML and any unknown code fall back to the data-area sheet, which goes through the
        // session cache above.
        return getStylesheet(c_DataAreaFormat,locale,session,skin);
        
    }

    OMALogging.getInstance().write(9, "OAMWPUtil.processWebPlugin: Using " + xslPath);
    stylesheet = new OMAStylesheetLoader(xslPath);
    return stylesheet;
    
  }
  
  /**
   * Asks the "csda" data bridge for the user's delimiter by sending a command array, for example
   * {"omacmd=getcustomdelimiter", "omausrmask=6", "omausrinfo=<user>"}. It wraps the reply in an
   * OMA root and reads its CustomDelimiter value. "semicolon" is returned when the broker, session
   * or bridge is missing, when the reply or value is empty, or when either caught exception
   * occurs.
   */
  private String getCustomDelimiter(HttpSession session) {
      String sDelimiter = "";
      String sUserRights;
      String sUserInfo;
      String[] a_CmdParam;
      IOMADataBridge dataBridge;
      boolean bSetDefault = true;
      
      String l_key = "omacmd=getcustomdelimiter";
      String l_rights = "omausrmask=";
      String l_info = "omausrinfo=";

      DataBridgeBroker broker = DataBridgeBroker.getInstance();
      if ((broker != null) && (session != null)) {
          try {
              dataBridge = broker.getDataBridge("csda");
              if (dataBridge != null) {
                  // A session without UserRights throws NullPointerException here. It is not one
                  // of the caught types, so it reaches processWebPlugin's outer catch and its
                  // failure redirect.
                  sUserRights =  (new Integer(((Integer)session.getValue("UserRights")).intValue())).toString();
                  sUserInfo = (String)session.getValue("UserInfo");
                  a_CmdParam = new String[3];
                  a_CmdParam[0] = l_key;
                  a_CmdParam[1] = l_rights + sUserRights;
                  a_CmdParam[2] = l_info + sUserInfo;

                  try {
                      String sDelimiterXML = dataBridge.sendCmd(a_CmdParam);
                      
                      if ((sDelimiterXML != null) && (sDelimiterXML.compareTo("") != 0)) {
                          sDelimiterXML = "<OMA>" + sDelimiterXML + "</OMA>";
                          
                          OMACSUtil omacsUtil = new OMACSUtil();
                          
                          omacsUtil.getUstrFromXML(sDelimiterXML,"");
                          sDelimiter = omacsUtil.getUstrFromXML(sDelimiterXML,"CustomDelimiter");
                          
                          if ((sDelimiter != null) && (sDelimiter.compareTo("") != 0)) {
                              bSetDefault = false;
                          }
                
                          OMALogging.getInstance().write(9, "OMAWPUtil.getCustomDelimiter: sDelimiter " + sDelimiter);
                      }
                      OMALogging.getInstance().write(9, "OMAWPUtil.getCustomDelimiter: sDelimiterXML " + sDelimiterXML);
                  }   
                  catch (InvalidRequestException ire) {
                      OMALogging.getInstance().write(9, "OMAWPUtil.getCustomDelimiter: " + ire.toString());
                  }
              }
          }
          catch (InitializationException ie) {
              OMALogging.getInstance().write(9, "OMAWPUtil.getCustomDelimiter: " + ie.toString());
          }
      }
      
      if (bSetDefault) {
          sDelimiter = "semicolon";
      }
      
      return sDelimiter;
  }
}
