/*
 * Sends every request, GET or POST, to OMAWPUtil.processWebPlugin together with the locale,
 * content header and document base taken from the inherited OMAHttpServlet helpers.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DataAreaServlet extends OMAHttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		OMAWPUtil omaf = new OMAWPUtil();
		omaf.processWebPlugin(request, response, getLocale(request, response),getContentHeader(),getDocumentBase(request, response));

	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST reuses doGet, so both methods follow one path.
		doGet(request, response);
	}
}
