/*
 * Shared base for submit plugins: return-link creation is delegated to OMSMUtils, and
 * CheckForError turns an SMStatus in a data-agent response into an ErrorWebPlugin URL, or null
 * when there is nothing to report.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

abstract public class OMSMSubmitWebPlugin extends OMASubmitWebPlugin 
{
	public void CreateReturnLink(HttpServletRequest req)
    {
        OMSMUtils.CreateReturnLink(req, "", _logger , this.getClass().getName());
    }

	/**
	 * Returns null when SMStatus is missing or "0", even if the WS-Man code is nonzero. BackTo is
	 * backto joined to oid, not encoded. For example, err "5", backto "X?OID=", oid "12" and
	 * WS-Man 0 give ErrorCode=5&BackTo=X?OID=12.
	 */
	public String CheckForError(HttpServletRequest req, String cmd, String resp, String backto, String oid)
    {
        String ret = null;
        String err = new OMSMUtils().queryNodeNameValue(resp, "SMStatus", 0);
        int error = OMAWPUtil.checkForWsManError(resp);
        if (err == null || err.equals("0"))
            return ret;

        // else error
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Error " + err + " detected with call " + cmd);
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Backto to is " + backto);
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": WSManErrorCode is " + error);
        if(oid == null)
            _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + " -- Oid is NULL");
        else
            _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + " -- Oid is " + oid);
        _logger.write(OMALogging.cDebug, "OMSM: XML from call " + cmd + ":" + resp + ":End of xml for call " + cmd);

        ret = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ErrorWebPlugin" +
                      "&ErrorCode=" + err;
        
        if (oid != null)
            ret += "&BackTo=" + backto + oid;
        if (error != 0)
                ret += "&WSManErrorCode=" + error;

        return ret;
    }
}
