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
    public static final String USERRIGHTSSTR = "UserRights";
    public static final String USERINFOSTR = "UserInfo";
    public static final String SVRRSTFLAG = "ServerRst";
    public static final String SHTDWNFLAG = "false";
    public static final String SERVICERSTFLAG = "ServiceRst";
    public static final String SERVICEFLAG = "false";
    public static final String CLOSEBROWSER = "closebrowser";
    public static final String CLBRWSRMODE = "false";

    protected static String getContentHeader()
    {
        String s = System.getProperty("java.version");
        if (s.substring(0,3).equals("1.1")) {
            return "text/html; charset=UTF8";
        }
        return "text/html; charset=UTF-8";
    }

    public Vector getBrowserInfo(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
    {
        String s = httpservletrequest.getHeader("Accept-Language");
        httpservletrequest.getHeader("Accept-Charset");
        Locale locale = new Locale("en", "US");
        String s2 = Util.getCharsetForLocale(locale);
        String s1;
        if(s != null) {
        // Use the first accepted language that has a known charset
        for(StringTokenizer stringtokenizer = new StringTokenizer(s, ","); stringtokenizer.hasMoreTokens(); )
        {
            Locale locale2 = Util.getLocaleForLanguage("en-US");
            String s3 = stringtokenizer.nextToken();
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: lang=")).append(s3).toString());
            if(!s3.equals("zh-tw")) {
                locale2 = Util.getLocaleForLanguage(s3);
            }
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: loc=")).append(locale2).toString());
            s1 = Util.getCharsetForLocale(locale2);
            if(s1 == null) {
                continue;
            }
            s2 = s1;
            locale = locale2;
            break;
        }
        }
        HttpSession httpsession = httpservletrequest.getSession(false);
        if(httpsession != null)
        {
            Locale locale3 = (Locale)httpsession.getValue("BrowserLanguage");
            if(locale3 != null) {
                OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: BrowserLanguage=")).append(locale3.getLanguage()).append(" retrieved from session variable=").append(httpsession.toString()).toString());
                s1 = Util.getCharsetForLocale(locale3);
                if(s1 != null) {
                    OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: forcedCharset=")).append(s1).toString());
                    s2 = s1;
                    locale = locale3;
                }
            }
        }
        OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.getBrowserInfo: returning final locale lang=")).append(locale.getLanguage()).append(" and charset=").append(s2).toString());
        return setVectorLocChar(locale, s2);
    }

    public Vector setVectorLocChar(Locale locale, String s)
    {
        Vector vector = new Vector();
        vector.addElement(locale);
        vector.addElement(s);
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

    public void convertXml(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) throws ServletException, IOException
    {
        String s = httpservletrequest.getParameter("plugin");
        if(s != null) {
            convertXml(httpservletrequest, httpservletresponse, s);
        } else {
            OMALogging.getInstance().write(OMALogging.cDebug, "OMAHttpServlet.convertXml(req,resp): Missing 'plugin' parameter.");
            httpservletresponse.setContentType(getContentHeader());
            httpservletresponse.getWriter().close();
        }
    }

    public final void init() throws ServletException
    {
    }

    public void convertXml(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, String s) throws ServletException, IOException
    {
        httpservletresponse.setContentType( getContentHeader() );
        PrintWriter printwriter = httpservletresponse.getWriter();
        HttpSession httpsession = httpservletrequest.getSession(false);
        String s1 = "OMACSUser";
        String s2 = (new Integer(0)).toString();
        if(httpsession != null)
        {
            s1 = (String)httpsession.getValue("UserInfo");
            if(s1 == null) {
                s1 = "OMACSUser";
            }
            s2 = httpsession.getValue("UserRights").toString();
            if(s2 == null) {
                s2 = (new Integer(0)).toString();
            }
        }
        try
        {
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.convertXml: creating plugin ")).append(s).toString());
            IOMAWebPlugin iomawebplugin = (IOMAWebPlugin)Class.forName(s).newInstance();
            iomawebplugin.setWebPlugin();
            Locale locale = getLocale(httpservletrequest, httpservletresponse);
            iomawebplugin.setLocale(locale);
            iomawebplugin.setUserRights(s2);
            iomawebplugin.setUserInfo(s1);
            String s3 = "nohelp";
            if((s3 = iomawebplugin.getHelpContextName(httpservletrequest)) != null && !s3.equals("undefined"))
                try
                {
                    if(!(iomawebplugin instanceof IOMAHelpWebPlugin) && httpsession != null) {
                        httpsession.putValue("helpContextName", s3);
                    }
                }
                catch(Exception exception1)
                {
                    OMALogging.getInstance().write(OMALogging.cError, (new StringBuffer("OAMWPUtil.processWebPlugin: Exception during Help setting ")).append(exception1.toString()).toString());
                }
            OMAStylesheetLoader omastylesheetloader = null;
            String s4 = iomawebplugin.getXSLPath();
            if(s4 != null)
                omastylesheetloader = new OMAStylesheetLoader(s4);
            OMAUserPreferences omauserpreferences = null;
            if(httpsession != null) {
                omauserpreferences = (OMAUserPreferences)httpsession.getValue("Preferences");
            }
            if(omauserpreferences == null) {
                omauserpreferences = new OMAUserPreferences("system");
            }
            OMACSUtil omacsutil = new OMACSUtil();
            String s5 = (new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA ")).append(omacsutil.getLocationAttributes(omauserpreferences, locale)).append(">").append("<OMAUserRights>").append(s2).append("</OMAUserRights>").toString();
            String s6 = (new StringBuffer(String.valueOf(s5))).append(iomawebplugin.getXMLString(httpservletrequest)).toString();
            String s7 = (new StringBuffer(String.valueOf(s6))).append("</OMA>").toString();
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.convertXml: data from plugin\n")).append(s7).toString());
            if(omastylesheetloader == null)
                omastylesheetloader = new OMAStylesheetLoader(iomawebplugin.getXSLPath(httpservletrequest));
            omastylesheetloader.process(new StringReader(s7), printwriter);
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

    protected final synchronized HttpSession loginUser(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
        throws ServletException, IOException
    {
        int i = 0;
        String s = "LoginServlet";
        String s1 = (new Integer(7)).toString();
        Object obj = null;
        IOMADataBridge iomadatabridge = null;
        String s2 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
        String s4 = "";
        String s3 = null;
        HttpSession httpsession1 = null;
        httpsession1 = httpservletrequest.getSession(false);
        if(httpsession1 != null) {
            return httpsession1;
        }
        String s5 = httpservletrequest.getScheme();
        if(s5 == null) {
            return null;
        }
        boolean flag1;
        if(s5 == "https") {
            flag1 = false;
        } else {
            flag1 = true;
            DellEncrypt dellencrypt = new DellEncrypt();
        }
        if((s4 = httpservletrequest.getParameter("domain")) == null) {
            s4 = "";
        }
        s4 = CharConverter.toEscapeString(CharConverter.cEncodingNone, s4, CharConverter.getDefaultCharSet());
        String s6;
        if((s6 = httpservletrequest.getParameter("user")) == null) {
            return null;
        }
        s6 = CharConverter.toEscapeString(CharConverter.cEncodingNone, s6, CharConverter.getDefaultCharSet());
        String s7;
        if((s7 = httpservletrequest.getParameter("password")) != null)
        {
            if(flag1) {
                s7 = new String(DellEncrypt.DellDecryptEx(s7.getBytes("ISO-8859-1")), "ISO-8859-1");
            }
            s7 = CharConverter.toEscapeString(CharConverter.cEncodingNone, s7, CharConverter.getDefaultCharSet());
        }
        String s8;
        if((s8 = httpservletrequest.getParameter("application")) == null) {
            s8 = "pref";
        }
        if (s7 == null) return null;
        try {
         // GET THE DATABRIDGE OBJECT
         iomadatabridge = DataBridgeBroker.getInstance().getDataBridge("csda");
         String as[] = new String[8];
         as[0] = "omacmd=getuserrights";
         as[1] = (new StringBuffer("ipaddr=")).append(httpservletrequest.getRemoteHost()).toString();
         as[2] = (new StringBuffer("domain=")).append(s4).toString();
         as[3] = (new StringBuffer("user=")).append(s6).toString();
         as[4] = (new StringBuffer("password=")).append(s7).toString();
         as[5] = (new StringBuffer("omausrmask=")).append(s1).toString();
         as[6] = (new StringBuffer("omausrinfo=")).append(s).toString();
         as[7] = (new StringBuffer("program=")).append(s8).toString();
         OMALogging.getInstance().write(OMALogging.cError, (new StringBuffer("OMAHttpServlet.doGet: sending program=")).append(s8).toString());
         try {
            s3 = iomadatabridge.sendCmd(as);
            s2 = (new StringBuffer(String.valueOf(s2))).append(s3).toString();
            OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("sXML:")).append(s2).toString());
         }
         catch(InvalidRequestException e)
         {
            OMALogging.getInstance().write(OMALogging.cError, (new StringBuffer("InvalidRequestException:  ")).append(e).toString());
         }
      } catch (InitializationException err) {
         OMALogging.getInstance().write(OMALogging.cError, "Initialization Exception");
      }
        String s10 = (new StringBuffer(String.valueOf(s2))).append("</OMA>").toString();
        OMACSUtil omacsutil = new OMACSUtil();
        int k = omacsutil.getIntFromXML(s10, "UserRightsMask");
        if(k <= 0)
        {
            httpservletresponse.setStatus(302);
            if(s10.indexOf("UserAccess")!=-1)
                httpservletresponse.setHeader("Location", (new StringBuffer("/omalogin.html?msgStatus=false&denyLevel=")).append(omacsutil.getAstrFromXML(s10, "UserAccess")).toString());
            else
                httpservletresponse.setHeader("Location", "/omalogin.html?msgStatus=false");
            return null;
        }
        String s11;
        if(s4.equals("")) {
            s11 = s6;
        } else {
            s11 = (new StringBuffer(String.valueOf(s4))).append("\\").append(s6).toString();
        }
        HttpSession httpsession = httpservletrequest.getSession(true);
        httpsession.putValue("UserRights", new Integer(k));
        httpsession.putValue("UserInfo", s11);
        httpsession.putValue("CurrentProgram", s8);
        if(!s8.equalsIgnoreCase("pref")) {
            httpsession.putValue("PrevProgram", s8);
        }
        if(s8.equalsIgnoreCase("pref")) {
            httpsession.putValue("ApplicationList", "noApp");
        }
        httpsession.putValue("contextHelpname", "login.html");
        httpsession.putValue("ServerRst", "false");
        httpsession.putValue("ServiceRst", "false");
        httpsession.putValue("closebrowser", "false");
        httpsession.putValue("queryMode", "");
        httpsession.putValue("manageDWS", String.valueOf(httpservletrequest.getParameter("manageDWS")));
        OMALogging.getInstance().write(OMALogging.cTraceCoreLow, (new StringBuffer("OMAHttpServlet.loginUser: ")).append(s11).append(":").append(k).toString());
        OMAUserPreferences omauserpreferences = new OMAUserPreferences(s11);
        httpsession.putValue("Preferences", omauserpreferences);
        OMASessionEvent omasessionevent = new OMASessionEvent(s11, k);
        OMARegistrationEngine omaregistrationengine = OMARegistrationEngine.getInstance();
        omaregistrationengine.notifyUserLoggedIn(omasessionevent);
        httpservletresponse.setStatus(302);
        String s16 = httpservletrequest.getParameter("flag");
        if(s16 == null) {
            s16 = "false";
        }
        if(s16.compareTo("true") != 0)
        {
            String s18 = HttpUtils.getRequestURL(httpservletrequest).append("?").append(httpservletrequest.getQueryString()).toString();
            if(s10.indexOf("UserAccess")!=-1)
                s18 = s18.concat((new StringBuffer("&denyLevel=")).append(omacsutil.getAstrFromXML(s10, "UserAccess")).toString());
            httpservletresponse.setHeader("Location", s18);
        } else {
            httpservletresponse.setHeader("Location", "/omatasks.html");
        }
        return httpsession;
    }

    protected final boolean logoutUser(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
    {
        int i = 0;
        HttpSession httpsession = httpservletrequest.getSession(false);
        if(httpsession != null)
        {
            httpservletresponse.setHeader("expires", "-1");
            String s1 = httpsession.getValue("UserInfo").toString();
            OMAWPUtil omawputil = new OMAWPUtil();
            OMACSUtil omacsutil = new OMACSUtil();
            try
            {
                i = ((Integer)httpsession.getValue("UserRights")).intValue();
                String s = ((Integer)httpsession.getValue("UserRights")).toString();
            }
            catch(Exception exception)
            {
                OMALogging.getInstance().write(OMALogging.cDebug, (new StringBuffer("OMAHttpServlet.logoutUser: Exception during UserRights conversion ")).append(exception.toString()).toString());
            }

            String s2 = "";
            if(i == 1) {
                s2 = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"USER\"/>";
            } else if(i == 3) {
                s2 = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"POWERUSER\"/>";
            } else if(i == 7) {
                s2 = "<SMStatus>0</SMStatus><Parameter name=\"priviliges\" value=\"ADMIN\"/>";
            } else {
                s2 = "<SMStatus>-1</SMStatus><Parameter name=\"priviliges\" value=\"none\"/>";
            }
            omacsutil.appendToCmdLog(5302, s1, "CSDA", (new StringBuffer(String.valueOf(s2))).append("<Parameter name=\"ipaddr\" value=\"").append(omawputil.getRemoteIPAddress(httpservletrequest)).append("\"/>").toString(), 4);
            httpsession.invalidate();
            return true;
        } else {
            return false;
        }
    }
}
