/*
 * Receives a multipart form carrying a certificate file, an optional alias and a root flag, and
 * imports the certificate. After a user-rights check, the form is parsed and each uploaded file is
 * written under the upload path's iws/cert folder; the last name and path written drive the
 * import. With root set to "true", ImportCacerts adds the file to the JRE cacerts store; otherwise
 * Certificates imports it into the keystore between a backup and, on failure, a restore. Except
 * for the rights refusal and a successful root import, each outcome writes a command-log entry:
 * 6007 on success, 6008 with failure flag 1 otherwise.
 */
package security.X509.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import security.X509.common.Certificates;
import security.X509.common.ImportCacerts;

import stec.iws.FileUpload;
import stec.iws.MultiPartForm;

public class UploadCertServlet extends OMASecureServlet
{
    private static final int KB = 1024;
    private static final int DEFAULT_MAX_CONTENT_LENGTH = KB * KB;    // 1 MB
    /**
     * Upper bound on the request size handed to MultiPartForm.parse: 1024 * 1024 = 1048576 bytes.
     */
    private static int max_content_length = DEFAULT_MAX_CONTENT_LENGTH;

    /**
     * Perform the HTTP POST for this servlet
     */
   
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
	OMAWPUtil wputil = new OMAWPUtil();
	OMACSUtil csutil = new OMACSUtil();
	OMAServletUtil servletUtil = new OMAServletUtil();
	String filePath="";
	String fileName="";
	String sValue="";
	String aliasName="";
	String filetype="Y";
	String yesOverwrite="Y";
	String rootImport="";
	String userInfo="";
	String cmd_params="";
	// Stays 0 and is passed as the failure flag of the success log entry, where failures pass 1.
	int scmdID=0;
	// false keeps a new session from being created; without a session, userInfo stays empty and
	// user_prefs stays null.
	HttpSession session = req.getSession(false);
	OMAUserPreferences user_prefs = null;
	if (session != null) {
		try {
			userInfo = (String) session.getValue("UserInfo");
		} catch (Exception e) { }
	}
	if (session != null) {
		user_prefs = (OMAUserPreferences) session.getValue("Preferences");
	}
    
	try
	{
		try {
		    if (!(wputil.checkUserRights(req,7))) {
				servletUtil.processOEMInfo(req,res,this.getLocale(req,res),this.getContentHeader(),this.getDocumentBase(req,res),user_prefs,"noaccess.xsl");
				return;
		    }
		} catch (IOException e) { throw e; }

		res.setContentType("text/html");
		// Each field name maps to a Vector of values: files arrive as FileUpload objects and plain
		// fields as Strings. When a field or file repeats, the last one processed sets aliasName,
		// rootImport, fileName and filePath.
		Hashtable t = MultiPartForm.parse(req,null,max_content_length);
		Enumeration names = t.keys();
		while (names.hasMoreElements())
		{
			String param = (String) names.nextElement();
			Vector v = (Vector) t.get(param);
			for (int i = 0; i < v.size(); i++)
			{
				Object part = v.elementAt(i);
				
				if (param.compareTo("alias") == 0) {
					aliasName = (String)part;
					OMALogging.getInstance().write(OMALogging.cDebug,"aliasName : " +aliasName);
				}
				
				if(param.compareTo("root") ==0)
					{
						rootImport = (String)part;
					}
				
				if (part instanceof FileUpload)
				{
				    FileUpload fp = (FileUpload) part;
				    sValue = fp.getRemoteFilePath();
				    OMALogging.getInstance().write(OMALogging.cDebug,"sValue Name : " + sValue);
				    if (sValue != null)
				    {
					// Strips any client-side directory with either separator: "C:\certs\ca.pem"
					// gives x = 8 and fileName "ca.pem". With no separator, x is -1 and the whole
					// name is kept.
					int x = Math.max(sValue.lastIndexOf("\\"), sValue.lastIndexOf("/"));
					fileName = sValue.substring(x+1);
					// One escaped Parameter element per uploaded file accumulates here and goes
					// into the command-log entries.
					cmd_params += "<Parameter name=\"certificate\" value=\""+csutil.convertXMLReservedChars(fileName)+"\"/>";
					OMALogging.getInstance().write(OMALogging.cDebug,"fileName : " + fileName);
				    
					byte[] buf = fp.getBuffer();

					try
					{
						File uploadFolder = new File(csutil.getOMAUploadPath() +"/iws/cert");
						uploadFolder.mkdirs();
						String targetPath = csutil.getOMAUploadPath() + "/iws/cert/" + fileName;
						
						File fileWrite = new File(targetPath);
						// Comparing canonical paths rejects a name that resolves outside the
						// upload folder, such as "..". An empty name is rejected too, because the
						// path then resolves to the folder itself, whose parent is a different
						// directory.
						File targetParent = fileWrite.getCanonicalFile().getParentFile();
						if (targetParent == null || !targetParent.equals(uploadFolder.getCanonicalFile()))
						{
							throw new IOException("Invalid certificate file name: " + fileName);
						}
						filePath = targetPath;
						OMALogging.getInstance().write(OMALogging.cInformation,"filePath : " + filePath);
						FileOutputStream fOut = new FileOutputStream(fileWrite);
						try {
						fOut.write(buf);
						fOut.write('\n');
						} finally {
						fOut.close();
						}
					}
					catch( Exception e) {
						OMALogging.getInstance().write(OMALogging.cError,e.toString());
						// Rethrown so the outer handler logs event 6008 and shows failure.xsl.
						throw e;
					}
				    }
				}
			}
		}
		// keyAlias is used only for the root import; the keystore import receives aliasName
		// unchanged, which may be empty.
		String keyAlias = aliasName.length() > 0 ? aliasName : "mykey";
		// root certificates go into the JRE cacerts store, under the name given or "mykey"
		if(rootImport.compareTo("true") == 0)
			{
				// If no file was uploaded, filePath is still empty, opening it fails inside
				// cacertEntry, and the failure branch runs.
				if(new ImportCacerts(keyAlias,filePath).cacertEntry()==true )
				{
					String redirectStr = "/servlet/DataArea?plugin=security.X509.webplugins.CertimportWebPlugin" +
						"&help=Certificate&app=oma";

					res.sendRedirect(redirectStr);
					return;
				}
				else
				{
					File fDelete = new File(filePath);
					fDelete.delete();
					String redirectStr = "/servlet/DataArea?plugin=security.X509.webplugins.CertimpmessageWebPlugin" +
						"&status=failure&importmode=root&alias=" + fileName;
					redirectStr+="&help=Certificate&app=oma";
					
					 csutil.appendToCmdLog(6008, userInfo, 
							                    "OMASERVER", cmd_params, 1);
					res.sendRedirect(redirectStr);
					return;
				
				}
			}
			else
			{
				Certificates certs = new Certificates();
				// Without keystore access nothing is imported, and the options page opens
				// read-only.
				if(certs.checkKsAccess() == true)
				{
					certs.backupKeystore();
					
					if(certs.doImportCertificate(aliasName,filePath,filetype,yesOverwrite) == true)
					{
						csutil.appendToCmdLog(6007, userInfo, 
		                                     "OMASERVER", cmd_params, scmdID);
				
						String redirectStr = "/servlet/DataArea?plugin=security.X509.webplugins.CertimpmessageWebPlugin" +
							  "&status=success&alias=" + fileName;
						redirectStr+="&help=Certificate&app=oma";
			
						res.sendRedirect(redirectStr);
						return;
					}
					else
					{
						// The keystore goes back to the copy saved before the import, then the
						// uploaded file is removed.
						certs.restoreBackedUpKeystore();
						
						File fDelete = new File(filePath);
					    fDelete.delete();
						
						csutil.appendToCmdLog(6008, userInfo, 
							                    "OMASERVER", cmd_params, 1);
						String redirectStr = "/servlet/DataArea?plugin=security.X509.webplugins.CertimpmessageWebPlugin" +
							 "&status=failure&alias=" + fileName;
						
						redirectStr+="&help=Certificate&app=oma";
						
						res.sendRedirect(redirectStr);
			
						return;
					}
				}
				else
				{
						csutil.appendToCmdLog(6008, userInfo, 
		                                 "OMASERVER", cmd_params, 1);
						String redirectStr = "/servlet/DataArea?plugin=security.X509.webplugins.CertoptionWebPlugin" +
						  "&rdonly=true&mode=import";
		
					redirectStr+="&help=Certificate&app=oma";	
		
					res.sendRedirect(redirectStr);
					return;
				}
		}

	} catch (Exception e)
	{
	    // Reached for parse errors, rejected file names, write failures and any other exception
	    // from the steps above.
	    csutil.appendToCmdLog(6008, userInfo, 
			                    "OMASERVER", cmd_params, 1);
	    OMALogging.getInstance().write(OMALogging.cError,e.toString());
	    servletUtil.processOEMInfo(req,res,this.getLocale(req,res),this.getContentHeader(),this.getDocumentBase(req,res),user_prefs,"failure.xsl");
	    return;
	}
    } 
    
    public String getServletInfo()
    {
	return "UploadCertServlet";
    }
	
}
