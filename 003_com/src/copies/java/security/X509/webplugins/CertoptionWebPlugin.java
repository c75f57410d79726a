/*
 * Builds the Selection XML for Certificate.xsl, requiring rights level 7, and can add a
 * WriteAccess element that marks writes as denied for a given mode.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class CertoptionWebPlugin extends OMADataAreaWebPlugin {

	public String getXSLPath() {
		return getXSLDocPath("X509", "web", "Certificate.xsl");
	}

    public int getRequiredUserRights() {
    	return 7;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
    	Certificates objCert = new Certificates();
            String logoPath = "";

        // The reuse attribute holds whatever checkEntry returns, converted to text by string
        // concatenation.
        String outputString = "<Selection reuse=\"" + objCert.checkEntry() +"\">\n";

        outputString += "</Selection>\n";

        // Any rdonly value counts, but a WriteAccess element is added only if mode is also
        // present. UploadCertServlet redirects here with rdonly=true&mode=import when the keystore
        // is not accessible.
        if ( request.getParameter("rdonly") != null)
        {
        	String mode = request.getParameter("mode");
        	if(mode != null)
        		outputString += "<WriteAccess mode=\""+new OMACSUtil().convertXMLReservedChars(mode)+"\">denied</WriteAccess>";
        }
      	return outputString;
    }

    public static void unitTest(String[] args) {
    	CertoptionWebPlugin plugin = new CertoptionWebPlugin();
    	plugin.setWebPlugin();
    }
}
