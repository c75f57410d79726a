/*
 * Builds the XML for a page that acts on certificates already in the store, using the stylesheet
 * from getXSLPath. It asks Certificates for the alias list, chooses which actions to offer from
 * the entry count, and writes an OptionList of those actions followed by a CertentryList with one
 * element per alias.
 */
package security.X509.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class ReuseWebPlugin extends OMADataAreaWebPlugin {
		
		public int getRequiredUserRights() {
			return 7;

		}

		public String getXSLPath() { 
			return getXSLDocPath("X509", "web",  "Reuse.xsl"); 
		}
	
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request) { 
		Certificates certificate = new Certificates();
		
		String[] alias_list = new String[10];
		try {
			// On an IOException the stack trace is printed and an empty array is used, so
			// CertentryList is written with no children.
			alias_list= certificate.display();
		} catch (IOException e) {
			e.printStackTrace();
			alias_list = new String[0];
		}
		
		
		StringBuffer grpxml = new StringBuffer();
		String[] optionVal = null;
		String[] optionName = null;
		
		// Delete and Make Active are offered only when more than one entry exists. With one entry
		// or none, only CSR, display and export remain.
		if(certificate.getEntry() > 1)
		{
			optionVal = new String[5];
			optionName = new String[5];
			// optionVal holds the label shown as element text and optionName holds the name
			// attribute at the same index, so both arrays must keep the same length and stay in
			// step.
			optionVal[0] = "Certificate Signing Request(CSR)";
			optionVal[1] = "Display Contents";
			optionVal[2] = "Delete";
			optionVal[3] = "Export Certificate in BASE64-encoded format";
			optionVal[4] = "Make Active";
			optionName[0] = "csr";
			optionName[1] = "contents";
			optionName[2] = "delete";
			optionName[3] = "export";	
			optionName[4] = "active";
		}
		else
		{
			optionVal = new String[3];
			optionName = new String[3];
			optionVal[0] = "Certificate Signing Request(CSR)";
			optionVal[1] = "Display Contents";
			optionVal[2] = "Export Certificate in BASE64-encoded format";
			optionName[0] = "csr";
			optionName[1] = "contents";
			optionName[2] = "export";
		}
		
		grpxml.append("<OptionList>\n");
		{
			for(int i=0; i < optionVal.length; i++)
			{
				grpxml.append("<Option name=\"" + optionName[i] + "\">").
					  append(optionVal[i]).append("</Option>\n");	
			}
		}
		grpxml.append("</OptionList>\n");
		
		
		grpxml.append("<CertentryList>\n");
		{
			for(int i=0; i < alias_list.length; i++)
			{
				grpxml.append("<Certentry>").
					  append(alias_list[i]).append("</Certentry>\n");
			}
		}
		grpxml.append("</CertentryList>\n");
		
		return grpxml.toString();
	}	
	public static void main(String args[])
	{
		ReuseWebPlugin reuse = new ReuseWebPlugin();
		String res = reuse.getXMLStringFromWebPlugin(null);
		System.out.println(res);
	 }
}
