/*
 * Clears the session's "alias" value, then turns the "option" form value into the data-area URL of
 * the next certificate page. "gen", "reuse", "importroot" and "importchain" each pick their own
 * plugin.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class GetoptionWebPlugin extends OMASubmitWebPlugin {
	
	public int getRequiredUserRights() {
		return 7;

	}

   public String setDataFromForm(HttpServletRequest request) {
    	HttpSession session = request.getSession(false);
    	String option = request.getParameter("option");
    	// Any other option, including a missing one, leads back to the certificate option page.
    	String next_url = "/servlet/DataArea?plugin=security.X509.webplugins.CertoptionWebPlugin";
        	
    	//cleaning the session
    	if(session != null)
      	  {
      		  try {
      			  // A failure here is only logged, so the routing below still runs.
      			  session.putValue("alias","");
      		  }catch(Exception e) {
      			  OMALogging.getInstance().write( OMALogging.cError, "Exception in putvalue : " +e.getMessage() );
      		  }
      	  }
    	
    	// A missing option becomes "" so the compareTo calls below can run; "" matches no case and
    	// keeps the default URL.
    	if(option == null) option = "";
    	if(option.compareTo("gen")==0)
    	  {
    		next_url = "/servlet/DataArea?plugin=security.X509.webplugins.GencertWebPlugin";
    	  }
    	
    	else if(option.compareTo("reuse")==0)
    	  {
    		next_url = "/servlet/DataArea?plugin=security.X509.webplugins.ReuseWebPlugin";
    	  }    	
    	else if(option.compareTo("importroot")==0)
    	  {
    		next_url = "/servlet/DataArea?plugin=security.X509.webplugins.CertimprootWebPlugin";
    	  }
    	else if(option.compareTo("importchain")==0)
    	  {
    		next_url = "/servlet/DataArea?plugin=security.X509.webplugins.CertimportWebPlugin";
    	  }
    	
      return next_url;
   }
   

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		// Returns null, since this plugin only routes and has no page of its own.
		return null;
	}
	
}
