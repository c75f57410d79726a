/*
 * Turns a certificate form submission into the redirect URL of the next page: the "option"
 * parameter carries the certificate alias and "subreq" picks the action. The activate, CSR and
 * contents actions only forward the URL-encoded alias to another plugin. Delete removes the entry
 * through Certificates and writes a command log record. Export writes the certificate to a file
 * whose encoded name goes to the download servlet.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import security.X509.common.Certificates;

public class ReqoptionWebPlugin extends OMASubmitWebPlugin {

  public int getRequiredUserRights() {
    return 7;
  }

  /**
   * The option checks are separate ifs, not else-ifs, so a value that matches none of them leaves
   * reqURL empty.
   */
  public String setDataFromForm(HttpServletRequest req) {
    String alias = req.getParameter("option");
    String option = req.getParameter("subreq");
    String reqURL = "";

    String certfile;
    String[] info = new String[2];
    String filename = "";

    // Web interface does not need to know the location
    // simply need to identify the certificate by alias.
    String aliasEncoded = alias;

    // If encoding throws, aliasEncoded keeps the raw alias and it goes into the URL unencoded.
    try {
    aliasEncoded = URLEncoder.encode(alias, "UTF-8");
    } catch (Exception e) {
        // do nothing
    }

    if (alias == null) {

       reqURL = "/servlet/DataArea?plugin=security.X509.webplugins.CertremfailureWebPlugin&failure=" +
               "There is no certificate in your keystore.db .";
    } else {
       if (option.compareTo("active") == 0) {
    	  reqURL = "/servlet/DataArea?plugin=security.X509.webplugins.MakeActiveWebPlugin&alias=" +
            aliasEncoded;
       }
       if (option.compareTo("csr") == 0) {
          reqURL = "/servlet/DataArea?plugin=security.X509.webplugins.RequestWebPlugin&alias=" +
             aliasEncoded;
       }
       if (option.compareTo("contents") == 0) {
          reqURL = "/servlet/DataArea?plugin=security.X509.webplugins.DisplayWebPlugin&alias=" +
             aliasEncoded;
       }
       if (option.compareTo("delete") == 0) {
          Certificates certs = new Certificates();
          certs.getAlias(alias);
          // When getEntry() returns 1 nothing is removed: the failure page gets "lastentry" if
          // checkAlias accepts the alias and "noalias" otherwise.
          if (certs.getEntry() == 1) {
              if (certs.checkAlias(alias))
                   reqURL = "/servlet/DataArea?plugin=security.X509.webplugins.CertremfailureWebPlugin&failure=" +
                       "lastentry" + "&alias=" + aliasEncoded;
              else
                  reqURL = "/servlet/DataArea?plugin=security.X509.webplugins.CertremfailureWebPlugin&failure=" +
                       "noalias" + "&alias=" + aliasEncoded;
          } else {
	          // try to delete alias
	        	
	          // pass and append log params
	  		java.lang.String username="";
			java.lang.String logparams="";
			int status = 0;
			int commandcode;
			// A successful removal logs command code 6001 with status 0; a failed one switches to
			// 6002 and status 1 before logging.
			commandcode = 6001;
  	          if ( certs.removeAliasEntry() ) {
		          // return main listing page, so user can see listing;
		          reqURL = "/servlet/DataArea?plugin=security.X509.webplugins.ReuseWebPlugin" ;
		      } else {
	        	  status = 1;
	        	  commandcode = 6002;
	              // return to confirm / cancel screen
	              reqURL = "/servlet/DataArea?plugin=security.X509.webplugins.CertremfailureWebPlugin&failure=" +
	              "noalias" + "&alias=" + aliasEncoded;
	          }            
			
	          // Take the user name from the session if there is one
			HttpSession session = req.getSession(false);
			// Without a session, or if reading the attribute throws, username stays empty.
			if (session != null) {
					try {
						username = (String) session.getAttribute("UserInfo");
					} catch (Exception e) {
					}
			}
			// The alias is escaped for XML because it is placed inside an attribute of the logged
			// Parameter element.
			logparams+="<Parameter name=\"certificate\" value=\"" + OMACSUtil.getInstance().convertXMLReservedChars(alias) + "\"/>";
			// log parameters to oma command log. 
			OMACSUtil n = new OMACSUtil();
			n.appendToCmdLog(commandcode, username, "OMASERVER", logparams, status);
          }
       }
       if (option.compareTo("export") == 0) {
            // Export the certificate file and hand its name to the download servlet.
          Certificates mycert = new Certificates();
          mycert.getAlias(alias);
          certfile = mycert.exportCertificateFile();
          // Only the exported file's name is sent, URL-encoded; if encoding throws, the raw name
          // is used.
          filename = mycert.getFilename(certfile);

          try {
          filename = URLEncoder.encode(filename, "UTF-8");
          } catch (Exception e) {
            // do nothing
          }
            reqURL = "/servlet/DownloadServlet?file=" + filename;
      }
    }
    // Every outcome gets the help and app suffix, so an unmatched option returns only
    // "&help=Certificate&app=oma", and the download URL carries it too.
    return reqURL + "&help=Certificate&app=oma";
  }

  public String getXMLStringFromWebPlugin(HttpServletRequest req) {
       return null;
  }
}
