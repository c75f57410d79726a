/*
 * Lets a client adjust and inspect server logging through request parameters. loglevel and
 * logtarget change the shared logging instance, and viewlog streams the current log file back as
 * plain text. log together with level writes one message at that level. The checks are independent
 * and run in that order, so one request can combine several of them. Numeric values are parsed
 * with Integer, so a non-numeric value throws NumberFormatException out of doPost.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OMALoggingServlet extends OMASecureServlet
{
    public OMALoggingServlet() {}

    /**
     * Processes a POST.
     *
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        response.setContentType(getContentHeader());
        PrintWriter out = response.getWriter();
        request.getSession(false);

	String logLevel = request.getParameter("loglevel");
	if(logLevel != null) {
		System.out.println(new StringBuffer("OMALoggingServlet.doPost: setting log level to ")
				.append(logLevel).toString());
		// The new level goes to the instance returned by getInstance, the same one every servlet
		// here writes through.
		OMALogging.getInstance().setLogLevel(new Integer(logLevel));
	}
	
	String logTarget = request.getParameter("logtarget");
	if(logTarget != null) {
		System.out.println(new StringBuffer("OMALoggingServlet.doPost: setting log target to ")
				.append(logTarget).toString());
		// The target is parsed and applied the same way as the level, as an integer passed to the
		// shared instance.
		OMALogging.getInstance().setLogTarget(new Integer(logTarget));
	}
        
        String action = request.getParameter("viewlog");
        if(action != null) {
        	System.out.println("OMALoggingServlet.doPost: getting the log");
        	response.setHeader("Cache-Control", "no-cache");
        	response.addHeader("Cache-Control", "no-store"); 
                response.setHeader("Pragma", "no-cache");
                response.setHeader("Expires", "-1");
		response.setContentType("text/plain");
		FileReader f = null;
		try {
			// The file is copied in chunks of up to 4096 characters until read returns -1, so the
			// log's size does not limit how much can be returned.
			f = new FileReader(OMALogging.getInstance().getLogPath());
                    	char buffer[] = new char[4096];
                    	int count;
                    	while ((count = f.read(buffer)) != -1) {
                    		out.write(buffer, 0, count);
                    	}
		}
		catch(FileNotFoundException e) {
			// A missing log file is reported as text in the body, not as an HTTP error status.
			out.println("No log file found");
		}
		catch(Exception e) {
			out.println(new StringBuffer("exception ").append(e.toString())
				.append(" while getting log file").toString());
		}
		finally {
			if(f != null) {
				try {
					f.close();
				}
				catch(IOException e) {
				}
			}
		}
        }

	String logMessage = request.getParameter("log");
	if(logMessage != null) {
		String logLevelStr = request.getParameter("level");
		if(logLevelStr != null) {
			// A message is written only when level is also supplied; a log parameter without level
			// is ignored.
			int logInt = new Integer(logLevelStr);
			OMALogging.getInstance().write(logInt, logMessage);
		}
	}

	out.close();
    }

    /**
     * Processes a GET by delegating to doPost.
     *
     * @param request  The HttpServletRequest object.
     * @param response  The HttpServletResponse object.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // Delegating GET to doPost lets all of these parameters work in a plain query string.
        doPost(request, response);
    }
}
