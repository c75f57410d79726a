/*
 * Passes each POSTed form to OMAWPUtil.submitWebPlugin, together with the locale, content header
 * and document base taken from the secure servlet base.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Submits a form to its web plug-in
 */

public class SubmitFormServlet  extends OMASecureServlet
{

    public void doPost (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException 
    {
		// A fresh OMAWPUtil is built for each request rather than kept in a field.
		OMAWPUtil wpUtil = new OMAWPUtil();

		wpUtil.submitWebPlugin(	req, 
								resp, 
								getLocale(req,resp),
								getContentHeader(),
								getDocumentBase(req,resp) );
    }
}
