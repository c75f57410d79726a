/*
 * Builds the XML for the Makeactv.xsl page. When a mode parameter is present, the element carries
 * the escaped mode, the temp directory path up to its last separator, the product name and the
 * system type; otherwise an empty MakeActive element is returned.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import security.X509.common.OSClass;

public class MakeActiveWebPlugin extends OMADataAreaWebPlugin {
		

		public int getRequiredUserRights() {
			return 7;

		}
		public String getXSLPath() { 
			return getXSLDocPath("X509", "web",  "Makeactv.xsl"); 
		}

	// Escapes a request value for use inside an XML attribute
	private static String escapeXml(String value) {
		// Replaces the five XML special characters with entity references, so a"b becomes
		// a&quot;b; a null value stays null.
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
		
		HttpSession session = request.getSession(false);
		String flag = null;
		String tempvar = (String)session.getValue("CurrentProgram");
		if(tempvar == null)
			flag = "";
		{
			String current_mode = request.getParameter("mode");
			String program = "";
			
			OMACSUtil util = new OMACSUtil();
			
			OSClass os = new OSClass();
			
			String x = util.getIWSTempDirPath();
			int iLen = 0;
			int iLen1 = 0;
			try {
				// The last "/" is tried first and "\" only when there is none, so C:\iws\temp
				// gives index 6 and path C:\iws. A null temp path is caught and leaves iLen at 0.
				if ((iLen = x.lastIndexOf("/")) == -1) iLen = x.lastIndexOf("\\");
			}
			catch (NullPointerException e) { x = ""; }
			// With no separator the index becomes 0, so the path attribute is empty rather than
			// substring throwing.
			if (iLen == -1) iLen = 0;
						
			 
			// Only the mode value is escaped; the path, product name and system type are added as
			// they are.
			if(current_mode != null)
				return ("<MakeActive mode=" +"\"" + escapeXml(current_mode)+"\" path=\""+x.substring(iLen1,iLen)+"\""+" prodname=\""+util.getProductName()+"\""+" os=\""+os.getSystemType()+"\""+"/>");
			else
				return ("<MakeActive />");
		}
	}

	public static void main(String args[])
	{
		MakeActiveWebPlugin makeact = new MakeActiveWebPlugin();
		String res = makeact.getXMLStringFromWebPlugin(null);
		System.out.println(res);
	 }
}
