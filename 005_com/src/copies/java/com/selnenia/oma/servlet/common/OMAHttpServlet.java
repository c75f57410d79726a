package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.DellEncrypt;
import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMANtlmAuthenticate;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.common.Util;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.registration.OMASessionEvent;
import com.selnenia.oma.webplugins.IOMAHelpWebPlugin;
import com.selnenia.oma.webplugins.IOMAWebPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * <P>
 * This class provides support for the generic functionality of Managed
 * Systems Services servlets.
 * </P>
 * 
 */
public class OMAHttpServlet extends HttpServlet {

    public final static String USERRIGHTSSTR = "UserRights";

    public final static String USERINFOSTR = "UserInfo";

    public final static String SVRRSTFLAG = "ServerRst";

    public final static String SHTDWNFLAG = "false";

    public final static String SERVICERSTFLAG = "ServiceRst";

    public final static String SERVICEFLAG = "false";

    public final static String CLOSEBROWSER = "closebrowser";

    public final static String CLBRWSRMODE = "false";

    protected static String getContentHeader() {
        String contentHeader = "text/html; charset=UTF-8";
        String jVersion = System.getProperty("java.version");
        jVersion = jVersion.substring(0, Math.min(3, jVersion.length()));
        if (jVersion.equals("1.1")) {
            contentHeader = "text/html; charset=UTF8";
        }
        return contentHeader;
    }

    /**
     * Determines the locale and charset to use for the response from the
     * browser's Accept-Language header, overridden by a locale stored in the
     * session, if any.
     * 
     * @param req
     *            HTTP request assocaiated with the session
     * @param resp
     *            HTTP response assocaiated with the session
     * @return Vector holding the Locale and the charset
     */
    public Vector getBrowserInfo(HttpServletRequest req, HttpServletResponse resp) {
        // check browser information
        String browserLanguage;
        String browserCharset; // unused
        String forcedCharset;
        Locale loc;
        Locale theLoc;
        String theCharset;
        HttpSession session;
        /* get the browser info from the request */
        browserLanguage = req.getHeader("Accept-Language");
        browserCharset = req.getHeader("Accept-Charset");

        theLoc = loc = new Locale("en", "US"); // just in case one of the
                                                // 'getcharset' calls fails
        theCharset = Util.getCharsetForLocale(loc);
        if (browserLanguage != null) {
            /*
             * the browser language might hold several languages, try them in turn
             */

            StringTokenizer st = new StringTokenizer(browserLanguage, ",");
            while (st.hasMoreTokens()) {
                browserLanguage = "en-US"; // just in case one of the
                                            // 'getLocaleForLanguage' calls
                                            // fails:
                loc = Util.getLocaleForLanguage(browserLanguage);
                browserLanguage = st.nextToken();
                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.getBrowserInfo: lang=" + browserLanguage);

                // Chinese-Taiwan keeps the en-US fallback locale
                if (!browserLanguage.equals("zh-tw")) {
                    loc = Util.getLocaleForLanguage(browserLanguage);
                }

                OMALogging.getInstance().write(9, "OMAHttpServlet.getBrowserInfo: loc=" + loc);
                String langCharset = Util.getCharsetForLocale(loc);

                if (langCharset != null) {
                    theLoc = loc; // save the loc and break out
                    theCharset = langCharset;
                    break;
                }
            } // end of while... (leaves theLoc at the current value which
                // corresponds to the theCharset)
        } // end of if(browserLanguage != null)
        /*
         * Setup a forced charset, if any.
         */
        session = req.getSession(false);
        if (session != null) {
            loc = (Locale) session.getValue("BrowserLanguage");
            if (loc != null) {
                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.getBrowserInfo: BrowserLanguage=" + loc.getLanguage()
                                + " retrieved from session variable=" + session.toString());
                forcedCharset = Util.getCharsetForLocale(loc);
                if (forcedCharset != null) {
                    OMALogging.getInstance().write(9,
                            "OMAHttpServlet.getBrowserInfo: forcedCharset=" + forcedCharset);
                    theLoc = loc; // save the loc and...
                    theCharset = forcedCharset; // ...break out
                } // else leave theLoc/theCharset unchanged.
            }
        } // end of if(session...)
        OMALogging.getInstance().write(9,
                "OMAHttpServlet.getBrowserInfo: returning final locale lang=" + theLoc.getLanguage() + " and charset="
                        + theCharset);
        /*
         * Return the result . . .
         */
        return setVectorLocChar(theLoc, theCharset);
    }

    // setVector function sets the locale and charset in an Vector and return
    // that vector
    public Vector setVectorLocChar(Locale _locale, String _charSet) {
        Vector v = new Vector();
        v.addElement(_locale);
        v.addElement(_charSet);
        return v;
    }

    // getLocale and getCharSet functions get the Locale and CharSet by calling
    // getBrowerInfo function
    /**
     * Utility method for retrieving Locale from the browser information
     * 
     * @param request
     *            HTTP request assocaiated with the session
     * @param response
     *            HTTP response assocaiated with the session
     * @return loc Locale retrieved from the browser
     */
    public Locale getLocale(HttpServletRequest request, HttpServletResponse response) {
        Locale loc = null;
        Vector v = (Vector) getBrowserInfo(request, response);
        loc = (Locale) (v.elementAt(0));
        return loc;
    } // end of getLocale

    /**
     * Utility method for retrieving Charset from the browser information
     * 
     * @param request
     *            HTTP request assocaiated with the session
     * @param response
     *            HTTP response assocaiated with the session
     * @return charSet Charset retrieved from the browser
     */
    public String getCharset(HttpServletRequest request, HttpServletResponse response) {
        String charSet = null;
        Vector v = (Vector) getBrowserInfo(request, response);
        charSet = (v.elementAt(1)).toString();
        return charSet;
    } // end of getCharset

    /**
     * Utility method for getting StackTrace of a Throwable as a String
     * 
     * @param i_Throw
     *            Throwable whose stacktrace needs to be converted to a string
     * @return String The string representation of stack trace
     */
    public String getStackTraceAsString(Throwable i_Throw) {
        ByteArrayOutputStream s_ErrorStream = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(s_ErrorStream, true);
        i_Throw.printStackTrace(pw);
        return s_ErrorStream.toString();
    }

    /**
     * function to get browser language from the request
     * 
     * @param request
     *            HTTP request assocaiated with the session
     * @return String browser language
     */
    public String getBrowserLanguage(HttpServletRequest request) {
        return request.getHeader("Accept-Language");
    }

    /**
     * function to get browser charset from the request
     * 
     * @param request
     *            HTTP request assocaiated with the session
     * @return String browser charset
     */
    public String getBrowserCharset(HttpServletRequest request) {
        return request.getHeader("Accept-Charset");
    }

    /** Object rendering convenience method */
    public void convertXml(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String pluginName = req.getParameter("plugin");
        if (pluginName != null) {
            convertXml(req, resp, pluginName);
        } else {
            OMALogging.getInstance().write(9, "OMAHttpServlet.convertXml(req,resp): Missing 'plugin' parameter.");
            resp.setContentType(OMAHttpServlet.getContentHeader());
            resp.getWriter().close();
        }
    }

    public final void init() throws ServletException {}

    /**
     * Object rendering method
     * 
     * @param request
     *            HTTP request assocaiated with the session
     * @param response
     *            HTTP response assocaiated with the session
     * @param pluginName
     *            Full name of plugin to be loaded
     * @throws ServletException
     *             if an error occurs
     * @throws IOException
     *             if an error occurs
     */
    public void convertXml(HttpServletRequest request, HttpServletResponse response, String pluginName)
            throws ServletException, IOException {
        String rightsStr;
        String userInfoStr;
        StringBuffer sbXml;
        String pluginXml; // text returned by the plugin
        String xslPathFile; // default stylesheet
        OMAStylesheetLoader tf;
        OMAUserPreferences prefs;
        Locale loc;
        IOMAWebPlugin plugin;
        HttpSession session;

        response.setContentType(OMAHttpServlet.getContentHeader());
        PrintWriter output = response.getWriter();

        session = request.getSession(false);

        // get user info
        userInfoStr = "OMACSUser";
        rightsStr = (new Integer(0)).toString();
        if (session != null) {
            userInfoStr = (String) session.getValue(USERINFOSTR);
            if (userInfoStr == null)
                userInfoStr = "OMACSUser";
            rightsStr = (session.getValue(USERRIGHTSSTR) == null) ? null
                    : session.getValue(USERRIGHTSSTR).toString();
            if (rightsStr == null)
                rightsStr = (new Integer(0)).toString();
        }

        try {

            /* get work plugin instance */
            OMALogging.getInstance().write(9, "OMAHttpServlet.convertXml: creating plugin " + pluginName);
            // Only a web plugin class is initialized and created
            Class pluginClass = Class.forName(pluginName, false, OMAHttpServlet.class.getClassLoader());
            if (!IOMAWebPlugin.class.isAssignableFrom(pluginClass)) {
                throw new ClassCastException(pluginName);
            }
            plugin = (IOMAWebPlugin) pluginClass.newInstance();
            plugin.setWebPlugin();

            /* Get browser locale */
            loc = getLocale(request, response);
            plugin.setLocale(loc);

            /* Set user rights */
            plugin.setUserRights(rightsStr);

            /* Set user info */
            plugin.setUserInfo(userInfoStr);

            // Execute command and/or get context name; store it in the session
            // unless undefined
            String helpContextName = "nohelp";
            if ((helpContextName = plugin.getHelpContextName(request)) != null) {
                if (!helpContextName.equals("undefined")) {
                    try {
                        if (!(plugin instanceof IOMAHelpWebPlugin) && session != null)
                            session.putValue("helpContextName", helpContextName);
                    } catch (Exception e) {
                        OMALogging.getInstance().write(1,
                                "OAMWPUtil.processWebPlugin: Exception during Help setting " + e.toString());
                    }
                }
            }

            /* pre-load stylesheet */
            tf = null;
            xslPathFile = plugin.getXSLPath();
            if (xslPathFile != null)
                tf = new OMAStylesheetLoader(xslPathFile);

            /* get user preferences */
            prefs = null;
            if (session != null)
                prefs = (OMAUserPreferences) session.getValue("Preferences");
            if (prefs == null)
                prefs = new OMAUserPreferences("system");

            sbXml = new StringBuffer();
            OMACSUtil csu = new OMACSUtil();
            String strLocationAndAttribis = csu.getLocationAttributes(prefs, loc);
            sbXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA " + strLocationAndAttribis + ">");
            sbXml.append("<OMAUserRights>" + rightsStr + "</OMAUserRights>");
            sbXml.append(plugin.getXMLString(request));
            sbXml.append("</OMA>");

            pluginXml = sbXml.toString();

            OMALogging.getInstance().write(9, "OMAHttpServlet.convertXml: data from plugin\n" + pluginXml);
            /* render it with the stylesheet and send it to the client */
            if (tf == null)
                tf = new OMAStylesheetLoader(plugin.getXSLPath(request));
            tf.process(new StringReader(pluginXml), output);
        } catch (Exception e) {
            OMALogging.getInstance().write(9, "OMAHttpServlet.convertXml: exception - " + e.toString());
        }
        output.close();
    }

    /* convenience method for context help */
    public String getDocumentBase(HttpServletRequest request, HttpServletResponse response) {
        StringBuffer docBase = new StringBuffer();
        Locale loc = new Locale("en", "US");

        loc = getLocale(request, response);

        docBase.append(request.getScheme());
        docBase.append("://");
        docBase.append(request.getServerName());
        docBase.append(":");
        docBase.append(request.getServerPort());
        docBase.append("/oma/docs/");
        docBase.append(loc);

        return docBase.toString();
    }

    /** Method for login user into the application */
    protected final synchronized HttpSession loginUser(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        HttpSession session = request.getSession(false);
        if (session != null) /* valid session */
            return session;

        String sdomainName = (String) request.getParameter("domain");
        String sUserName = (String) request.getParameter("user");
        String sPassword = (String) request.getParameter("password");
        if (sPassword == null)
            sPassword = "";

        return loginUser(request, response, sdomainName, sUserName, sPassword);
    }

    /** Method for login user into the application */
    protected final synchronized HttpSession loginUser(HttpServletRequest request, HttpServletResponse response,
            String sdomainName, String sUserName, String sPassword) throws ServletException, IOException {
        int sUserRights = 0;
        HttpSession session = request.getSession(false);

        OMALogging.getInstance().write(9, "loginUser.OMAHttpServlet, session=" + session);
        OMALogging.getInstance().write(9, "loginUser.OMAHttpServlet, sdomainName=" + sdomainName);
        OMALogging.getInstance().write(9, "loginUser.OMAHttpServlet, sUserName=" + sUserName);

        // if there is session with an ntlm principal, return the session
        if (session != null && OMANtlmAuthenticate.loggedOnUsingSSO(request)) {
            OMALogging.getInstance().write(9, "OMAHttpServlet.login, returning session not null");
            return session;
        }

        // otherwise we need to logon manually
        StringBuffer presentUri = null;
        String scheme = request.getScheme();
        boolean encr = false;
        DellEncrypt dellEncr = null;

        if (scheme == null)
            return null;
        encr = ("https".equals(scheme)) ? false : true;
        if (encr)
            dellEncr = new DellEncrypt();
        String sApplication = (String) request.getParameter("application");
        if (sApplication == null) {
            sApplication = "pref";
        }
        String hName = null;

        /*
         * get user handle and save it in user session, and save user rights
         */
        String sXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
        String wNoAuth = System.getProperty("om.mnf.noauth");
        if (wNoAuth != null && wNoAuth.equalsIgnoreCase("true")) {
            sUserRights = 7;
            sUserName = "";
        } else {
            sdomainName = (sdomainName == null) ? "" : sdomainName;
            sdomainName = CharConverter.toEscapeString(0, sdomainName, CharConverter.getDefaultCharSet());

            if (sUserName != null) {
                sUserName = CharConverter.toEscapeString(0, sUserName, CharConverter.getDefaultCharSet());
            } else
                return null;

            if (sPassword != null) {
                if (encr) {
                    sPassword = DellEncrypt.DellDecryptEx(sPassword.getBytes()).toString();
                }
                sPassword = CharConverter.toEscapeString(0, sPassword, CharConverter.getDefaultCharSet());
            }

            try {

                // get an instance of CSDA object
                IOMADataBridge iomaDataBridge = DataBridgeBroker.getInstance().getDataBridge("csda");

                // calling the sendCmd() method to get user rights
                String[] cmdArray = new String[sPassword == null ? 9 : 10];
                String sLocalLogin = request.getParameter("locallogin");
                OMALogging.getInstance().write(9, "value of on mean AD auth, slocalLogin=" + sLocalLogin);
                String sManualLogin = request.getParameter("manuallogin");
                OMALogging.getInstance()
                        .write(9, "true for login via login page, sManualLogin=" + sManualLogin);
                String sLocalFlag = sLocalLogin;
                if (sManualLogin != null) {
                    if (sLocalLogin != null) {
                        sLocalFlag = "FALSE";
                    } else {
                        sLocalFlag = "TRUE";
                    }
                } else {
                    if (sLocalLogin != null && !sLocalLogin.equalsIgnoreCase("FALSE")) {
                        if (sLocalLogin.equalsIgnoreCase("TRUE")) {
                            sLocalFlag = "TRUE";
                        }
                    } else {
                        sLocalFlag = "FALSE";
                    }
                }
                hName = "";
                try {
                    InetAddress host = InetAddress.getLocalHost();
                    hName = host.getHostName();
                } catch (UnknownHostException e) {
                    hName = " ";
                }
                cmdArray[0] = "omacmd=getuserrights";
                cmdArray[1] = "ipaddr=" + request.getRemoteHost();
                cmdArray[2] = "domain=" + sdomainName;
                cmdArray[3] = "user=" + sUserName;
                cmdArray[4] = "omausrmask=LoginServlet";
                cmdArray[5] = "omausrinfo=" + (new Integer(7).toString());
                cmdArray[6] = "program=" + sApplication;
                cmdArray[7] = "localLogin=" + sLocalFlag;
                cmdArray[8] = "computerName=" + hName;
                // If password is being sent
                if (sPassword != null)
                    cmdArray[9] = "password=" + sPassword;
                OMALogging.getInstance()
                        .write(1, "OMAHttpServlet.loginUser: sending parameters to getuserrights.c, " + "domain="
                                + sdomainName + " user=" + sUserName + " program=" + sApplication + " localLogin="
                                + sLocalFlag + " computerName=" + hName);
                try {
                    sXML += iomaDataBridge.sendCmd(cmdArray);
                    /* call sendCmd to retrieve session token */
                    OMALogging.getInstance().write(9, "sXML:" + sXML);

                } catch (InvalidRequestException ex) {
                    OMALogging.getInstance().write(1,
                            "OMAHttpServlet.loginUser: InvalidRequestException:  " + ex, ex);
                }
            } catch (InitializationException e) {
                OMALogging.getInstance().write(1, "OMAHttpServlet.loginUser: Initialization Exception", e);
            }
            sXML += "</OMA>";
            OMACSUtil csUtil = new OMACSUtil();

            /* retrieve user rights from the XML document */
            sUserRights = csUtil.getIntFromXML(sXML, "UserRightsMask");

            /*
             * check whether the user rights is lesser than the required one. If
             * so, display loginMsg with rights level
             */
            if (sUserRights <= 0) {
                OMALogging.getInstance()
                        .write(1, "OMAHttpServlet.loginUser: " + sUserName + ":" + sUserRights);
                response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);

                if ((sXML.indexOf("UserAccess")) != -1) {
                    response.setHeader("Location", "/omalogin.html?msgStatus=false&denyLevel="
                            + csUtil.getAstrFromXML(sXML, "UserAccess"));
                } else {
                    response.setHeader("Location", "/omalogin.html?msgStatus=false");
                }
                return null;
            }
            if (!sdomainName.equals("")) {
                sUserName = sdomainName + "\\" + sUserName;
            }
        }
        // session management
        session = request.getSession(true);
        session.putValue(USERRIGHTSSTR, new Integer(sUserRights));
        session.putValue(USERINFOSTR, sUserName);
        session.putValue("CurrentProgram", sApplication);
        if (!sApplication.equalsIgnoreCase("pref")) {
            session.putValue("PrevProgram", sApplication);
        }
        if (sApplication.equalsIgnoreCase("pref"))
            session.putValue("ApplicationList", "noApp");
        session.putValue("contextHelpname", "login.html");
        session.putValue(SVRRSTFLAG, SHTDWNFLAG);
        session.putValue(SERVICERSTFLAG, SERVICEFLAG);
        session.putValue(CLOSEBROWSER, CLBRWSRMODE);
        session.putValue("queryMode", "");

        String userHandle = OMACSUtil.getInstance().getUstrFromXML(sXML, "UserHandle");
        if (userHandle != null && userHandle.length() > 0) {
            session.putValue("UserHandle", userHandle);
            OMALogging.getInstance().write(5, "OMAHttpServlet.loginUser: User Handle - " + userHandle);
        }
        OMALogging.getInstance().write(5, "OMAHttpServlet.loginUser: " + sUserName + ":" + sUserRights);

        /* store user preference into the session */
        session.putValue("Preferences", new OMAUserPreferences(sUserName));

        OMASessionEvent event = new OMASessionEvent(sUserName, sUserRights, session.getId());
        OMARegistrationEngine engine = OMARegistrationEngine.getInstance();
        engine.notifyUserLoggedIn(event);

        response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
        String sflag = request.getParameter("flag");
        if (sflag == null)
            sflag = "false";
        if (sflag.compareTo("true") != 0) {
            presentUri = HttpUtils.getRequestURL(request);
            presentUri.append("?").append(request.getQueryString());

            if ((sXML.indexOf("UserAccess")) != -1) {
                OMACSUtil csUtil = new OMACSUtil();
                presentUri.append("&denyLevel=" + csUtil.getAstrFromXML(sXML, "UserAccess"));
            }

            response.setHeader("Location", presentUri.toString());
        } else {
            response.setHeader("Location", "/omatasks.html");
        }
        return session;
    }

    /** Method for logout user from the application */
    protected final boolean logoutUser(HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        int iUserRights = 0;

        if (session != null) {

            response.setHeader("Connection", "close");
            response.setHeader("expires", "-1");

            // Receive user info from the session
            String userInfo = (session.getValue(OMAHttpServlet.USERINFOSTR) == null) ? ""
                    : session.getValue(OMAHttpServlet.USERINFOSTR).toString();

            OMAWPUtil wpUtil = new OMAWPUtil();

            /*
             * call an event from this utility class to log the event of logging
             * out
             */
            OMACSUtil csUtil = new OMACSUtil();

            try {
                iUserRights = (session.getValue(OMAHttpServlet.USERRIGHTSSTR) == null) ? 0
                        : ((Integer) session.getValue(OMAHttpServlet.USERRIGHTSSTR)).intValue();
                String sUserRights = (session.getValue(OMAHttpServlet.USERRIGHTSSTR) == null) ? ""
                        : ((Integer) session.getValue(OMAHttpServlet.USERRIGHTSSTR)).toString();
            } catch (Exception e) {
                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.logoutUser: Exception during UserRights conversion " + e.toString());
            }

            String logoutEventDesc = "";
            if (iUserRights == 1) {
                logoutEventDesc = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"user\"/>";
            } else if (iUserRights == 3) {
                logoutEventDesc = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"poweruser\"/>";
            } else if (iUserRights == 7) {
                logoutEventDesc = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"admin\"/>";
            } else {
                logoutEventDesc = "<SMStatus>-1</SMStatus><Parameter name=\"priviliges\" value=\"none\"/>";
            }
            logoutEventDesc += "<Parameter name=\"ipaddr\" value=\"" + wpUtil.getRemoteIPAddress(request) + "\"/>";
            if (!userInfo.equals("")) {
                csUtil.appendToCmdLog(5302, userInfo, "CSDA", logoutEventDesc, 4);
            }

            // get user handle
            String userHandle = (String) session.getValue("UserHandle");

            if (userHandle != null) {
                /*
                 * call sendCmd to terminate the session associated with user
                 * handle
                 */
                try {
                    IOMADataBridge iomaDataBridge = DataBridgeBroker.getInstance().getDataBridge("csda");

                    // calling the sendCmd() method to call termsession
                    String[] cmdArray = new String[4];
                    cmdArray[0] = "omacmd=termsession";
                    cmdArray[1] = "userhandle=" + userHandle;
                    cmdArray[2] = "omausrmask=LoginServlet";
                    cmdArray[3] = "omausrinfo=" + userInfo;

                    String response2 = iomaDataBridge.sendCmd(cmdArray);
                    OMALogging.getInstance().write(9,
                            "OMAHttpServlet.logoutUser: termsession: " + response2);

                } catch (Exception ex) {
                    OMALogging.getInstance().write(1,
                            "OMAHttpServlet.logoutUser: Exception:  " + ex, ex);
                }
            }

            // Invalidate the session
            session.invalidate();
            return true;
        }
        return false;
    }

    /* NTLM Authentication utilities */
    // ----------- start NTLM auth support ------------

    /**
     * Method for checking and processing NTLM authentication (network login).
     * Returns the session object if principal found is valid user, which is
     * true only if user has valid server session. If no user credentials
     * indicated, then a query signal the user agent (server) for NTLM
     * credentials. A return of session == null indicates that no user or
     * invalid user credentials. An OM signal needs to be
     * returned to the caller in these cases.
     * 
     * @param request The servlet request
     * @param response The servlet response
     * @return session information the principal is valid and has a 
     *          server session; null if no user credentials or user is not valid
     */
    protected Object processNtlmLogin(HttpServletRequest request, HttpServletResponse response) {

        OMALogging.getInstance().write(9,
                "In processNtlmLogin, sApplication: " + (String) request.getParameter("application"));

        String authorizationBlob;
        /* digest the authorization request. */
        authorizationBlob = request.getHeader("Authorization");
        try {
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.processNtlmLogin, Authorization Header:" + authorizationBlob);

            if (OMANtlmAuthenticate.isAuthorizationHeaderSSO(request)) {
                // strip the auth method from the Authorization header
                String type3 = authorizationBlob.substring(OMANtlmAuthenticate.getAuthMethodLength());
                byte[] type3bytesFromClient = type3.getBytes();

                String uuFromClient = new String();
                for (int i = 0; i < type3bytesFromClient.length; i++) {
                    uuFromClient = uuFromClient + Byte.toString(type3bytesFromClient[i]);
                }

                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.processNtlmLogin, uuencoded from client byte[]=" + uuFromClient);

                String type3hexString = OMANtlmAuthenticate.toHexString(type3bytesFromClient);

                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.processNtlmLogin, before call to ssoLoginUser, hexString=" + type3hexString);

                Object ssoLoginExit = ssoLoginUser(request, response, type3hexString);

                // only time return when cast is String is we
                // need to send a response
                if (ssoLoginExit instanceof String) {
                    OMALogging.getInstance().write(9,
                            "OMAHttpServlet.processNtlmLogin, returned from ssoLoginUser, hex string="
                                    + (String) ssoLoginExit);

                    char[] blob2send = OMANtlmAuthenticate.convertHexString((String) ssoLoginExit);
                    String blobStr = new String(blob2send);
                    OMALogging.getInstance().write(9,
                            "OMAHttpServlet.processNtlmLogin, blobStr size:" + blobStr.length());

                    response.setHeader("WWW-Authenticate", OMANtlmAuthenticate.AUTH_METHOD + " " + blobStr);

                    OMALogging.getInstance().write(9,
                            "OMAHttpServlet.processNtlmLogin, sending to client the following:");
                    OMALogging.getInstance()
                            .write(9,
                                    "WWW-Authenticate " + OMANtlmAuthenticate.AUTH_METHOD + " " + blobStr);
                    response.setStatus(401);
                    response.setContentLength(0);

                    return (Object) null; // return to client for second
                                            // Authorization header
                } else {

                    return ssoLoginExit;
                }
            } else {
                // send a message with blob to client to send a request for
                // credentials;return the response to send to client
                // this is primer for SSO
                response.setHeader("WWW-Authenticate", OMANtlmAuthenticate.AUTH_METHOD);
                response.setHeader("Connection", "close");
                response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                OMAUserPreferences prefs;
                prefs = new OMAUserPreferences("system");
                OMAServletUtil servletUtil = new OMAServletUtil();
                servletUtil.processOEMInfo(request, response, getLocale(request, response), getContentHeader(),
                        getDocumentBase(request, response), prefs, "login.xsl");

                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.processNtlmLogin, returning Unauthorized, WWW-Authenticate: "
                                + OMANtlmAuthenticate.AUTH_METHOD);
                return (Object) null;
            }

        } catch (Exception e) {
            // log the exception and report no valid user
            OMALogging.getInstance().write(1, "OMAHttpServlet.processNtlmLogin, Exception=" + e);
            e.printStackTrace();
            return (Object) null;
        }
    }

    /** Method for login user into the application using principal (NTLM) */
    protected final synchronized Object ssoLoginUser(HttpServletRequest request, HttpServletResponse response,
            String type3hexString) throws ServletException, IOException {

        String sUserInfoLabel = USERINFOSTR;
        String sUserNameLabel = "username";
        String sDomainNameLabel = "domainName";

        int iPrincipalUserRights = 0;

        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoLoginUser, getRequestedSessionId() = " + request.getRequestedSessionId());

        HttpSession session = request.getSession(false);
        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoLoginUser, session=" + session);

        StringBuffer presentUri = null;
        String converterOutput = "";

        // get SSPI blob from request
        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoLoginUser SSPIBlob=" + type3hexString);

        /*
         * get user rights and save it in user session
         */
        String sXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";

        String sLocalLogin = request.getParameter("locallogin");
        OMALogging.getInstance().write(9,
                "slocalLogin" + sLocalLogin);
        String sManualLogin = request.getParameter("manuallogin");
        OMALogging.getInstance().write(9,
                "sManualLogin=" + sManualLogin);
        String sLocalFlag = sLocalLogin;
        if (sManualLogin != null) {
            if (sLocalLogin != null) {
                sLocalFlag = "FALSE";
            } else {
                sLocalFlag = "TRUE";
            }
        } else {
            if (sLocalLogin != null && !sLocalLogin.equalsIgnoreCase("FALSE")) {
                if (sLocalLogin.equalsIgnoreCase("TRUE")) {
                    sLocalFlag = "TRUE";
                }
            } else {
                sLocalFlag = "FALSE";
            }
        }

        String sApplication = (String) request.getParameter("application");
        if (sApplication == null) {
            sApplication = "pref";
        }
        String hName = "";
        try {
            InetAddress host = InetAddress.getLocalHost();
            hName = host.getHostName();
        } catch (UnknownHostException e) {
            hName = " ";
        }

        try {
            // get an instance of CSDA object
            IOMADataBridge iomaDataBridge = DataBridgeBroker.getInstance().getDataBridge("csda");

            // calling the sendCmd() method to get user rights
            String[] cmdArray = new String[12];
            cmdArray[0] = "omacmd=getuserrights";
            cmdArray[1] = "ipaddr=" + request.getRemoteHost();
            // credentials come via the SSO blob, so domain and user
            // are sent as dummy values
            cmdArray[2] = "domain=dummy";  
            cmdArray[3] = "user=dummy"; 
            cmdArray[4] = "omausrmask=LoginServlet";
            cmdArray[5] = "omausrinfo=" + (new Integer(7).toString());
            cmdArray[6] = "program=" + sApplication;
            cmdArray[7] = "SSO=true"; 
            cmdArray[8] = "localLogin=" + sLocalFlag;
            cmdArray[9] = "computerName=" + hName;
            cmdArray[10] = "blob=" + type3hexString;

            // save session now as need session id to make call
            session = request.getSession(true);
            OMANtlmAuthenticate.setSSOInProgressState(session, true);

            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoLoginUser, sending sessionID=" + session.getId());

            cmdArray[11] = "sessionID=" + session.getId();

            OMALogging.getInstance().write(1,
                    "OMAHttpServlet.ssologinUser: sending program=" + sApplication);

            try {

                /* call sendCmd to retrieve user rights */
                converterOutput = iomaDataBridge.sendCmd(cmdArray);
                sXML += converterOutput;
                OMALogging.getInstance().write(9, "sXML:" + sXML);

            } catch (InvalidRequestException ex) {
                OMALogging.getInstance().write(1,
                        "OMAHttpServlet.ssologinUser: InvalidRequestException:  " + ex, ex);
            }

        } catch (InitializationException e) {
            OMALogging.getInstance().write(1,
                    "OMAHttpServlet.loginUser: Initialization Exception", e);
        }

        sXML += "</OMA>";
        OMACSUtil csUtil = new OMACSUtil();

        // get blob from XML, if so just send response
        String blob = csUtil.getAstrFromXML(sXML, "SSPIBlob");
        if (blob != null) {
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoLoginUser, length=" + blob.length() + " outSSPIBlob=" + blob);

            return (Object) blob; // return to be sent to client

        }

        OMALogging.getInstance()
                .write(9, "OMAHttpServlet.ssoLoginUser, no SSPI blob returned, see if authenticated ");

        OMANtlmAuthenticate.setSSOInProgressState(session, false);

        /* retrieve user rights from the XML document */
        iPrincipalUserRights = csUtil.getIntFromXML(sXML, "UserRightsMask");

        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoLoginUser, uRights=" + iPrincipalUserRights);
         /*
          * check whether the user rights is lesser than the required one. If so,
          * display loginMsg with rights level
          */
        if (iPrincipalUserRights <= 0) {

            response.setHeader("WWW-Authenticate", OMANtlmAuthenticate.AUTH_METHOD);
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoLogin, returning Unauthorized, WWW-Authenticate: "
                            + OMANtlmAuthenticate.AUTH_METHOD);

            OMAUserPreferences prefs;
            prefs = new OMAUserPreferences("system");
            OMAServletUtil servletUtil = new OMAServletUtil();
            servletUtil.processOEMInfo(request, response, getLocale(request, response), getContentHeader(),
                    getDocumentBase(request, response), prefs, "login.xsl");
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoLogin, returning login page html");
            return (Object) null;
        }

        String sUserName = csUtil.getAstrFromXML(sXML, "domainUser");
        if (sUserName == null || sUserName.equals(""))
            sUserName = sDomainNameLabel + "\\" + sUserName;

        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoLoginUser, session=" + session);

        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoLoginUser, setting user rights=" + iPrincipalUserRights);

        session.putValue(USERRIGHTSSTR, new Integer(iPrincipalUserRights));
        session.putValue(sUserInfoLabel, sUserName);
        session.putValue("CurrentProgram", sApplication);
        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoLoginUser, sApplicationName " + sApplication);
        if (!sApplication.equalsIgnoreCase("pref")) {
            OMALogging.getInstance()
                    .write(9,
                            "OMAHttpServlet.ssoLoginUser, setting PrevProgram in session: "
                                    + sApplication);
            session.putValue("PrevProgram", sApplication);
        }
        if (sApplication.equalsIgnoreCase("pref"))
            session.putValue("ApplicationList", "noApp");
        session.putValue("contextHelpname", "login.html");
        session.putValue(SVRRSTFLAG, SHTDWNFLAG);
        session.putValue(SERVICERSTFLAG, SERVICEFLAG);
        session.putValue(CLOSEBROWSER, CLBRWSRMODE);

        String userHandle = OMACSUtil.getInstance().getUstrFromXML(sXML, "UserHandle");
        if (userHandle != null && userHandle.length() > 0) {
            session.putValue("UserHandle", userHandle);
            OMALogging.getInstance().write(5,
                    "OMAHttpServlet.ssoLoginUser: User Handle - " + userHandle);
        }

        session.putValue("queryMode", "");
        OMALogging.getInstance().write(5,
                "OMAHttpServlet.ssologinUser: " + sUserName + ":" + iPrincipalUserRights);

        /* store user preference into the session */
        session.putValue("Preferences", new OMAUserPreferences(sUserName));

        OMASessionEvent event = new OMASessionEvent(sUserName, iPrincipalUserRights, session.getId());
        OMARegistrationEngine engine = OMARegistrationEngine.getInstance();
        engine.notifyUserLoggedIn(event);

        response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
        String sflag = request.getParameter("flag");
        if (sflag == null)
            sflag = "false";
        if (sflag.compareTo("true") != 0) {
            presentUri = HttpUtils.getRequestURL(request);
            presentUri.append("?").append(request.getQueryString());
            if ((sXML.indexOf("UserAccess")) != -1) {
                presentUri.append("&denyLevel=" + csUtil.getAstrFromXML(sXML, "UserAccess"));
            }

            response.setHeader("Location", presentUri.toString());
        } else {
            response.setHeader("Location", "/omatasks.html");
        }

        /*
         * on a no-error call to this method, return the session so the calling
         * method can determine whether successful or not
         */
        response.setStatus(HttpServletResponse.SC_OK);
        return (Object) session;
    }

    protected void redirectLocation(HttpSession session, HttpServletResponse response) {
        OMALogging.getInstance().write(9,
                "OMAHttpServlet.redirectLocation, session=" + session);
        if (session != null) {
            response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
            String progName = (String) session.getValue("CurrentProgram");
            if (progName != null && progName.equalsIgnoreCase("pref")) {
                OMALogging.getInstance().write(9, "setHeader= OMSAStart");
                response.setHeader("Location", "/servlet/OMSAStart?mode=pref");
            } else {
                OMALogging.getInstance().write(9, "setHeader= omatasks.html");
                response.setHeader("Location", "/omatasks.html");
            }

        }

    }

    /**
     * Method for processing NTLM authentication (network login), only processes
     * the SSPI "handshake" without logging the user in. Returns the session
     * object if the handshake did not fail. If no user credentials are
     * indicated, the user agent is asked for NTLM credentials with a
     * "401 Unauthorized" response. A return of null indicates that a response
     * was sent to the client, the credentials were invalid or an error occurred.
     * 
     * @param request The servlet request
     * @param response The servlet response
     * @return session if the handshake did not fail; null otherwise
     */
    protected Object processNtlmHandShakeOnly(HttpServletRequest request, HttpServletResponse response) {

        OMALogging.getInstance().write(9,
                "In processNtlmHandShakeOnly, sApplication: " + (String) request.getParameter("application"));

        String authorizationBlob;
        /* digest the authorization request. */
        authorizationBlob = request.getHeader("Authorization");
        try {
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.processNtlmHandShakeOnly, Authorization Header:" + authorizationBlob);

            if (OMANtlmAuthenticate.isAuthorizationHeaderSSO(request)) {
                // strip the auth method from the Authorization header
                String type3 = authorizationBlob.substring(OMANtlmAuthenticate.getAuthMethodLength());
                byte[] type3bytesFromClient = type3.getBytes();

                String uuFromClient = new String();
                for (int i = 0; i < type3bytesFromClient.length; i++) {
                    uuFromClient = uuFromClient + Byte.toString(type3bytesFromClient[i]);
                }

                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.processNtlmHandShakeOnly, uuencoded from client byte[]="
                                + uuFromClient);

                String type3hexString = OMANtlmAuthenticate.toHexString(type3bytesFromClient);

                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.processNtlmHandShakeOnly, before call to ssoLoginUser, hexString="
                                + type3hexString);

                Object ssoLoginExit = ssoHandshake(request, response, type3hexString);

                // only time return when cast is String is we
                // need to send a response
                if (ssoLoginExit instanceof String) {
                    OMALogging.getInstance().write(9,
                            "OMAHttpServlet.processNtlmHandShakeOnly, returned from ssoLoginUser, hex string="
                                    + (String) ssoLoginExit);

                    char[] blob2send = OMANtlmAuthenticate.convertHexString((String) ssoLoginExit);
                    String blobStr = new String(blob2send);
                    OMALogging.getInstance().write(9,
                            "OMAHttpServlet.processNtlmHandShakeOnly, blobStr size:" + blobStr.length());

                    response.setHeader("WWW-Authenticate", OMANtlmAuthenticate.AUTH_METHOD + " "
                            + blobStr);

                    OMALogging.getInstance()
                            .write(9,
                                    "OMAHttpServlet.processNtlmHandShakeOnly, sending to client the following:");
                    OMALogging.getInstance().write(9,
                            "WWW-Authenticate " + OMANtlmAuthenticate.AUTH_METHOD + " " + blobStr);
                    response.setStatus(401);
                    response.setContentLength(0);
                    return (Object) null;

                } else {
                    return ssoLoginExit;  // session, or null if the handshake failed
                }
            } else // not SSPI so just return null as if user not valid
            {

                response.setHeader("WWW-Authenticate", OMANtlmAuthenticate.AUTH_METHOD);
                response.setHeader("Connection", "close");
                response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                OMALogging.getInstance().write(9,
                        "OMAHttpServlet.processNtlmHandShakeOnly, returning Unauthorized, WWW-Authenticate: "
                                + OMANtlmAuthenticate.AUTH_METHOD);
                return (Object) null;

            }
        } catch (Exception e) {
            // log the exception and report no valid user
            OMALogging.getInstance().write(1,
                    "OMAHttpServlet.processNtlmHandShakeOnly, Exception=" + e);
            e.printStackTrace();
        }
        return (Object) null; // some exception occurred
    }

    /** Method for SSPI handskake only */
    protected final synchronized Object ssoHandshake(HttpServletRequest request, HttpServletResponse response,
            String type3hexString) throws ServletException, IOException {

        String sUserNameLabel = "username";
        String sDomainNameLabel = "domainName";
        int iPrincipalUserRights = 0;

        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoHandshake, getRequestedSessionId() = " + request.getRequestedSessionId());
        /*
         * call request.getSession with true to force the Java servlet container
         * to establish the session ID
         */

        HttpSession session = request.getSession(true);
        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoHandshake, session=" + session);

        String converterOutput = "";

        // get SSPI blob from request
        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoHandshake SSPIBlob=" + type3hexString);

        /*
         * get user rights
         */
        String sXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
        String sApplication = (String) request.getParameter("application");
        if (sApplication == null) {
            sApplication = "pref";
        }
        String hName = "";
        try {
            InetAddress host = InetAddress.getLocalHost();
            hName = host.getHostName();
        } catch (UnknownHostException e) {
            hName = " ";
        }

        try {
            /* get an instance of CSDA object */
            IOMADataBridge iomaDataBridge = DataBridgeBroker.getInstance().getDataBridge("csda");

            /*
             * calling the sendCmd() method to get user rights and set indicator
             * that on mean AD authentication
             */
            String[] cmdArray = new String[13];
            cmdArray[0] = "omacmd=getuserrights";
            cmdArray[1] = "ipaddr=" + request.getRemoteHost();
            // credentials come via the SSO blob, so domain and user
            // are sent as dummy values
            cmdArray[2] = "domain=dummy";  
            cmdArray[3] = "user=dummy";  
            cmdArray[4] = "omausrmask=LoginServlet";
            cmdArray[5] = "omausrinfo=" + (new Integer(7).toString());
            cmdArray[6] = "program=" + sApplication;
            cmdArray[7] = "SSO=true";
            cmdArray[8] = "localLogin=TRUE"; 
            cmdArray[9] = "computerName=" + hName;
            cmdArray[10] = "blob=" + type3hexString;

            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoHandshake, sending sessionID=" + session.getId());

            cmdArray[11] = "sessionID=" + session.getId();
            cmdArray[12] = "SSOHandshakeOnly=TRUE";  // only processing SSPI
                                                        // handshake

            OMALogging.getInstance().write(1,
                    "OMAHttpServlet.ssologinUser: sending program=" + sApplication);
            OMALogging.getInstance().write(1,
                    "OMAHttpServlet.ssologinUser: SSOHandshakeOnly=TRUE");

            try {

                /* call sendCmd to handshake only with the server */
                converterOutput = iomaDataBridge.sendCmd(cmdArray);
                sXML += converterOutput;
                OMALogging.getInstance().write(9, "sXML:" + sXML);

            } catch (InvalidRequestException ex) {
                OMALogging.getInstance().write(1,
                        "OMAHttpServlet.ssologinUser: InvalidRequestException:  " + ex, ex);
            }

        } catch (InitializationException e) {
            OMALogging.getInstance().write(1,
                    "OMAHttpServlet.loginUser: Initialization Exception", e);
        }

        sXML += "</OMA>";
        OMACSUtil csUtil = new OMACSUtil();

        // get blob from XML, if so just send response
        String blob = csUtil.getAstrFromXML(sXML, "SSPIBlob");
        if (blob != null) {
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoHandshake, length=" + blob.length() + " outSSPIBlob=" + blob);

            return (Object) blob; // return to be sent to client

        }

        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoHandshake, no SSPI blob returned, see if authenticated ");

        // check whether the handshake succeeded
        String sepFlag = csUtil.getAstrFromXML(sXML, "SSO_SUCCESS");
        OMALogging.getInstance().write(9,
                "OMAHttpServlet.ssoHandshake, SSO_SUCCESS = " + sepFlag);

        if (sepFlag != null && sepFlag.equals("FALSE")) {
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoHandshake, SSO_SUCCESS = FALSE");
            response.setHeader("WWW-Authenticate", OMANtlmAuthenticate.AUTH_METHOD);
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoHandshake, returning Unauthorized, WWW-Authenticate: "
                            + OMANtlmAuthenticate.AUTH_METHOD);
            return (Object) null;

        } else if (sepFlag != null && sepFlag.equals("TRUE")) {
            OMALogging.getInstance().write(9,
                    "OMAHttpServlet.ssoHandshake, SSO_SUCCESS = TRUE");

        }

        return (Object) session;
    }

    // ----------- end NTLM auth support --------------

}
