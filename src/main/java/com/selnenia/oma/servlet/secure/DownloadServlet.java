/*
 * Streams one file from the server to the browser as a download. The request first has to pass a
 * rights check. Then the file name from the file parameter is cut down to its last path part for
 * the Content-Disposition header. The file's canonical parent folder is checked before any byte is
 * sent. The content type comes from the servlet context's mapping for the name, and the body is
 * copied from the file to the response stream.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DownloadServlet extends OMASecureServlet {
	public void doGet(HttpServletRequest request, HttpServletResponse response) 
		throws IOException, ServletException {
			HttpSession session = request.getSession(false);

			OMAUserPreferences pref = null;

			OMACSUtil util = new OMACSUtil();
			OMAWPUtil wputil = new OMAWPUtil();

			if (session != null) {
				pref = (OMAUserPreferences) session.getValue("Preferences");	
			}
			// When the rights check fails, an access-denied page built from noaccess.xsl is
			// written and no file is read; an IOException from the check ends the request with no
			// output.
			try {
				// Check if the webplugin xsl is "allowed" to be transformed
				if (!wputil.checkUserRights(request,3)) {
					OMAServletUtil sutil = new OMAServletUtil();
					sutil.processOEMInfo(request, response, getLocale(request, response), getContentHeader(), getDocumentBase(request, response), pref, "noaccess.xsl");
					return;
				}
			} catch (IOException caught) {
				return;
			}


			String filename = request.getParameter("file");
			
                        File f;
                        FileInputStream fis = null;
                        int c;
			
                        String fileonly = "";
                        int validFlag = 0;
                        // The last slash gives the bare file name, and when there is none the last
                        // backslash is tried, so C:\tmp\log.txt gives index 6 and fileonly
                        // log.txt.
                        try{
                            if((validFlag = filename.lastIndexOf("/"))==-1) 
                                validFlag =filename.lastIndexOf("\\");
                        }catch(NullPointerException npe){
                        }
                        if(validFlag == -1)
                            fileonly = filename;
                        else
                            fileonly = filename.substring(validFlag+1);
                            
                        f = new File(filename);
                        // Only the files of the web server's temp folder and of the config folder beside it are sent
                        File tempDir = new File(util.getIWSTempDirPath()).getCanonicalFile();
                        // Canonical paths resolve ".." parts, so a name such as
                        // temp/../other/x.txt is compared by the folder it really lands in, not by
                        // its text.
                        File folder = f.getCanonicalFile().getParentFile();
                        if (!f.isFile() || !f.canRead() || !(tempDir.equals(folder) || new File(tempDir.getParentFile(), "config").equals(folder))) {
                            response.sendError(HttpServletResponse.SC_NOT_FOUND);
                            return;
                        }
                        String mimetype = getServletContext().getMimeType(filename);
                        response.setContentType(mimetype);

                        // The header is picked from the User-Agent: Netscape gets an attachment
                        // disposition, while MSIE and any other or absent agent get only the file
                        // name.
                        String agent = request.getHeader("User-Agent");
                        if(agent != null && agent.indexOf("MSIE")!=-1){
                            response.setHeader("Content-Disposition","filename=\""+fileonly+"\";");
                        }
                        else if(agent != null && agent.indexOf("Netscape")!=-1)
                            response.setHeader("Content-Disposition","attachment; filename=\""+fileonly+"\";");
                        else 
                            response.setHeader("Content-Disposition","filename=\""+fileonly+"\";");
                        response.setContentLength((int)f.length());
                        OutputStream out = response.getOutputStream();

			try{
                                fis = new FileInputStream(filename);
                                int j=0;
                                // Bytes are copied one at a time until read returns -1; a failure
                                // while reading is logged, and the finally block still closes the
                                // file and the response stream.
                                while ((c = fis.read()) != -1) {
                                    out.write(c);
                                }
                        }catch(Exception ex){
                            OMALogging.getInstance().write(OMALogging.cError,ex.toString());
                        }finally{
                            if(fis != null)
                                fis.close();
                            out.flush();
                            out.close();
                        }
								
	}
}
