/*
 * Handles a multipart POST that uploads one certificate file, saves it under the upload path's
 * iws/cert directory, and imports it either as a root entry through ImportCacerts or into the
 * keystore through Certificates. The caller's rights are checked before the body is parsed. The
 * form fields "alias" and "root" and any file part are read in a single pass, and the import
 * branch is chosen only after that pass. Failures append code 6008 to the command log and redirect
 * to a DataArea plugin page; exceptions render failure.xsl.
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
  // Maximum content length of a upload defaults to 1 MB
  private static final int DEFAULT_MAX_CONTENT_LENGTH = 1024 * KB;
  // Maximum content length of an Upload
  private static int max_content_length = DEFAULT_MAX_CONTENT_LENGTH;

	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException,IOException
	{
			OMAWPUtil wpUtil = new OMAWPUtil();
			OMACSUtil csUtil		 =  new OMACSUtil();

			OMAServletUtil servletUtil  = new OMAServletUtil();


			String sValueName = "";
			String fileName = "";
			String filePath = "";
			String tempAliasName= "";
			String aliasName = "";
			String AliasConf = "";
			// Used in the root branch as the alias given to ImportCacerts when no "alias" field
			// was sent.
			String keystorePwd = "mykey";

			String validity = "Y";
			String status = "Y";

			// getSession(false) does not create a session, so without one userName stays "" and
			// pref stays null for the error pages.
			HttpSession session = request.getSession(false);
			OMAUserPreferences pref = null;
			String userName = "";
			String cmdLog = "";
			int rebootNeeded = 0;

			if(session != null)
    	{
    		try{
    			userName = (String)session.getValue("UserInfo");

    		}catch(Exception e){}
    	}
    	if(session != null)
    		pref = (OMAUserPreferences)session.getValue("Preferences");

	    try
	    {
			try
			{
				// Rights level 7 is checked before the body is read; a refused caller gets
				// noaccess.xsl and nothing is written to disk.
				if (!wpUtil.checkUserRights(request,7))
				{
					servletUtil.processOEMInfo(request, response, getLocale(request,response),getContentHeader(), getDocumentBase(request,response), pref, "noaccess.xsl");
			    	return;
				}
			}catch(IOException io){ throw io; }

			try
			{
				response.setContentType("text/html");

			  	// To get the MultiPartForm object from the request
				Hashtable paramValues = MultiPartForm.parse(request,null, max_content_length);

				//To get the keys of the hashtable in an enumeration
	    			Enumeration paramNames = paramValues.keys();

				String root="";

				// Hashtable order is unspecified, so alias and root may be read after the file;
				// they are only used after the loop, so this does not matter. If a field repeats,
				// its last value wins, and with several file parts filePath names the last file
				// written.
				while(paramNames.hasMoreElements())
				{
					String paramName = (String)paramNames.nextElement();

					Vector paramValue = (Vector) paramValues.get(paramName);

					int size = 0;

					for(int cnt=0; cnt < paramValue.size(); cnt++)
					{
						Object element = paramValue.elementAt(cnt);

						if (paramName.compareTo("alias") == 0)
						{
							aliasName = (String)element;
							OMALogging.getInstance().write(9,"aliasName : " +aliasName);
						}

						if (paramName.compareTo("root") == 0)
						{
							root = (String)element;
						}
						if(element instanceof FileUpload)
						{
							FileUpload fileVal = (FileUpload) element;

							sValueName = fileVal.getRemoteFilePath();

							OMALogging.getInstance().write(9,"sValue Name : " + sValueName);

							int index;

							if(sValueName != null)
							{

		   						// Takes the text after the last "\" or "/", so "C:\certs\a.cer"
		   						// and "/tmp/a.cer" both give "a.cer"; with neither separator,
		   						// lastIndexOf returns -1 and substring(0) keeps the whole name.
		   						if((index=Math.max(sValueName.lastIndexOf("\\"), sValueName.lastIndexOf("/")))!= -1)
									fileName = sValueName.substring(index+1);
								else
		        					fileName = sValueName.substring(sValueName.lastIndexOf("/")+1);

								// cmdLog collects a Parameter element with the escaped file name,
								// and it is passed with every command-log entry below.
								cmdLog += "<Parameter name=\"certificate\" value=\""+csUtil.convertXMLReservedChars(fileName)+"\"/>";
								OMALogging.getInstance().write(9,"fileName : "  + fileName);

								byte[] buffer = fileVal.getBuffer();

		         				try
								{
									//To create the directory if the directory is not exists
									File dir =new File(csUtil.getOMAUploadPath() + "/iws/cert");
									// The result of mkdirs is ignored; if the directory cannot be
									// made, the FileOutputStream constructor throws instead.
									dir.mkdirs();
									filePath = csUtil.getOMAUploadPath() + "/iws/cert/" + fileName;

									File f = new File(filePath);
									OMALogging.getInstance().write(3,"filePath : "  +filePath);
		         					FileOutputStream fout;

		         					fout=new FileOutputStream(f);

									//Write the uploaded content followed by a newline

									try
									{
		   	            	       	fout.write(buffer);
		                            // The stored file is the uploaded bytes plus one trailing
		                            // newline byte, so it is one byte longer than the upload.
		                            fout.write((byte)0x0A);
									}
									finally
									{
									fout.close();
									}
								}
								catch (Exception e)
								{
									OMALogging.getInstance().write(1,e.toString());
									// Rethrowing sends control to the enclosing catch, which logs
									// code 6008 and renders failure.xsl.
									throw e;
								}

							}
						}
					}
				}

				// Without a "root" field, root stays "" and the keystore branch runs; without a
				// file part, filePath is still "" when handed to the import.
				if(root.compareTo("true") == 0)
				{
					ImportCacerts ic = new ImportCacerts(aliasName.length() > 0 ? aliasName : keystorePwd,filePath);
					if(ic.cacertEntry() == true)
					{
							response.sendRedirect("/servlet/DataArea?plugin=security.X509.webplugins.CertimportWebPlugin");
					}
					else
					{
						File objDel= new File(filePath);
						// A rejected root certificate has its saved file removed before the
						// failure redirect.
						objDel.delete();

						String rootMsg = "/servlet/DataArea?plugin=security.X509.webplugins.CertimpmessageWebPlugin&status=failure&importmode=root&alias="+fileName;
						csUtil.appendToCmdLog(6008,userName,"OMASERVER",cmdLog,1);
						response.sendRedirect(rootMsg);
					}

				}
				else
				{
					Certificates objCert = new Certificates();

					if(objCert.checkKsAccess()== true)
					{
							// The keystore is backed up first so that a failed import can be
							// rolled back by restoreBackedUpKeystore.
							objCert.backupKeystore();
							if(objCert.doImportCertificate(aliasName,filePath,validity,status) == true )
							{
								// rebootNeeded is 0 here, while every failure entry passes 1.
								csUtil.appendToCmdLog(6007, userName,"OMASERVER",cmdLog,rebootNeeded);
								response.sendRedirect("/servlet/DataArea?plugin=security.X509.webplugins.CertimpmessageWebPlugin&status=success&alias="+fileName);
							}
							else
							{
								objCert.restoreBackedUpKeystore();
								File objDel= new File(filePath);
								objDel.delete();
								csUtil.appendToCmdLog(6008,userName,"OMASERVER",cmdLog,1);
								response.sendRedirect("/servlet/DataArea?plugin=security.X509.webplugins.CertimpmessageWebPlugin&status=failure&alias="+fileName);
							}
					}
					else
					{

							csUtil.appendToCmdLog(6008,userName,"OMASERVER",cmdLog,1);
							// When the keystore cannot be accessed, nothing is imported and the
							// option page is shown in read-only import mode.
							response.sendRedirect("/servlet/DataArea?plugin=security.X509.webplugins.CertoptionWebPlugin&rdonly=true&mode=import");

					}
				}

			}catch(Exception e){
				csUtil.appendToCmdLog(6008,userName,"OMASERVER",cmdLog,1);
				OMALogging.getInstance().write(1,e.toString());
				servletUtil.processOEMInfo(request, response, getLocale(request,response),getContentHeader(), getDocumentBase(request,response), pref, "failure.xsl");
			}

		} catch (Exception ex) {
		  // Reached by the IOException rethrown from the rights check, as well as by other
		  // exceptions not caught inside.
		  csUtil.appendToCmdLog(6008,userName,"OMASERVER",cmdLog,1);
			OMALogging.getInstance().write(1,ex.toString());
			servletUtil.processOEMInfo(request, response, getLocale(request,response),getContentHeader(), getDocumentBase(request,response), pref, "failure.xsl");
		}

	}


	public String getServletInfo()
	{
		return "UploadCertServlet";
	}


}
