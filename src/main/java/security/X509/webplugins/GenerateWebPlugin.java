/*
 * Handles the form that generates a new key and certificate in the keystore, and returns the URL
 * of the next page. setDataFromForm reads ten form fields into a fixed-order array and refuses a
 * duplicate alias. Otherwise it backs up the keystore, passes the array to Certificates, creates
 * the certificate and calls deleteAliases, restoring the backup whenever one of these steps fails.
 * Each path writes one command-log entry whose event id records the outcome. run, on a thread
 * named WebServerThread, waits eight seconds and then restarts OMAWebServer.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMAWebServer;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import security.X509.common.Certificates;

public class GenerateWebPlugin extends OMASubmitWebPlugin implements Runnable{
	
	private static final OMALogging _log = OMALogging.getInstance();
	private Thread  m_webServerThread;

	public int getRequiredUserRights() {
		return 7;

	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) { 
		return null;
	}	

	/**
	 * URL-encodes a value as UTF-8 for the redirect query strings. Every Java platform supports
	 * UTF-8, so the fallback to the raw string is not expected to run.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	
   public String setDataFromForm(HttpServletRequest request) {
   	  String generate = request.getParameter("generated");
      // false keeps a session from being created; without a session, userInfo stays empty.
      HttpSession session = request.getSession(false);
   	  String nextlocation = "";
   	 
      
   	  // Set the service reset flag when the "generated" parameter is "true"
   	  if (  (generate != null) && (generate.compareTo("true")==0)  )
   		  new OMAWPUtil().setServiceRstFlag(request , "true") ;
   	  
   	  
   	  // Slot order is fixed: 0 alias, 1 keyalg, 2 keysize, 3 validity, 4 comname, 5 org, 6
   	  // orgunit, 7 locality, 8 state, 9 country. The initial names are overwritten below, and
   	  // getGenParameters receives the array in this order.
   	  String param[] = {"alias","keyalg","keysize","validity","comname","org","orgunit","locality","state","country"};
   	  
   	  param[0]= request.getParameter("alias");
   	  
   	  // The alias is lowercased before the duplicate check and generation, so "MyKey" and "mykey"
   	  // count as the same alias.
   	  if(param[0] != null)
   		  param[0] = param[0].toLowerCase();
   	  
   	  param[1] = request.getParameter("keyalg");
   	  // RSA is the default only when keyalg is missing; an empty value stays empty.
   	  if(param[1] == null)
   		  param[1] = "RSA";
   	  
   	  param[2] = request.getParameter("keysize");
   	  param[3] = request.getParameter("validity");
   	  param[4] = request.getParameter("comname");
   	  param[5] = request.getParameter("org");
   	  param[6] = request.getParameter("orgunit");
   	  param[7] = request.getParameter("locality");
   	  param[8] = request.getParameter("state");
   	  param[9] = request.getParameter("country");
   	  
   	  int failedFlag = 0;
   	  // 6003 stays for a duplicate alias, 6005 marks success and 6006 a failed deleteAliases step.
   	  // 6004 marks any other failure, which is the only case that also sets failedFlag to 1.
   	  int eventId = 6003;
   	  String cmdLog = "";
   	  
   	  String userInfo = "";
   	  String addLog = "";
   	  OMACSUtil util = new OMACSUtil();		
   	  if(session != null)
   	  {
   		  try {
   			  userInfo = (String)session.getValue("UserInfo");
   		  }catch(Exception e) {
      	  }
   	  }   	  
   	  
   	  
   	  // Nulls become empty strings, so enc and the log text never receive null.
   	  for(int u=0;u < param.length ;u++)
   	  {
   		  if( param[u] == null )
   			  param[u] = "";
   	  }
   	  
   	  	Certificates certificate = new Certificates();
   	  	String res = "";
   	  	if (certificate.checkKsAccess())
   	  	{
   	  		
   	  			if(certificate.checkAlias(param[0]))
   	  			{
   	  				// Each form value is echoed back, encoded, so the generate form can be
   	  				// refilled when status=duplicate.
   	  				res = "/servlet/DataArea?plugin=security.X509.webplugins.GencertWebPlugin&status=duplicate&aliasused="+enc(param[0])+"&keyalg="+enc(param[1])+"&keysize="+enc(param[2])+"&validity="+enc(param[3])+"&comname="+enc(param[4])+"&org="+enc(param[5])+"&orgunit="+enc(param[6])+"&locality="+enc(param[7])+"&state="+enc(param[8])+"&country="+enc(param[9]);
   	  				nextlocation = res;
   	  			}
   	  			else
   	  			{	 	  		
   	  				// The backup is taken before any change, so each failure branch below can
   	  				// restore it.
   	  				certificate.backupKeystore();
   	  				certificate.getGenParameters(param);
   	  		  	try {
   	  		  		if(certificate.createCertificate())
   	  		  		{
   	  		  			try {
   	  		  				if(certificate.deleteAliases(param[0]) == true)
   	  		  				{
   	  		  					String form = "/servlet/DataArea?plugin=security.X509.webplugins.MakeActiveWebPlugin&mode=generate";
   	  		  					nextlocation = form;
   	  		  	  				eventId = 6005;
   	  		  				}
   	  		  				else
   	  		  				{
   	  		  					certificate.restoreBackedUpKeystore();
   	  		          	        _log.write( OMALogging.cError, "RstServiceWebPlugin.setDataFromForm: deleteAliases failed " );
   	  		          	        eventId = 6006;
   	  		  					nextlocation = "/servlet/DataArea?plugin=security.X509.webplugins.CertoptionWebPlugin";
   	  		  				}
   	  		  			} catch ( Exception e1 ) {
   	  		  				certificate.restoreBackedUpKeystore();
	  		          	    _log.write( OMALogging.cError, "RstServiceWebPlugin.setDataFromForm: keystore.db file exception " + e1.toString() );
	  		  	       	    eventId = 6006;
	  		  				nextlocation = "/servlet/DataArea?plugin=security.X509.webplugins.CertoptionWebPlugin";
	  		  			}
   	  		  		}
   	  		  		else
   	  		  		{
   	  		  			certificate.restoreBackedUpKeystore();
   	  		  			failedFlag = 1;
   	  		  			eventId = 6004;
   	  		  			nextlocation = "/servlet/DataArea?plugin=security.X509.webplugins.GencertWebPlugin&status=failed&aliasused="+enc(param[0])+"&keyalg="+enc(param[1])+"&keysize="+enc(param[2])+"&validity="+enc(param[3])+"&comname="+enc(param[4])+"&org="+enc(param[5])+"&orgunit="+enc(param[6])+"&locality="+enc(param[7])+"&state="+enc(param[8])+"&country="+enc(param[9]);
   	  		  		}
   	  		  	} catch (IOException e2) {
   	  		  		_log.write( OMALogging.cError, "Exception : " +e2.getMessage() );
   	  		  		// The restore has its own try, so a failing restore is only logged and the
   	  		  		// method still returns a URL.
   	  		  		try { certificate.restoreBackedUpKeystore(); } catch (Exception e4) { _log.write( OMALogging.cError, "Exception : " +e4.getMessage() ); }
   	  		  		failedFlag = 1;
   	  		  		eventId = 6004;
   	  		  		nextlocation = "/servlet/DataArea?plugin=security.X509.webplugins.CertoptionWebPlugin";
   	  		  	} catch (Exception e3) {
   	  		  		_log.write( OMALogging.cError, "Main Error : " +e3.getMessage() );
   	  		  		try { certificate.restoreBackedUpKeystore(); } catch (Exception e4) { _log.write( OMALogging.cError, "Exception : " +e4.getMessage() ); }
   	  		  		failedFlag = 1;
   	  		  		eventId = 6004;
   	  		  		nextlocation = "/servlet/DataArea?plugin=security.X509.webplugins.CertoptionWebPlugin";
   	  		  	}
   	  			}
   	  	}
   	  	else
   	  	{
   	  		_log.write( OMALogging.cError, "RstServiceWebPlugin.setDataFromForm: checkKsAccess failed " );
   	  		failedFlag = 1;
   	  		eventId = 6004;
   	  		res = "/servlet/DataArea?plugin=security.X509.webplugins.CertoptionWebPlugin&rdonly=true&mode=generate";
   	  		nextlocation = res;
   	  	}
   	  
   	  // Logged on every path with the lowercased alias; addLog is empty.
   	  cmdLog = "<Parameter name=\"certificate\" value=\"" +param[0]+ "\"/>";
   	  util.appendToCmdLog(eventId,userInfo,"OMASERVER",addLog+cmdLog,failedFlag);
   	return nextlocation;
   }

	
	public void run()
	{
		
		// On any other thread name, run returns at once.
		if(Thread.currentThread().getName().equalsIgnoreCase("WebServerThread"))
        {
			OMALogging.getInstance().write(OMALogging.cTraceApplicationHigh, "OMAWebServer.exit: Restarting OMAWebServer after a while.");
		        // 8 * 1000L = 8000 ms; an interrupt ends the wait early, and the restart still
		        // follows.
		        try { Thread.sleep( 8 * 1000L  ); } catch ( InterruptedException ie ) {}
		        
		        OMALogging.getInstance().write( OMALogging.cTraceApplicationHigh, "OMAWebServer.exit: Restarting OMAWebServer now.");
		        OMAWebServer.restart();
        } 

	}

	 
}
