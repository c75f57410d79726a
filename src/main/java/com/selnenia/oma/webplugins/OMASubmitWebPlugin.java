package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the abstract base class for the submit handler web plugins.
 * This class contains methods that will be helpful when modifying
 * the area of the product under which the main content goes.
 */

public abstract class OMASubmitWebPlugin extends OMAWebPlugin implements IOMASubmitWebPlugin
{    
    /* (non-Javadoc)
     * @see com.selnenia.oma.webplugins.OMAWebPlugin#getXSLPath()
     */
    public String getXSLPath()
    {
        // Submit plugins render no stylesheet of their own, so an empty path is returned instead
        // of null.
        return ("");
    }

    /**
     * @param request
     * @return The URL to invoke if the form data is correctly received.
     */
    public abstract String setDataFromForm(HttpServletRequest request);
}
