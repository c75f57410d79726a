/*
 * Returns an ImportRoot element with no content for Certimproot.xsl, requiring rights level 7; the
 * request is not read.
 */
package security.X509.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CertimprootWebPlugin extends OMADataAreaWebPlugin {

	public String getXSLPath() {
		return getXSLDocPath("X509", "web", "Certimproot.xsl");
	}

	public int getRequiredUserRights() {
	  return 7;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {

        String outputString = "<ImportRoot>\n";
		outputString += "</ImportRoot>\n";

		return outputString;

    }

    public static void unitTest(String[] args) {
    	CertimprootWebPlugin plugin = new CertimprootWebPlugin();
    	plugin.setWebPlugin();
    }
}
