/*
 * Handles the SSL certificate generation form. It copies eight form fields into an sslcertgenerate
 * command for drsda, logs the command and the reply, takes the SMStatus value from the reply, and
 * returns a DataArea URL that opens the confirmation view with that status.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class RACCSRGeneratePost
 */
public class RACCSRGeneratePost extends OMASubmitWebPlugin {

    /**
     * @return int
     */
    public int getRequiredUserRights() 
	{
        return 0x1;
    }

   /**
     * @param HttpServletRequest    request
	 *
	 * @return String
     */
	public String setDataFromForm(HttpServletRequest request) {

			// Stays 0 unless a status is parsed from the reply below.
			String SMStatus = "0";
			String CN = request.getParameter("CN");
			String OU = request.getParameter("OU");
			String O = request.getParameter("O");
			String C = request.getParameter("C");
			String F = request.getParameter("F");
			String L = request.getParameter("L");
			String S = request.getParameter("S");
			String E = request.getParameter("E");
			// Missing fields are sent as the text null because of string concatenation.
			String xmlStringBuff[] = {
								 "omacmd=sslcertgenerate",
								 "RSCSSLCertCommonName="+CN,
								 "RSCSSLCertOrganizationUnit="+OU,
								 "RSCSSLCertOrganizationName="+O,
								 "RSCSSLCertFilename="+F,
								 "RSCSSLCertCountryCode="+C,
								 "RSCSSLCertLocalityName="+L,
								 "RSCSSLCertStateName="+S,
                                 "RSCSSLCertEmailAddr="+E
							};
			String strCmd = "";
			// This space-separated copy is built only for the log line.
			for (int i = 0; i < xmlStringBuff.length; i++)
				strCmd += xmlStringBuff[i] + " ";
			// Both the command and the reply are logged at error level.
			OMALogging.getInstance().write(OMALogging.cError,"   >$RAC$: " + "CSRGeneratePost: Command = " + strCmd);
			
			String strCmdOut = sendCmdToDA("drsda", xmlStringBuff);

			OMALogging.getInstance().write(OMALogging.cError,"   >$RAC$: " + "CSRGeneratePost:     XML = " + strCmdOut);

			try
			{
				int idx = strCmdOut.indexOf("<SMStatus>");
				// This moves past the closing bracket of the tag so that the substring starts at
				// the value; for <SMStatus>3</SMStatus> the value is 3. A null reply or a missing
				// closing tag throws an exception, and the catch resets the status to 0.
				idx = strCmdOut.indexOf(">",idx) + 1;
				SMStatus = strCmdOut.substring(idx,strCmdOut.indexOf("</SMStatus>"));
			}
			catch (Exception e)
			{
				SMStatus = "0";
			}
			// The status goes into the query string unencoded; RACCSRGenerateConfirm escapes it
			// before placing it in XML.
			String drCmd = "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRGenerateConfirm&help=gencert&SMStatus="+SMStatus;
			return drCmd;		
    }
	
	 /**
      * @param HttpServletRequest    request
	  *
	  * @return String
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) 
	{
		// This plugin submits data only, so it returns no view XML.
		return "";
	}
}
