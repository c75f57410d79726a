package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMANtlmAuthenticate;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
* OMSALoginServlet Retrieves the login information for the OMSA login page and transforms login.xsl
* and applies the appropriate information to the layout and skin.
*/
public class OMSALoginServlet extends OMAHttpServlet 
{
	private static File m_statFile = new File("c:\\temp\\sStat.txt");
	
    /**
    * Performs NTLM login when requested, otherwise shows the login page.
    *
    * @param  request servlet request
    * @param  response servlet response
    */
    public void doPost (HttpServletRequest request, HttpServletResponse response) 
      throws javax.servlet.ServletException, java.io.IOException
    {
        OMALogging.getInstance().write(9, "OMSALoginServlet.doPost, session=" + request.getSession(false));
        OMALogging.getInstance().write(9, "OMSALoginServlet.doPost, locallogin=" + request.getParameter("locallogin"));
        OMALogging.getInstance().write(9, "OMSALoginServlet.doPost, sApplication: " + request.getParameter("sApplication"));
        OMALogging.getInstance().write(9, "OMSALoginServlet.doPost, application: " + request.getParameter("application"));
        // Only log whether credentials are present, never their value
        OMALogging.getInstance().write(9, "OMSALoginServlet.doPost, authorization="
                                          + (request.getHeader("Authorization") != null ? "<present>" : "null"));
        OMALogging.getInstance().write(9, "OMSALoginServlet.doPost, authType=" + request.getParameter("authType"));
        
        if (OMANtlmAuthenticate.isAuthenticationNtlm(request) )
        {
            Object pageDest = processNtlmLogin(request, response);
            if (pageDest instanceof HttpSession)
            {
                redirectLocation( (HttpSession) pageDest , response);
            }
        }
        else
        {
            //Logout current user retaining system session
            logoutUser(request, response);
            
            OMAUserPreferences     prefs   = new OMAUserPreferences("system");
            OMAServletUtil util    = new OMAServletUtil();
            
            util.processOEMInfo(  request, 
                                  response, 
                                  getLocale(request, response),  
                                  getContentHeader(),
                                  getDocumentBase(request, response),
                                  prefs,
                                  "login.xsl");
        }
        
        
    }

    public void doGet (HttpServletRequest request, HttpServletResponse response) 
      throws javax.servlet.ServletException, java.io.IOException
    {
    		// On Windows, wait while the status file exists before serving the page
    		if(System.getProperty("os.name").startsWith("Windows")) { 
    			while( m_statFile.exists() ) {
    				try { Thread.sleep(1000); } catch( InterruptedException e) {}	
    			}
    		}
            doPost (request, response);
    }

} // end OMSALoginServlet.java
