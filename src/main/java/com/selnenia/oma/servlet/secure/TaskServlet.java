/*
 * Serves the task view by passing each request to the inherited convertXml with the TaskWebPlugin
 * class name. POST reuses the GET path.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TaskServlet extends OMASecureServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
		// The plugin is named by its full class name as a string, so renaming that class means
		// changing this literal.
		convertXml(request, response, "com.selnenia.oma.webplugins.TaskWebPlugin"); 	
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

		doGet(request, response);
    }
}
