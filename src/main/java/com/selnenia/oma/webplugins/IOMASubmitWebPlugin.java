package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * A plugin that takes a posted form; the answer is the URL the browser is sent to next.
 */
public interface IOMASubmitWebPlugin {

	public String setDataFromForm(HttpServletRequest request);
}
