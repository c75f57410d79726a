/*
 * Lets a request adjust and read the shared OMALogging instance. doPost checks loglevel,
 * logtarget, viewlog and log in that order, each on its own, so one request can combine several
 * actions, and doGet delegates to it. Numbers are parsed with new Integer, so a non-numeric
 * loglevel, logtarget or level throws NumberFormatException out of doPost.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for logging
 * 
 */
public class OMALoggingServlet extends OMASecureServlet {

    /**
     * doPost method
     * 
     * @param request
     *                Servlet Request
     * @param response
     *                Servlet Response
     * @exception ServletException
     * @exception IOException
     * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest,
     *      HttpServletResponse)
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType(OMAHttpServlet.getContentHeader());
        PrintWriter out = response.getWriter();

        // get the session
        request.getSession(false);

        String level = null;
        if ((level = request.getParameter("loglevel")) != null) {
            System.out.println("OMALoggingServlet.doPost: setting log level to "
                    + level);
            OMALogging.getInstance().setLogLevel(new Integer(level));
        }

        if ((level = request.getParameter("logtarget")) != null) {
            System.out
                    .println("OMALoggingServlet.doPost: setting log target to "
                            + level);
            OMALogging.getInstance().setLogTarget(new Integer(level));
        }

        // Any viewlog value, even an empty one, triggers the dump of oma.log inside a PRE block;
        // the path is relative, so it resolves against the process working directory.
        if ((level = request.getParameter("viewlog")) != null) {
            System.out.println("OMALoggingServlet.doPost: getting the log");
            out.println("<PRE>");
            Reader in = null;
            try {
                in = new FileReader("oma.log");
                int size = 4096;
                char[] buffer = new char[size];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Only the count characters actually read go out; escaping works one character
                    // at a time, so a chunk boundary can never split an entity.
                    out.write(escapeHtml(new String(buffer, 0, count)));
                }
            } catch (FileNotFoundException fnfe) {
                // FileNotFoundException has to be caught before the general Exception, its
                // superclass, or the code would not compile.
                out.println("No log file found");
            } catch (Exception x) {
                out.println("exception " + x.toString()
                        + " while getting log file");
            } finally {
                if (in != null) {
                    in.close();
                }
            }

            out.println("</PRE>");
        }

        // The message is written only when level is also given; a log parameter without level is
        // dropped.
        if ((level = request.getParameter("log")) != null) {
            String logmsg = level;
            if ((level = request.getParameter("level")) != null) {
                int lvl = new Integer(level);
                OMALogging.getInstance().write(lvl, logmsg);
            }
        }

        out.close();
    }

    /**
     * doGet method
     * 
     * @param request
     *                Servlet Request
     * @param response
     *                Servlet Response
     * @exception ServletException
     * @exception IOException
     * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest,
     *      HttpServletResponse)
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        doPost(request, response);
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character,
     * e.g. a"b<c becomes a&quot;b&lt;c; the input must not be null.
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
