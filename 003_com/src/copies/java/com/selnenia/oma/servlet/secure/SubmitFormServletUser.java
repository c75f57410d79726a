/*
 * Lets a form be submitted only to a web plug-in named in specificPlugin. A request with no plugin
 * parameter, or one naming any other plug-in, is answered with the noaccess.xsl page, built with
 * the session's stored preferences. A listed plug-in is handed to OMAWPUtil.submitWebPlugin, the
 * same call SubmitFormServlet makes.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <B>UserPreference plugin for Browser User Preference Stored </B>
 */

public class SubmitFormServletUser  extends OMASecureServlet
{
	public SubmitFormServletUser()
    {
        super(1,1);
    }

    public void doPost (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException 
    {
		getDocumentBase(req, resp);

		HttpSession session = req.getSession(false);
		String plugin = req.getParameter("plugin");
		OMAUserPreferences pref = null;
		OMAServletUtil serUtil = new OMAServletUtil();

		// Preferences stay null when there is no session, and that null is passed on to whichever
		// page is rendered below.
		if (session != null)
		{
			pref=(OMAUserPreferences) session.getValue("Preferences");
		}

		if (plugin == null)
		{
			serUtil.processOEMInfo(req,
				resp,
				getLocale(req,resp),
				getContentHeader(),
				getDocumentBase(req,resp),
				pref,
				"noaccess.xsl");
			return;
		}
		else
		{
			boolean openplugin = false;
			// The match is an exact, case-sensitive comparison against the full class name. For
			// example, com.selnenia.oma.webplugins.SelectTaskWebPlugin passes, while a shortened
			// or differently cased name leaves openplugin false and gets the noaccess page.
			for (int i=0; i< specificPlugin.length; i++)
			{
				if (plugin.compareTo(specificPlugin[i]) == 0)
				{
					openplugin = true;
				}
			}
			if (!openplugin)
			{
				serUtil.processOEMInfo(req,
				resp,
				getLocale(req,resp),
				getContentHeader(),
				getDocumentBase(req,resp),
				pref,
				"noaccess.xsl");
				return;
			}
		}

		OMAWPUtil wpUtil = new OMAWPUtil();
		wpUtil.submitWebPlugin(	req, 
								resp, 
								getLocale(req,resp),
								getContentHeader(),
								getDocumentBase(req,resp) );
    }
	/**
	 *
	 * <strong>User Preference Browser PluginID's</strong>
	 *
	 */
	private static final String[]  specificPlugin = 
	{
		"com.selnenia.oma.webplugins.SetUserPrefWebPlugin",
		"com.selnenia.oma.webplugins.SelectTaskWebPlugin"
	};
}
