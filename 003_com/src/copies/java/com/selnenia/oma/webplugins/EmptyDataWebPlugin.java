/*
 * Provides a data-area web plug-in whose stylesheet path and XML both come from JniODB.A_B_C_D
 * calls, without reading any request data.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.db.JniODB;

import javax.servlet.http.HttpServletRequest;

/**
 * Web plug-in for pages with no data requests.
 *
 */
public class EmptyDataWebPlugin extends OMADataAreaWebPlugin {

	@Override
	public int getRequiredUserRights() {
		return 1;
	}

	@Override
	public String getXSLPath() {
		// The three A_B_C_D results are passed, in this order, as getXSLDocPath's arguments.
		return getXSLDocPath(JniODB.A_B_C_D(""), 
				JniODB.A_B_C_D(""), 
				JniODB.A_B_C_D(""));
	}

	@Override
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		// The request is never read, so the result depends only on A_B_C_D.
		return JniODB.A_B_C_D("");
	}

}
