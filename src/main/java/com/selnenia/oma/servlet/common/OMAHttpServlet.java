/*
 * Provides the shared servlet base for the web console. It chooses a locale and charset from the
 * Accept-Language header, with a session override, and renders web plugins by wrapping their XML
 * in an OMA root and running it through an XSL stylesheet. It also logs users in and out.
 * loginUser checks credentials through the csda data bridge, then stores rights, user info,
 * program and preferences in a new session and redirects. convertXml and logoutUser later read
 * those same session attributes, and getLocale and getCharset each rerun getBrowserInfo, whose
 * result is a two-element Vector of Locale then charset.
 */
package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.DellEncrypt;
import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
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
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

public class OMAHttpServlet extends HttpServlet {
    /**
     * Session attribute names paired with the string each holds after login; loginUser and
     * convertXml write and read the same names as literals, so renaming a constant here does not
     * rename the attribute.
     */
    public static final String USERRIGHTSSTR = "UserRights";
    public static final String USERINFOSTR = "UserInfo";
    public static final String SVRRSTFLAG = "ServerRst";
    public static final String SHTDWNFLAG = "false";
    public static final String SERVICERSTFLAG = "ServiceRst";
    public static final String SERVICEFLAG = "false";
    public static final String CLOSEBROWSER = "closebrowser";
    public static final String CLBRWSRMODE = "false";

    /**
     * Builds the HTML content type with a UTF-8 charset; a runtime whose java.version starts with
     * 1.1 gets the charset name UTF8 instead of UTF-8.
     */
    protected static String getContentHeader()
    {
        String javaVersion = System.getProperty("java.version");
        if (javaVersion.startsWith("1.1")) {
            return "text/html; charset=UTF8";
        }
        return "text/html; charset=UTF-8";
    }

    /**
     * Resolves locale and charset in three tiers: en-US with its charset as the default, then the
     * first Accept-Language entry whose locale has a known charset, then a Locale stored under
     * BrowserLanguage in an existing session, which wins if its charset is known. The response
     * argument is not read. For Accept-Language fr,de where only de maps to a charset, the loop
     * skips fr and returns de unless the session overrides it.
     */
    public Vector getBrowserInfo(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
    {
        String acceptLanguage = httpservletrequest.getHeader("Accept-Language");
        httpservletrequest.getHeader("Accept-Charset");
        Locale locale = new Locale("en", "US");
        String charset = Util.getCharsetForLocale(locale);
        String localeCharset;
        if(acceptLanguage != null) {
        // Use the first accepted language that has a known charset
        for(StringTokenizer stringtokenizer = new StringTokenizer(acceptLanguage, ","); stringtokenizer.hasMoreTokens(); )
        {
            Locale languageLocale = Util.getLocaleForLanguage("en-US");
            // Tokens are split only on commas, so leading spaces and any ;q= weight stay in the
            // string passed to the lookup, and entries are tried in header order rather than by
            // weight.
            String language = stringtokenizer.nextToken();
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: lang=")).append(language).toString());
            // The entry zh-tw is not looked up; it keeps the en-US locale set at the top of each
            // pass.
            if(!language.equals("zh-tw")) {
                languageLocale = Util.getLocaleForLanguage(language);
            }
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: loc=")).append(languageLocale).toString());
            localeCharset = Util.getCharsetForLocale(languageLocale);
            // A locale without a known charset is skipped so the next language is tried; if none
            // matches, the en-US defaults stand.
            if(localeCharset == null) {
                continue;
            }
            charset = localeCharset;
            locale = languageLocale;
            break;
        }
        }
        HttpSession httpsession = httpservletrequest.getSession(false);
        if(httpsession != null)
        {
            Locale sessionLocale = (Locale)httpsession.getValue("BrowserLanguage");
            if(sessionLocale != null) {
                OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: BrowserLanguage=")).append(sessionLocale.getLanguage()).append(" retrieved from session variable=").append(httpsession.toString()).toString());
                localeCharset = Util.getCharsetForLocale(sessionLocale);
                if(localeCharset != null) {
                    OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: forcedCharset=")).append(localeCharset).toString());
                    charset = localeCharset;
                    locale = sessionLocale;
                }
            }
        }
        OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: returning final locale lang=")).append(locale.getLanguage()).append(" and charset=").append(charset).toString());
        return setVectorLocChar(locale, charset);
    }

    public Vector setVectorLocChar(Locale locale, String charset)
    {
        Vector vector = new Vector();
        vector.addElement(locale);
        vector.addElement(charset);
        return vector;
    }

    public Locale getLocale(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
    {
        Vector vector = getBrowserInfo(httpservletrequest, httpservletresponse);
        return (Locale)vector.elementAt(0);
    }

    public String getCharset(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
    {
        Vector vector = getBrowserInfo(httpservletrequest, httpservletresponse);
        return vector.elementAt(1).toString();
    }

    /**
     * The PrintWriter is created with autoflush, so the println calls inside printStackTrace push
     * the text into the byte buffer before it is converted with the platform default charset.
     */
    public String getStackTraceAsString(Throwable throwable)
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        throwable.printStackTrace(new PrintWriter(bytearrayoutputstream, true));
        return bytearrayoutputstream.toString();
    }

    public String getBrowserLanguage(HttpServletRequest httpservletrequest)
    {
        return httpservletrequest.getHeader("Accept-Language");
    }

    public String getBrowserCharset(HttpServletRequest httpservletrequest)
    {
        return httpservletrequest.getHeader("Accept-Charset");
    }

    /**
     * Takes the plugin class name from the plugin request parameter; without it the response is an
     * empty page with only the HTML content type set.
     */
    public void convertXml(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) throws ServletException, IOException
    {
        String pluginName = httpservletrequest.getParameter("plugin");
        if(pluginName != null) {
            convertXml(httpservletrequest, httpservletresponse, pluginName);
        } else {
            OMALogging.getInstance().write(OMALogging.cDebug, "OMAHttpServlet.convertXml(req,resp): Missing 'plugin' parameter.");
            httpservletresponse.setContentType(getContentHeader());
            httpservletresponse.getWriter().close();
        }
    }

    /**
     * Declared final and empty, so subclasses cannot add startup work through the no-argument
     * init; the container still reaches it through init(ServletConfig).
     */
    public final void init() throws ServletException
    {
    }

    /**
     * Loads the named class, gives it the locale, rights and user from the session, wraps its XML
     * in an OMA root with location attributes and an OMAUserRights element, and transforms that
     * through the plugin's stylesheet into the response. Without a session the user is OMACSUser
     * with rights 0. Any exception from loading to transformation is only logged at debug level,
     * and the writer is closed in every case, so a failure leaves whatever output had already been
     * written.
     */
    public void convertXml(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, String pluginName) throws ServletException, IOException
    {
        httpservletresponse.setContentType( getContentHeader() );
        PrintWriter printwriter = httpservletresponse.getWriter();
        HttpSession httpsession = httpservletrequest.getSession(false);
        String userInfo = "OMACSUser";
        String userRights = (new Integer(0)).toString();
        if(httpsession != null)
        {
            userInfo = (String)httpsession.getValue("UserInfo");
            if(userInfo == null) {
                userInfo = "OMACSUser";
            }
            // loginUser stores rights as an Integer, so toString gives its decimal form; for
            // example, 7 becomes the text 7.
            userRights = httpsession.getValue("UserRights") == null ? null : httpsession.getValue("UserRights").toString();
            if(userRights == null) {
                userRights = (new Integer(0)).toString();
            }
        }
        try
        {
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.convertXml: creating plugin ")).append(pluginName).toString());
            // Only a web plugin class is initialized and created
            Class pluginClass = Class.forName(pluginName, false, OMAHttpServlet.class.getClassLoader());
            // The class is loaded without running its static initializers, and the interface check
            // comes before newInstance, so a class that is not an IOMAWebPlugin is never
            // instantiated; the ClassCastException lands in the outer catch.
            if(!IOMAWebPlugin.class.isAssignableFrom(pluginClass)) {
                throw new ClassCastException(pluginName);
            }
            IOMAWebPlugin iomawebplugin = (IOMAWebPlugin)pluginClass.newInstance();
            iomawebplugin.setWebPlugin();
            Locale locale = getLocale(httpservletrequest, httpservletresponse);
            iomawebplugin.setLocale(locale);
            iomawebplugin.setUserRights(userRights);
            iomawebplugin.setUserInfo(userInfo);
            String helpContextName = "nohelp";
            // The help context is stored in the session only when the plugin returns a name other
            // than null or undefined, a session exists, and the plugin is not itself a help
            // plugin.
            if((helpContextName = iomawebplugin.getHelpContextName(httpservletrequest)) != null && !helpContextName.equals("undefined"))
                try
                {
                    if(!(iomawebplugin instanceof IOMAHelpWebPlugin) && httpsession != null) {
                        httpsession.putValue("helpContextName", helpContextName);
                    }
                }
                catch(Exception exception1)
                {
                    OMALogging.getInstance().write(OMALogging.cError, (new StringBuffer("OAMWPUtil.processWebPlugin: Exception during Help setting ")).append(exception1.toString()).toString());
                }
            OMAStylesheetLoader omastylesheetloader = null;
            String xslPath = iomawebplugin.getXSLPath();
            // A stylesheet path from the request-independent getXSLPath is preferred;
            // getXSLPath(request) is asked only when that is null, after the XML has been built.
            if(xslPath != null)
                omastylesheetloader = new OMAStylesheetLoader(xslPath);
            OMAUserPreferences omauserpreferences = null;
            if(httpsession != null) {
                omauserpreferences = (OMAUserPreferences)httpsession.getValue("Preferences");
            }
            if(omauserpreferences == null) {
                omauserpreferences = new OMAUserPreferences("system");
            }
            OMACSUtil omacsutil = new OMACSUtil();
            // For rights 3 and plugin XML <Data/>, the document is the XML prolog followed by <OMA
            // attrs><OMAUserRights>3</OMAUserRights><Data/></OMA>; plugin XML goes in unescaped,
            // so it must be a well-formed fragment.
            String xmlStart = (new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA ")).append(omacsutil.getLocationAttributes(omauserpreferences, locale)).append(">").append("<OMAUserRights>").append(userRights).append("</OMAUserRights>").toString();
            String xmlWithData = (new StringBuffer(String.valueOf(xmlStart))).append(iomawebplugin.getXMLString(httpservletrequest)).toString();
            String xml = (new StringBuffer(String.valueOf(xmlWithData))).append("</OMA>").toString();
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.convertXml: data from plugin\n")).append(xml).toString());
            if(omastylesheetloader == null)
                omastylesheetloader = new OMAStylesheetLoader(iomawebplugin.getXSLPath(httpservletrequest));
            omastylesheetloader.process(new StringReader(xml), printwriter);
        }
        catch(Exception exception)
        {
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.convertXml: exception - ")).append(exception.toString()).toString());
        }
        printwriter.close();
    }

    public String getDocumentBase(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
    {
        StringBuffer stringbuffer = new StringBuffer();
        Locale locale = new Locale("en", "US");
        locale = getLocale(httpservletrequest, httpservletresponse);
        stringbuffer.append(httpservletrequest.getScheme());
        stringbuffer.append("://");
        stringbuffer.append(httpservletrequest.getServerName());
        stringbuffer.append(":");
        stringbuffer.append(httpservletrequest.getServerPort());
        stringbuffer.append("/oma/docs/");
        stringbuffer.append(locale);
        return stringbuffer.toString();
    }

    /**
     * Authenticates a request that has no session yet and, on success, creates and fills the
     * session. An existing session is returned at once without checking credentials. Null is
     * returned when the scheme, user or password is missing, and when the rights query refuses the
     * login, in which case a 302 to the login page is set. It is synchronized, so logins on one
     * servlet instance run one at a time.
     */
    protected final synchronized HttpSession loginUser(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
        throws ServletException, IOException
    {
        String loginServletInfo = "LoginServlet";
        String loginRightsMask = (new Integer(7)).toString();
        IOMADataBridge iomadatabridge = null;
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
        String domain = "";
        String reply = null;
        HttpSession existingSession = null;
        existingSession = httpservletrequest.getSession(false);
        if(existingSession != null) {
            return existingSession;
        }
        String scheme = httpservletrequest.getScheme();
        if(scheme == null) {
            return null;
        }
        boolean passwordEncrypted;
        // Over https the password parameter is taken as sent; over any other scheme it arrives
        // encrypted and is decrypted below.
        if("https".equals(scheme)) {
            passwordEncrypted = false;
        } else {
            passwordEncrypted = true;
            DellEncrypt dellencrypt = new DellEncrypt();
        }
        if((domain = httpservletrequest.getParameter("domain")) == null) {
            domain = "";
        }
        // Domain, user and password are escaped before they are embedded in the key=value command
        // strings.
        domain = CharConverter.toEscapeString(CharConverter.cEncodingNone, domain, CharConverter.getDefaultCharSet());
        String user;
        if((user = httpservletrequest.getParameter("user")) == null) {
            return null;
        }
        user = CharConverter.toEscapeString(CharConverter.cEncodingNone, user, CharConverter.getDefaultCharSet());
        String password;
        if((password = httpservletrequest.getParameter("password")) != null)
        {
            if(passwordEncrypted) {
                // Decryption works on ISO-8859-1 bytes in both directions, so each character maps
                // to exactly one byte and back.
                password = new String(DellEncrypt.DellDecryptEx(password.getBytes("ISO-8859-1")), "ISO-8859-1");
            }
            password = CharConverter.toEscapeString(CharConverter.cEncodingNone, password, CharConverter.getDefaultCharSet());
        }
        String program;
        if((program = httpservletrequest.getParameter("application")) == null) {
            program = "pref";
        }
        if (password == null) return null;
        try {
         // GET THE DATABRIDGE OBJECT
         iomadatabridge = DataBridgeBroker.getInstance().getDataBridge("csda");
         // The rights query is eight key=value strings: the getuserrights command, the client
         // host, the credentials, the requested rights mask 7, this caller's info and the program
         // name.
         String as[] = new String[8];
         as[0] = "omacmd=getuserrights";
         as[1] = (new StringBuffer("ipaddr=")).append(httpservletrequest.getRemoteHost()).toString();
         as[2] = (new StringBuffer("domain=")).append(domain).toString();
         as[3] = (new StringBuffer("user=")).append(user).toString();
         as[4] = (new StringBuffer("password=")).append(password).toString();
         as[5] = (new StringBuffer("omausrmask=")).append(loginRightsMask).toString();
         as[6] = (new StringBuffer("omausrinfo=")).append(loginServletInfo).toString();
         as[7] = (new StringBuffer("program=")).append(program).toString();
         OMALogging.getInstance().write(OMALogging.cError, (new StringBuffer("OMAHttpServlet.doGet: sending program=")).append(program).toString());
         try {
            // The reply is appended after the opening OMA element; if sending fails or the bridge
            // cannot be initialized, the failure is only logged and xml keeps just the prolog and
            // <OMA>.
            reply = iomadatabridge.sendCmd(as);
            xml = (new StringBuffer(String.valueOf(xml))).append(reply).toString();
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("sXML:")).append(xml).toString());
         }
         catch(InvalidRequestException e)
         {
            OMALogging.getInstance().write(OMALogging.cError, (new StringBuffer("InvalidRequestException:  ")).append(e).toString());
         }
      } catch (InitializationException err) {
         OMALogging.getInstance().write(OMALogging.cError, "Initialization Exception");
      }
        String rightsXml = (new StringBuffer(String.valueOf(xml))).append("</OMA>").toString();
        OMACSUtil omacsutil = new OMACSUtil();
        // UserRightsMask from the reply decides the outcome; a value of zero or less means the
        // login is refused.
        int userRights = omacsutil.getIntFromXML(rightsXml, "UserRightsMask");
        if(userRights <= 0)
        {
            httpservletresponse.setStatus(302);
            // When the reply has a UserAccess element, its value is passed to the login page as
            // the denyLevel query parameter.
            if(rightsXml.indexOf("UserAccess")!=-1)
                httpservletresponse.setHeader("Location", (new StringBuffer("/omalogin.html?msgStatus=false&denyLevel=")).append(omacsutil.getAstrFromXML(rightsXml, "UserAccess")).toString());
            else
                httpservletresponse.setHeader("Location", "/omalogin.html?msgStatus=false");
            return null;
        }
        String userInfo;
        if(domain.equals("")) {
            userInfo = user;
        } else {
            userInfo = (new StringBuffer(String.valueOf(domain))).append("\\").append(user).toString();
        }
        HttpSession httpsession = httpservletrequest.getSession(true);
        // convertXml, logoutUser, OMASecureServlet and OMAServletUtil read back attributes set
        // here: UserRights as an Integer, UserInfo, CurrentProgram and Preferences.
        httpsession.putValue("UserRights", new Integer(userRights));
        httpsession.putValue("UserInfo", userInfo);
        httpsession.putValue("CurrentProgram", program);
        if(!program.equalsIgnoreCase("pref")) {
            httpsession.putValue("PrevProgram", program);
        }
        if(program.equalsIgnoreCase("pref")) {
            httpsession.putValue("ApplicationList", "noApp");
        }
        httpsession.putValue("contextHelpname", "login.html");
        httpsession.putValue("ServerRst", "false");
        httpsession.putValue("ServiceRst", "false");
        httpsession.putValue("closebrowser", "false");
        httpsession.putValue("queryMode", "");
        // String.valueOf turns a missing manageDWS parameter into the text null rather than a null
        // attribute.
        httpsession.putValue("manageDWS", String.valueOf(httpservletrequest.getParameter("manageDWS")));
        OMALogging.getInstance().write(OMALogging.cTraceCoreLow, (new StringBuffer("OMAHttpServlet.loginUser: ")).append(userInfo).append(":").append(userRights).toString());
        OMAUserPreferences omauserpreferences = new OMAUserPreferences(userInfo);
        httpsession.putValue("Preferences", omauserpreferences);
        OMASessionEvent omasessionevent = new OMASessionEvent(userInfo, userRights);
        OMARegistrationEngine omaregistrationengine = OMARegistrationEngine.getInstance();
        omaregistrationengine.notifyUserLoggedIn(omasessionevent);
        httpservletresponse.setStatus(302);
        String flag = httpservletrequest.getParameter("flag");
        if(flag == null) {
            flag = "false";
        }
        // Unless flag is exactly true, the browser is redirected back to the same URL and query
        // string, with denyLevel appended when the reply had UserAccess; with flag=true it goes to
        // the task page.
        if(flag.compareTo("true") != 0)
        {
            String location = HttpUtils.getRequestURL(httpservletrequest).append("?").append(httpservletrequest.getQueryString()).toString();
            if(rightsXml.indexOf("UserAccess")!=-1)
                location = location.concat((new StringBuffer("&denyLevel=")).append(omacsutil.getAstrFromXML(rightsXml, "UserAccess")).toString());
            httpservletresponse.setHeader("Location", location);
        } else {
            httpservletresponse.setHeader("Location", "/omatasks.html");
        }
        return httpsession;
    }

    /**
     * Writes the user's rights level and client address to the command log, then invalidates the
     * session. Returns false and does nothing when there is no session.
     */
    protected final boolean logoutUser(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
    {
        int userRights = 0;
        HttpSession httpsession = httpservletrequest.getSession(false);
        if(httpsession != null)
        {
            httpservletresponse.setHeader("expires", "-1");
            String userInfo = httpsession.getValue("UserInfo") == null ? "" : httpsession.getValue("UserInfo").toString();
            OMAWPUtil omawputil = new OMAWPUtil();
            OMACSUtil omacsutil = new OMACSUtil();
            try
            {
                // A missing or non-Integer UserRights value throws here; it is logged and rights
                // stay 0, which maps to the none entry below.
                userRights = ((Integer)httpsession.getValue("UserRights")).intValue();
            }
            catch(Exception exception)
            {
                OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.logoutUser: Exception during UserRights conversion ")).append(exception.toString()).toString());
            }

            String privilegeXml = "";
            // Rights 1, 3 and 7 map to USER, POWERUSER and ADMIN with status 0; any other value
            // logs status -1 with none.
            if(userRights == 1) {
                privilegeXml = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"USER\"/>";
            } else if(userRights == 3) {
                privilegeXml = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"POWERUSER\"/>";
            } else if(userRights == 7) {
                privilegeXml = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"ADMIN\"/>";
            } else {
                privilegeXml = "<SMStatus>-1</SMStatus><Parameter name=\"priviliges\" value=\"none\"/>";
            }
            omacsutil.appendToCmdLog(5302, userInfo, "CSDA", (new StringBuffer(String.valueOf(privilegeXml))).append("<Parameter name=\"ipaddr\" value=\"").append(omawputil.getRemoteIPAddress(httpservletrequest)).append("\"/>").toString(), 4);
            // Invalidation comes last because the log entry needs UserInfo and UserRights read
            // from the session first.
            httpsession.invalidate();
            return true;
        } else {
            return false;
        }
    }
}
