/*
 * Fronts a default file servlet that is loaded by reflection, and serves the site root itself.
 * init reads the class name from the defaultServlet entry of the ini file at the omprv path,
 * creates an instance and calls its init with this servlet's config; destroy calls that instance's
 * destroy. service renders the root URI through RedirectWebPlugin and passes every other request
 * to the instance's service method. The exception is omalogin.html and omatasks.html requests
 * whose query fails the whitelist, which are redirected to the root instead. The whitelist maps
 * parameter names to a String or boolean pattern that the whole value must match.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Forwards requests to the configured default servlet and handles the root page.
 */
public class RedirectServlet extends OMAHttpServlet
{
    /**
     * Class of the configured default file servlet.
     */
    public Class fileservletClass = null;
    /**
     * Delegate instance; it stays null when no class is configured or loading fails, and service
     * then forwards nothing.
     */
    public Object fObj = null;
    public Inimodifier modif = null;
    public String fileservletClassname = null;

    /**
     * Maps a parameter name to its check kind, "String" or "boolean"; the static block fills it,
     * and names not in the map are never checked.
     */
    public static HashMap<String, String> whiteLstChkParamsMap = null;
    /**
     * Letters, digits, hyphen, dot, comma and whitespace, any length including empty; "4.5.0"
     * passes and "a/b" fails.
     */
    public static final Pattern stringPattern = Pattern.compile("[A-Za-z0-9-\\.,\\s]*");
    /**
     * Accepts true, false or null in any letter case, so "TRUE" passes and "yes" fails.
     */
    public static final Pattern booleanPattern = Pattern.compile ( "true|false|null", Pattern.CASE_INSENSITIVE );
    
    /**
     * Initializes the servlet.
     * @param sc javax.servlet.ServletConfig instance
     */
    @Override
    public void init( ServletConfig sc ) throws javax.servlet.ServletException
    {
        super.init(sc);
        Object [] obj=new Object[1];
        obj[0]=sc;
        OMACSUtil _ocsu = OMACSUtil.getInstance();
        // The omprv path must be set before the next line reads it.
        _ocsu.setOMPRVPath();  
        modif = new Inimodifier(_ocsu.omprv);
        fileservletClassname=modif.getContent("defaultServlet");
            try
               {
                if (fileservletClassname != null)
                  {
                   // A failure to load, create or initialise the delegate is only logged, so the
                   // servlet still starts without it.
                   fileservletClass = Class.forName(fileservletClassname);
                   fObj = fileservletClass.newInstance();
                   fObj = fileservletClass.cast(fObj);
                   Class ServletConfigClass = Class.forName("javax.servlet.ServletConfig");
                   Method method = (Method)fileservletClass.getMethod("init", ServletConfigClass);
                    if (fObj != null)
                    {
                        // The config array built above is passed as the single argument to the
                        // delegate's init.
                        method.invoke(fObj, obj);
                    }
                   
                  }
               }
            catch (Exception e)
               {
                   OMALogging.getInstance().write(1, "RedirectServlet:Error occured :" + e.toString());
               }

    }

    /**
     * Destroys the servlet.
     */
    @Override
    public void destroy()
    {
        // Failures in the delegate's destroy are logged and swallowed.
        try
            {
             if (fileservletClass != null)
              {
                Method destroymethod = (Method)fileservletClass.getMethod("destroy");
               
                if (fObj != null)
                {
                    destroymethod.invoke(fObj);
                }
              }
            }
        catch (Exception e)
            {
                OMALogging.getInstance().write(1, "RedirectServlet:Error occured :" + e.toString());
            }
    }

    /**
     * Returns response after invoking XSL processor with appropriate XML and
     * XSL. And Forwards it to appropriated servlet if needed
     * @param request HttpServletRequest instance.
     * @param response HttpServletResponse instance.
     */
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException
    {
        String sRequestURI = request.getRequestURI();

        try
        {
            String sManagementNode = request.getParameter("mnip");
            if ( null != sManagementNode )
            {
                    // A mnip value that clearCRLF rejects gets a 403 before any routing happens.
                    sManagementNode = OMACSUtil.clearCRLF(sManagementNode);
                    if ( null == sManagementNode )
                    {
                    OMAWPUtil.sendError(response,HttpServletResponse.SC_FORBIDDEN);
                    return;
            }
            }
            // Only "/" or an empty URI is rendered here; everything else goes to the delegate.
            if(sRequestURI.equalsIgnoreCase("/") || sRequestURI.length()==0)
        {
                convertXml(request, response, "com.selnenia.oma.webplugins.RedirectWebPlugin");
        }
        else
        {    
            // These parameter types select the delegate's service(HttpServletRequest,
            // HttpServletResponse) overload.
            Class[] params = new Class[2];
            Object[] obj = new Object[2];

            params[0] = Class.forName("java.lang.String");
            params[0] = Class.forName("javax.servlet.http.HttpServletRequest");
            params[1] = Class.forName("javax.servlet.http.HttpServletResponse");
            
            obj[0]= request; 
            obj[1]= response; 
            
            try
              {
                // Forwarding is skipped only for the login and tasks pages when their query is
                // invalid; indexOf == 0 means the URI starts with that path.
                if (fileservletClass != null
                    && !(((sRequestURI.indexOf("/omalogin.html") == 0 ) || (sRequestURI.indexOf("/omatasks.html") == 0 )) && !isValidQueryString(request)))
                   {
                    Method servicemethod = fileservletClass.getMethod("service", params);
                    if (fObj != null)
                     {
                         servicemethod.invoke(fileservletClass.cast(fObj), obj);
                        }
                   }
              }
          catch (Exception e)
              {
                  OMALogging.getInstance().write(1, "RedirectServlet:Error occured :" + e.toString());
              }
            // The same test then redirects the rejected requests to the root; a delegate failure
            // above is logged, and the request still reaches this test.
            if (((sRequestURI.indexOf("/omalogin.html") == 0 ) || (sRequestURI.indexOf("/omatasks.html") == 0 )) && !isValidQueryString(request))
        {
                 OMALogging.getInstance ( ).write ( 9,"RedirectServlet: Invalid query string."+" Redirecting to login page");
           	  response.sendRedirect("/");
        }
        }
	}
        catch(Exception e)
        {
            OMALogging.getInstance().write(1, "RedirectServlet:Error occured :" + e.toString());
        }
    }
    
    
    /**
     * validates the query string for login and omatasks pages
     * @param request HttpServletRequest instance.
     */
    public final static boolean isValidQueryString(HttpServletRequest request)
	{
           // Returns false at the first whitelisted parameter whose first value fails its pattern;
           // unknown names are ignored, so a request with no parameters is valid.
           Enumeration<String> querystringList = request.getParameterNames ( );
           String key, value;
           while ( querystringList.hasMoreElements ( ) )
           {
               key = querystringList.nextElement ( );
               if (whiteLstChkParamsMap.containsKey(key))
                   {
                   value = whiteLstChkParamsMap.get(key);
                   if (value.equals ( "String" ))
                   {
                     if(!isValid (stringPattern, request.getParameter ( key )) )
                         {
                            return false;
                       }
        }
                   else if (value.equals ( "boolean" ))
            {
                     if(!isValid (booleanPattern, request.getParameter ( key )) )
                     {
                         return false ;
           }
        }
       }
           }
           return true;
	}
    
    /**
    * validate the request parameter against whitelisted pattern given in the list
    * @param pattern Pattern the value must match.
    * @param parameter String instance.
    */
     public final static boolean isValid(Pattern pattern,  String parameter)
    {
    	// matches() requires the whole value to fit the pattern, not just part of it.
    	Matcher matcher = pattern.matcher(parameter);
        return matcher.matches();
    }
    
    static
    {
        // Parameters checked on the login and tasks pages, each with the kind of value it must
        // hold.
        whiteLstChkParamsMap = new HashMap<String, String>();
        whiteLstChkParamsMap.put("msgStatus", "boolean");
        whiteLstChkParamsMap.put("versionErr", "boolean");
        whiteLstChkParamsMap.put("UserEmpty", "boolean");
        whiteLstChkParamsMap.put("PasswordEmpty", "boolean");
        whiteLstChkParamsMap.put("portErr", "boolean");
        whiteLstChkParamsMap.put("manageDWS", "boolean");
        whiteLstChkParamsMap.put("mnversionErr", "boolean");
        whiteLstChkParamsMap.put("dwsversionErr", "boolean");
        whiteLstChkParamsMap.put("supportedversion", "String");
        whiteLstChkParamsMap.put("dwsversion", "String");
        whiteLstChkParamsMap.put("denyLevel", "String");
        whiteLstChkParamsMap.put("wsErr", "String");
        whiteLstChkParamsMap.put("vid", "String");
        whiteLstChkParamsMap.put("mnip", "String");
        whiteLstChkParamsMap.put("mnversion", "String");
     }

    /**
     * Returns the servlet info.
     */
    @Override
    public String getServletInfo() 
    {
            return "Short description";
    }

}
