/*
 * Lists the entries returned by Certificates.display as indexed Alias elements inside an Import
 * element, for Certimport.xsl, and requires rights level 7.
 */
package security.X509.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class CertimportWebPlugin extends OMADataAreaWebPlugin {

	public String getXSLPath() {
		return getXSLDocPath("X509", "web", "Certimport.xsl");
	}

	public int getRequiredUserRights() {
		return 7;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		Certificates objCert = new Certificates();
		// Placeholder array; replaced by the entries returned from display.
		String [] chainEntries= new String[10];

		try {
			chainEntries= objCert.display();
		} catch(IOException e){
			// The checked IOException is wrapped in an unchecked exception because this method
			// declares none.
			throw new IllegalStateException("Unable to read the certificate store", e);
    }

          String outputString = "<Import>\n";
	  // For a one-element array both branches produce the same single Alias element with index 0;
	  // an empty array produces no Alias elements. Entries are inserted without escaping.
	  if(chainEntries.length != 1)
	  {
		  for(int i = 0; i < chainEntries.length; i++)
		  {
       			outputString += "<Alias index=\"" + i + "\">";
       			outputString += chainEntries[i];
       			outputString += "</Alias>";
		  }
	  }else {

			  outputString += "<Alias index=\"0\">";
       			outputString += chainEntries[0];
       			outputString += "</Alias>";
	  }

      	outputString += "</Import>\n";
      	return outputString;
    }

    public static void unitTest(String[] args) {
    	CertimportWebPlugin plugin = new CertimportWebPlugin();
    	plugin.setWebPlugin();
    }
}
