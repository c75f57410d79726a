/*
 * Routes the certificate list form. "option" carries a keystore alias and "subreq" the action.
 * setDataFromForm returns the URL of the page that shows that action. "delete" removes the entry
 * through Certificates unless it is the last one, and writes the outcome to the command log with
 * the session's UserInfo. "export" writes the certificate to a file and sends the browser to
 * DownloadServlet for it.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import security.X509.common.Certificates;

public class ReqoptionWebPlugin extends OMASubmitWebPlugin {
	
   public int getRequiredUserRights() {
		return 7;

	}
   
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}

	/**
	 * URL-encodes a value as UTF-8 so that an alias holding '&', '=' or spaces stays one query
	 * parameter. If UTF-8 is reported unsupported, it falls back to the platform default encoding.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(value);
		}
	}
   
   public String setDataFromForm(HttpServletRequest request) {
   	  String alias = request.getParameter("option");
   	  String sub_request = request.getParameter("subreq");
   	  String next_url = "";
   	  String path = "";
   	  String[] retval = new String[2];
   	  
   	  
   	    // A null option means the form listed no certificate to choose from, so the failure page
   	    // is shown.
   	    if (alias == null)
		   {
		 	   String form1 = "/servlet/DataArea?plugin=security.X509.webplugins.CertremfailureWebPlugin&failure="+"There is no certificate in your keystore.db .";
		 	   next_url = form1;
		   }
   		else {
   	  
   	  	// The subreq values are tested one after another, but they are distinct, so at most one
   	  	// branch sets next_url. An unknown subreq leaves next_url as "".
   	  	if(sub_request.compareTo("active")==0)
   	  	{
   	  		String form = "/servlet/DataArea?plugin=security.X509.webplugins.MakeActiveWebPlugin&alias=" +encodeParam(alias);
   		next_url = form;
   	  	}
   	  	if(sub_request.compareTo("csr")==0)
   	  	{
   	  		String form = "/servlet/DataArea?plugin=security.X509.webplugins.RequestWebPlugin&alias=" +encodeParam(alias); 
   	  		next_url = form;
   	  	}
   	  	
   	  	if(sub_request.compareTo("contents")==0)
   	  	{
   	  		String form = "/servlet/DataArea?plugin=security.X509.webplugins.DisplayWebPlugin&alias=" +encodeParam(alias);
   	  		next_url = form;
   	  	}
   	  	if(sub_request.compareTo("delete")==0)
   	  	{
   	  		Certificates certificate = new Certificates();
   	  		certificate.getAlias(alias);
   	  		// When getEntry() returns 1 the entry is not removed. checkAlias then picks the
   	  		// failure code: "lastentry" when it returns true, "noalias" otherwise.
   	  		if (certificate.getEntry() == 1)
   	  		{
   	  			if(certificate.checkAlias(alias))
   	  				next_url = "/servlet/DataArea?plugin=security.X509.webplugins.CertremfailureWebPlugin&failure="+"lastentry" + "&alias=" + encodeParam(alias);
   	  			else
   	  				next_url = "/servlet/DataArea?plugin=security.X509.webplugins.CertremfailureWebPlugin&failure="+ "noalias" + "&alias=" + encodeParam(alias);
   	  		}
   	  	  	else 
   	  	  	{
   	  	  		// The log defaults to event 6001 with failedFlag 0; a failed removal switches them
   	  	  		// to 6002 and 1.
   	  	  		int failedFlag = 0;
   	  	  		int eventId = 6001;
	  	   		String cmdLog = "";
	  	   		String userInfo = "";
	  	   		String addLog = "";
	  	   		OMACSUtil util = new OMACSUtil();		
	  	   		HttpSession session = request.getSession(false);
				if(session != null)
  	   		  	{
	  	   		  // Any exception while reading UserInfo is ignored, and userInfo keeps whatever
	  	   		  // it held.
	  	   		  try {
	  	   			  userInfo = (String)session.getValue("UserInfo");
	  	   		  }catch(Exception e) {
	  	      	  }
  	   		  	}   	  
   	  	  	  
   	  	  		if(certificate.removeAliasEntry())
   	  	  		{
   	  	  			String form = "/servlet/DataArea?plugin=security.X509.webplugins.ReuseWebPlugin";
   	  	  			next_url = form;
   	  	  		}
   	  	  		else
   	  	  		{
   	  	  			failedFlag = 1;
   	  	  			eventId = 6002;
   	  	  			String form1 = "/servlet/DataArea?plugin=security.X509.webplugins.CertremfailureWebPlugin&failure="+ "noalias" + "&alias=" + encodeParam(alias);
   	  	  			next_url = form1;
   	  	  		}
   	  	  		// The command log gets the alias whichever way the removal went.
   	  	  		cmdLog = "<Parameter name=\"certificate\" value=\"" +alias+ "\"/>";
	  	   		util.appendToCmdLog(eventId,userInfo,"OMASERVER",addLog+cmdLog,failedFlag);
   	  	  	}
   	  	}
		//	exporting the certificate and linking to it for download
   	  	if(sub_request.compareTo("export")==0)
   	  	{
   	  		Certificates certificate = new Certificates();
   	  		certificate.getAlias(alias);
   	  		// exportCertificateFile gives back a two-element result, and getFilename derives the
   	  		// download name from it. String.valueOf turns a null name into "null".
   	  		retval = certificate.exportCertificateFile();
   	  		String filename = certificate.getFilename(retval);
   	  		String form = "/servlet/DownloadServlet?file="+encodeParam(String.valueOf(filename));
   	  		next_url = form;
   	  	}
   	}	
   	  	// Stays "" when an alias was given but subreq matched none of the actions.
   	  	return next_url;
   }
}
