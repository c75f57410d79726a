/*
 * Answers a GET with a temporary redirect to a document path that OMACSUtil builds from the file,
 * path and app parameters and the request locale, and sets the content type the servlet context
 * maps to that path.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ViewFile extends com.selnenia.oma.servlet.common.OMASecureServlet
{
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        	response.getOutputStream();
        	String file = request.getParameter("file");
        	HttpSession pSession = null;
        	
        	String param = null;
        	// A missing path parameter becomes an empty string, as does a missing app below, so
        	// getDocPath always gets non-null values for these two.
        	if((param = request.getParameter("path")) == null){
				param = "";
        	}
        	
        	String os = null;
        	if((os= request.getParameter("app")) == null) {
        		os = "";
        	}


        	String docPath = new OMACSUtil().getDocPath(param , getLocale(request, response), os, file);

        	// get MIME type
            response.setContentType(getServletContext().getMimeType(docPath));

        	// The status and Location header together make the client fetch docPath itself.
        	response.setStatus(HttpURLConnection.HTTP_MOVED_TEMP);  //302
            response.setHeader("Location", docPath);
    }

}
