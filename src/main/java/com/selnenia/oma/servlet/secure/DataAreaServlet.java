/*
 * Handles GET and POST the same way by giving the request and response to a new OMAWPUtil. The
 * locale, content header and document base it also needs come from inherited methods.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DataAreaServlet extends OMASecureServlet {

	/**
	 * Constructor for DataAreaServlet.
	 */
	public DataAreaServlet() {
		super();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) 
				throws ServletException,
					   IOException
	{
		OMAWPUtil util = new OMAWPUtil();	
		util.processWebPlugin(request,response,getLocale(request, response), getContentHeader(),getDocumentBase(request, response));
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) 
				throws ServletException,
					   IOException
	{
		// POST goes through doGet, so both methods share one processing path.
		doGet(request,response);				
	}			 
}
