package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HelpViewer extends OMAHttpServlet{

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{

		response.getOutputStream();

		// Get the name of the file.
		String file = request.getParameter("file");
		String thefile;


		String app = request.getParameter("app");
		// If a request doesn't contain an http parameter 'app' then just pass a blank string.
		if(app == null)
			app = "";
		


		OMACSUtil oma = new OMACSUtil();

		// Get the full path of the file.
		thefile = oma.getHelpDocPath(getLocale(request, response),app,file);



	    ServletContext sc = this.getServletContext();
	    response.setContentType(sc.getMimeType(thefile));

		response.setStatus(HttpServletResponse.SC_FOUND);

		response.setHeader("Location", thefile);

	}



}
