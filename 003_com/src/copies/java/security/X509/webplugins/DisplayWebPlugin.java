/*
 * Renders one keystore entry, chosen by the alias parameter, as a CertEntry XML document for
 * Display.xsl, requiring rights level 7. Certificates is pointed at the alias and loaded, and its
 * public fields are then read as parallel arrays, one slot per certificate in the chain. Each
 * chain slot becomes a CertChainElement. Subject, issuer and key usage pass through replace, which
 * substitutes every match of a search string.
 */
package security.X509.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class DisplayWebPlugin extends OMADataAreaWebPlugin {	

    public int getRequiredUserRights() {
    	return 7;
    }
    
    public String getXSLPath() {
    
    	return getXSLDocPath("X509", "web", "Display.xsl");
    }
    
    /**
     * A null input or null search string returns the input unchanged, and a null replacement
     * counts as empty. Each match is spliced out and scanning resumes after the inserted text.
     */
    public String replace(String sString, String sFind, String sReplace)
    {

	String s = sString;
	if (sString == null)
	{
		return sString;
	}
	if (sFind == null)
	{
		return sString;
	}
	if (sReplace == null)
		sReplace = "";
	// The first search runs on sString, which is still the same text as s at that point; later
	// searches run on the rebuilt s.
	int it = sString.indexOf(sFind);
		while (it != -1)
	{
		s = s.substring(0,it) + sReplace + s.substring(it+sFind.length());
	System.out.println("S is:"+ s);
		// Skips past the inserted text so it is not matched again; replacing "<" with "&lt;" in
		// "a<b<" gives "a&lt;b&lt;" without rescanning the inserted "&lt;".
		it = it + sReplace.length();
	System.out.println("first it:" + it);
		
	it = s.indexOf(sFind, it);

	System.out.println("Second it:"+ it);
	}
	return s;	
	
       
    }		
             
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
    		String alias = request.getParameter("alias");
    		boolean validity = false;
    		Certificates objCert = new Certificates();
    		int count = 0;

    		// The fields below are read only after these two calls have run against the requested
    		// alias.
    		objCert.getAlias(alias);
    		objCert.loadCertParaforDisplay(); 
    		count = objCert.getCount();
	  	String aliasdisp = objCert.aliasdisp;
	  	String date = objCert.dateOfCreation;
	  	String entryType = objCert.certProvider; 
	  		
    		 
	  	String[] certType = objCert.certificateType;
	  	String[] verEntry =objCert.version;
	  	
	  	String[] valid = objCert.valid;
	  	String[] sub = objCert.subject;
	  	String[] issue = objCert.issuer;

	  	String[] validity_frm = objCert.validFrom;
	  	String[] validity_to = objCert.validTo;

	  	String[] serialnum = objCert.serialNo;
	  	String[] pubkey = objCert.publicKey;
	  	String[] pubkeyalg = objCert.publicKeyAlg;
	  	String[] keyusg = objCert.usuageKey;
	  
	  	String[] sign = objCert.signature;
	  	String[] certsignalgn = objCert.sigAlgName;
	  	String[] certsignalgo = objCert.sigAlgOid;
	  	String[] certsignpara = objCert.sigAlgPara;
	  	String[] tbscert =objCert.tbsCert;

	  	String[] basicCons = objCert.basicConstraints;
	  	String[] subUni = objCert.subUnid;
	  	String[] issuUni = objCert.issuerUnid; 

	  	String[] md5 = objCert.md5FingerPrints;
		String[] sha1 = objCert.sha1FingerPrints; 

		String[] encode = objCert.encodedCert;
    		
    	StringBuffer sb = new StringBuffer();
    	sb.append("<CertEntry count=\"" + count + "\"" + ">\n");
    	sb.append("<Alias>" + aliasdisp + "</Alias>\n");
    	sb.append("<CreationDate>" + date + "</CreationDate>\n");
    	sb.append("<Provider>" + entryType + "</Provider>\n");

    	// Every array is indexed from 0 to count - 1, so each is taken to hold at least count
    	// entries.
    	for (int i =0; i<count;i++)
    	{
    		sb.append("<CertChainElement index=\"" + i + "\"" + ">\n");
    	
    		sb.append("<Type>" + certType[i] + "</Type>\n");		
    		sb.append("<Version>" + verEntry[i] + "</Version>\n");
    
    		sb.append("<Valid>" + valid[i] + "</Valid>\n");
    		// "&" is escaped before "<" so the "&lt;" from the second pass is not turned into
    		// "&amp;lt;"; for example, "A&B<C" becomes "A&amp;B<C" and then "A&amp;B&lt;C".
    		sb.append("<Subject>" + replace(replace(sub[i], "&", "&amp;"), "<", "&lt;") + "</Subject>\n");
    		sb.append("<Issuer>" + replace(replace(issue[i], "&", "&amp;"), "<", "&lt;") + "</Issuer>\n");

    		sb.append("<ValidFrom>" + validity_frm[i] + "</ValidFrom>\n");
    		sb.append("<ValidTo>" + validity_to[i] + "</ValidTo>\n");
    	
    		sb.append("<SerialNumber>" + serialnum[i] + "</SerialNumber>\n");
    		sb.append("<PublicKey>" + pubkey[i] + "</PublicKey>\n");
    		sb.append("<PublicKeyAlg>" + pubkeyalg[i] + "</PublicKeyAlg>\n");

		String KeyU = (String) keyusg[i];
		
		String KeyU1 = null;

    		// The key usage text has its "<" escaped; subject and issuer are escaped above, and
    		// the other fields are added to the XML as they are.
    		KeyU1 = replace(KeyU, "<", "&lt;");
    		sb.append("<KeyUsage>" + KeyU1 + "</KeyUsage>\n");
    		sb.append("<Signature>" + sign[i] + "</Signature>\n");

    		sb.append("<SigAlgName>" + certsignalgn[i] + "</SigAlgName>\n");
    		sb.append("<SigAlgOID>" + certsignalgo[i] + "</SigAlgOID>\n");
    		sb.append("<SigAlgPara>" + certsignpara[i] + "</SigAlgPara>\n");

    		sb.append("<TBSCert>" + tbscert[i] + "</TBSCert>\n");

    		sb.append("<BasicConstraints>" + basicCons[i] + "</BasicConstraints>\n");
    		sb.append("<SubUNID>" + subUni[i] + "</SubUNID>\n");
    		sb.append("<IssuerUNID>" + issuUni[i] + "</IssuerUNID>\n");

    		sb.append("<MD5FingerPrints>" + md5[i] + "</MD5FingerPrints>\n");
    		sb.append("<SHA1FingerPrints>" + sha1[i] + "</SHA1FingerPrints>\n");

    		sb.append("<EncodedCert>" + encode[i] + "</EncodedCert>\n");
    		sb.append("</CertChainElement>\n");

    	}
    		sb.append("</CertEntry>\n");
    		return sb.toString();
   }

	public static void main(String args[])
	{
    		DisplayWebPlugin obj = new DisplayWebPlugin();
    		System.out.println(obj.getXMLStringFromWebPlugin(null));
	}
}
