/*
 * Builds the XML data document that the certificate generation page is rendered from, using the
 * stylesheet named by getXSLPath. getXMLStringFromWebPlugin reads the request's status parameter.
 * After a duplicate or failed attempt, it echoes every submitted form field back as an escaped
 * attribute of the Generator root so the form can be refilled. Otherwise it puts the current
 * alias, lowercased, on the root. It then lists the offered key algorithms and the countries
 * loaded from an INI file in the config directory beside the temp directory.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class GencertWebPlugin extends OMADataAreaWebPlugin {
	

	public int getRequiredUserRights() {
		return 7;

	}
	public String getXSLPath() { 
		return getXSLDocPath("X509", "web",  "Generate.xsl"); 
	}

	// Escapes a request value for use inside an XML attribute
	private static String escapeXml(String value) {
		// Each of the five XML special characters becomes its entity, so a&"b becomes
		// a&amp;&quot;b. A null passes through unchanged, and the caller's string concatenation
		// then writes it as the text null.
		if (value == null)
			return null;
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) { 
		String alias = null;
		String keysel = null;
		String sizesel = null;
		String validity = null;
		String cname = null;
		String corg = null;
		String cunit = null;
		String city = null;
		String state = null;
		String country = null;
		int duplicate = 0;
		int failure = 0;
		
		OMACSUtil util = new OMACSUtil();
		Certificates certificate = new Certificates();
		
		String generate = request.getParameter("status");
		
		// A value other than duplicate or failed still loads all the fields but leaves both flags
		// at 0, so the normal root is written.
		if(generate != null)
		{
			if(generate.compareTo("duplicate")==0)
				duplicate = 1;
			if(generate.compareTo("failed")==0)
				failure = 1;	
			
			alias = request.getParameter("aliasused");
			keysel = request.getParameter("keyalg");
			sizesel = request.getParameter("keysize");
			validity = request.getParameter("validity");
			cname = request.getParameter("comname");
			corg = request.getParameter("org");
			cunit = request.getParameter("orgunit");
			city = request.getParameter("locality");
			state = request.getParameter("state");
			country = request.getParameter("country");
			
		}
		int iLen = 0;
		int iLen1 = 0;
		
		//Get TEMPDIR
		String x = util.getIWSTempDirPath();
		try {
			// iLen marks the last separator, trying / and then \, so the substring below keeps the
			// temp directory's parent. For example, /opt/app/temp gives index 8 and the path
			// /opt/app/config/country_codes.ini.
			if ((iLen = x.lastIndexOf("/")) == -1) iLen = x.lastIndexOf("\\");
		}
		catch (NullPointerException e) { }
		
		
		String country_path = x;
		String fin_country_path = country_path.substring(iLen1,iLen)+"/config/country_codes.ini";
		Hashtable hash = null;
	    Inimodifier st = new Inimodifier(fin_country_path);
	    // storeContent yields the code-to-name table that fills CountryGroup. Its key enumeration
	    // is taken here but only read after the other sections are written.
	    hash = st.storeContent();
	    
		Enumeration names = hash.keys();
		
		// Only RSA is offered, so KeyAlg always holds exactly one Keypair.
		String keys[] = {"RSA (Rivest Shamir Adelman)"};
		
		StringBuffer xml = new StringBuffer();
		
		// Only the normal view carries the current alias. The error view instead restores each
		// submitted field so the user sees what they entered.
		if(duplicate == 0 && failure == 0 )
			xml.append("<Generator currentalias="+"\""+(certificate.dispAliasName()).toLowerCase()+"\""+">"+"\n");
		else
		{
			String type = "";
			if(duplicate != 0)
				type = "duplicate";
			else
				type = "failed";
			xml.append("<Generator status="+"\""+type+"\"");
			xml.append(" aliasused="+"\""+escapeXml(alias)+"\"");
			
			xml.append(" keyalg="+"\""+escapeXml(keysel)+"\"");
			
			xml.append(" keysize="+"\""+escapeXml(sizesel)+"\"");
			
			xml.append(" validity="+"\""+escapeXml(validity)+"\"");
			
			xml.append(" comname="+"\""+escapeXml(cname)+"\"");
			
			xml.append(" org="+"\""+escapeXml(corg)+"\"");
			
			xml.append(" orgunit="+"\""+escapeXml(cunit)+"\"");
			
			xml.append(" locality="+"\""+escapeXml(city)+"\"");
			
			xml.append(" state="+"\""+escapeXml(state)+"\"");
			
			xml.append(" country="+"\""+escapeXml(country)+"\"");
			
			
			xml.append( " >"+"\n");
		}
		
		xml.append("<KeyAlg>\n");
		{
			for (int i = 0 ; i < keys.length; i++)
			{
				String o = keys[i];
				xml.append("<Keypair>").append(o).append("</Keypair>\n");	
			}
			
		}
		xml.append("</KeyAlg>\n");
		
		
		xml.append("<CountryGroup>\n");
		{
			// Countries come out in Hashtable enumeration order, which is not sorted. Each key
			// becomes the value attribute and its mapped name becomes the element text.
			while(names.hasMoreElements())
			{
				String optionVal = (String) names.nextElement();
				String optionName = ((String) hash.get(optionVal));
				xml.append("<Country value=\"").append(optionVal).append("\">");
				xml.append(optionName).append("</Country>\n");	
			}
		}
		xml.append("</CountryGroup>\n");
		
		xml.append("</Generator>\n");
		return xml.toString();
	}
	
	public static void main(String args[])
	{
		GencertWebPlugin greq = new GencertWebPlugin();
		String resp = greq.getXMLStringFromWebPlugin(null);
		System.out.println(resp);
    }
}
