/*
 * Renders one keystore entry as a CertEntry XML document for Display.xsl.
 * getXMLStringFromWebPlugin sets the requested alias on a Certificates object and loads its
 * display data. It then copies the entry-level fields, plus the parallel per-certificate arrays,
 * into one CertChainElement for each index below getCount. replace is a literal find-and-replace
 * used to escape subject, issuer and key-usage text.
 */
package security.X509.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class DisplayWebPlugin extends OMADataAreaWebPlugin
{
    public DisplayWebPlugin()
    {
    }
    
    public int getRequiredUserRights()
    {
	return 7;
    }
    
    public String getXSLPath()
    {
	return getXSLDocPath("X509", "web", "Display.xsl");
    }
    
    /**
     * Replaces each occurrence of str_Old from left to right. A null source or null str_Old
     * returns source unchanged, and a null str_New deletes the matches.
     */
    public String replace(String source,

	    String str_Old, String str_New)
    {
	if(source == null) {
		return source;
	}
	if(str_Old == null) {
		return source;
	}
	if(str_New == null) {
		str_New = "";
	}

	String newStr = source;

	int nFound = source.indexOf(str_Old);
	while(nFound != -1) {
		newStr = newStr.substring(0, nFound) +
				str_New +
				newStr.substring(nFound +
				str_Old.length());
		// Searching resumes after the inserted text, so a replacement containing str_Old is not
		// rescanned. For replace("a&b&c", "&", "&amp;"): & is found at 1, the search restarts from
		// 6 in "a&amp;b&c", finds & at 7, and returns "a&amp;b&amp;c".
		nFound = newStr.indexOf(str_Old,
				nFound + str_New.length());
	}

	return newStr;
    } 
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
    
	String alias = req.getParameter("alias");
	int count=0;

	StringBuffer buff = new StringBuffer();
	
	Certificates certs = new Certificates();

	// The alias is set before loadCertParaforDisplay, whose results are then read from the public
	// fields of certs.
	certs.getAlias(alias);
	certs.loadCertParaforDisplay();

	// count bounds every array index in the loop, so each per-certificate array must hold at least
	// count entries.
	count = certs.getCount();

 	String aliasdisp = certs.aliasdisp;

	String dateOfCreation = certs.dateOfCreation;
	String certProvider = certs.certProvider;

	String[] certificateType = certs.certificateType;
	String[] version = certs.version;
	String[] valid = certs.valid;
	String[] subject = certs.subject;
	String[] issuer = certs.issuer;
	String[] validFrom = certs.validFrom;
	String[] validTo = certs.validTo;
	String[] serialNo = certs.serialNo;
	String[] publicKey = certs.publicKey;
	String[] publicKeyAlg = certs.publicKeyAlg;
	String[] usuageKey = certs.usuageKey;
	String[] signature = certs.signature;
	String[] sigAlgName = certs.sigAlgName;
	String[] sigAlgOid = certs.sigAlgOid;
	String[] sigAlgPara = certs.sigAlgPara;
	String[] tbsCert = certs.tbsCert;
	String[] basicConstraints = certs.basicConstraints;
	String[] subUnid = certs.subUnid;
	String[] issuerUnid = certs.issuerUnid;
	String[] md5FingerPrints = certs.md5FingerPrints;
	String[] sha1FingerPrints = certs.sha1FingerPrints;
	String[] encodedCert = certs.encodedCert;


	// The same count becomes the count attribute, so it matches the number of CertChainElement
	// children.
	buff.append("<CertEntry count=\"").append(count).append("\"").append(">").append("\n");
	buff.append("<Alias>").append(aliasdisp).append("</Alias>").append("\n");
	buff.append("<CreationDate>").append(dateOfCreation).append("</CreationDate>").append("\n");
	buff.append("<Provider>").append(certProvider).append("</Provider>").append("\n");
	
	for(int i=0;i<count;i++)
	{
		buff.append("<CertChainElement index=\"").append(i).append("\"").append(">").append("\n");
		buff.append("<Type>").append(certificateType[i]).append("</Type>").append("\n");
		buff.append("<Version>").append(version[i]).append("</Version>").append("\n");
		buff.append("<Valid>").append(valid[i]).append("</Valid>").append("\n");
		// & is escaped before <; in the other order, the & of an inserted &lt; would become
		// &amp;lt;.
		buff.append("<Subject>").append(replace(replace(subject[i], "&", "&amp;"), "<", "&lt;")).append("</Subject>").append("\n");
		buff.append("<Issuer>").append(replace(replace(issuer[i], "&", "&amp;"), "<", "&lt;")).append("</Issuer>").append("\n");
		buff.append("<ValidFrom>").append(validFrom[i]).append("</ValidFrom>").append("\n");
		buff.append("<ValidTo>").append(validTo[i]).append("</ValidTo>").append("\n");
		buff.append("<SerialNumber>").append(serialNo[i]).append("</SerialNumber>").append("\n");
		buff.append("<PublicKey>").append(publicKey[i]).append("</PublicKey>").append("\n");
		buff.append("<PublicKeyAlg>").append(publicKeyAlg[i]).append("</PublicKeyAlg>").append("\n");
		
			String convertStr = "";
			convertStr=usuageKey[i];
			String convertedStr = null;
			// Only < is escaped in the key-usage text.
			convertedStr = replace(convertStr, "<", "&lt;");
		
		buff.append("<KeyUsage>").append(convertedStr).append("</KeyUsage>").append("\n");
		buff.append("<Signature>").append(signature[i]).append("</Signature>").append("\n");
		buff.append("<SigAlgName>").append(sigAlgName[i]).append("</SigAlgName>").append("\n");
		buff.append("<SigAlgOID>").append(sigAlgOid[i]).append("</SigAlgOID>").append("\n");
		buff.append("<SigAlgPara>").append(sigAlgPara[i]).append("</SigAlgPara>").append("\n");
		buff.append("<TBSCert>").append(tbsCert[i]).append("</TBSCert>").append("\n");
		buff.append("<BasicConstraints>").append(basicConstraints[i]).append("</BasicConstraints>").append("\n");
		buff.append("<SubUNID>").append(subUnid[i]).append("</SubUNID>").append("\n");
		buff.append("<IssuerUNID>").append(issuerUnid[i]).append("</IssuerUNID>").append("\n");
		buff.append("<MD5FingerPrints>").append(md5FingerPrints[i]).append("</MD5FingerPrints>").append("\n");
		buff.append("<SHA1FingerPrints>").append(sha1FingerPrints[i]).append("</SHA1FingerPrints>").append("\n");
		buff.append("<EncodedCert>").append(encodedCert[i]).append("</EncodedCert>").append("\n");
		buff.append("</CertChainElement>").append("\n");
	}
	buff.append("</CertEntry>").append("\n");
	return buff.toString();
    }

    //for unit test
     public static void main(String[] args)
    {
	DisplayWebPlugin wp = new DisplayWebPlugin();
	String str1 = wp.getXMLStringFromWebPlugin(null);
	System.out.println(str1);
    }
}
