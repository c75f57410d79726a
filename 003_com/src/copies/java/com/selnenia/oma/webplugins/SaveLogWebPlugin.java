/*
 * Turns a submitted HTML page into a downloadable zip. setDataFromForm first collects the "/oma"
 * files the page references with getImgFiles, then removes script blocks with removeStr and
 * renames anchor tags with replaceStr. It adds stub functions with addScript, writes the page to a
 * temporary HTML file and passes all the file names to addToZip. The zip's temp-file object is
 * stored in the session under "temp", and the method returns a DownloadServlet URL naming the zip.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMATempFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SaveLogWebPlugin extends OMASubmitWebPlugin
{
	/**
	 * Rights mask 3 is needed to submit this form.
	 */
	public int getRequiredUserRights()
		{
			return 3;
		}

	/**
     * Strips scripts and links from the submitted page, zips it together with the
     * files it references and returns the download URL of the zip file.
     * @return the redirect URL
     */
    public String setDataFromForm(HttpServletRequest request)
    {
		String sStatusCode = request.getParameter("pageCode");
		// References are gathered before scripts are removed, so files named only inside script
		// blocks are also zipped.
		Vector imgFiles = getImgFiles(sStatusCode);
			
		// Each removeStr call removes at most one script block, so the loop repeats until a pass
		// leaves the text unchanged.
		while (true) // strip all script blocks
			{
			String tmpCode = removeStr(sStatusCode, "<SCRIPT", "</SCRIPT>");
			
			if (tmpCode.equals(sStatusCode)) // exit the loop when no more scripts are found
				break;
			
			sStatusCode = tmpCode;			
			}

		sStatusCode = replaceStr(sStatusCode, "<A", "<C"); // disable links
		sStatusCode = replaceStr(sStatusCode, "</A", "</C"); // disable links
		sStatusCode = replaceStr(sStatusCode, "<a", "<c"); // disable links
		sStatusCode = replaceStr(sStatusCode, "</a", "</c"); // disable links
		// Changes paths such as src="/oma/x.gif" to src="oma/x.gif", which matches the zip entry
		// names that getImgFiles and addToZip produce.
		sStatusCode = replaceStr(sStatusCode, "=\"/", "=\""); // change the links that start in a "/"
		sStatusCode = addScript(sStatusCode, "<SCRIPT language=\"javascript\">function noWrite(){}function init(){}</SCRIPT>"); // add empty noWrite and init functions
		
		String tempFilename = "";
		HttpSession session = request.getSession(false);
		FileOutputStream fw = null;
		
		try
			{
			OMATempFile tempfile = new OMATempFile("html");	
			String htmlFilename = tempfile.getTempName();
			fw = new FileOutputStream(htmlFilename);
			OutputStreamWriter osw = new OutputStreamWriter(fw, "iso-8859-1");
			osw.write(sStatusCode);
			osw.flush();
			osw.close();
			fw.close();
			// This value is replaced by the zip file below whenever a zip is created.
			session.putValue("temp", tempfile);	 // store the temp file in the session
			// The HTML file is added last, and because it sits in the temp directory addToZip
			// stores it under its bare file name.
			imgFiles.addElement(htmlFilename);
			}
		catch (Exception e)
			{
			try { if (fw != null) fw.close(); } catch (IOException ioe) {}
			}

		try
			{
			OMATempFile zipfile = addToZip(imgFiles);
			if (zipfile != null)
				{
				tempFilename = zipfile.getTempName();
				session.putValue("temp", zipfile);	 // store the temp file in the session
				}
			}
		catch (IOException ioe){}
			
			// If no zip was created, tempFilename stays empty and the URL ends in "file=".
			String redirectUrl = "/servlet/DownloadServlet?file=" + tempFilename;
						
			return redirectUrl;			
	}

	/**
	 * This plugin provides no XML data.
	 * @param request the current request
	 * @return null
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
			{
			return null;
			}	
	
		/**
		 * Reads references from a lowercased copy in which single quotes become double quotes, so
		 * all returned names are lowercase. For example, src='/OMA/Img/a.gif' yields
		 * "oma/img/a.gif": text from after the slash up to the closing quote, trimmed. Duplicate
		 * names are kept once.
		 */
		public Vector getImgFiles(String uncleanedcode)
			{
			Vector imgFiles = new Vector();
			String lcuncleaned = uncleanedcode.toLowerCase().replace('\'', '"');

			int num = 0;

			while (num != -1) // collect all referenced /oma files
				{
				num = lcuncleaned.indexOf("/oma");

				if (num != -1)
					{
					// A "/oma" with no later double quote ends the scan.
					int nameend = lcuncleaned.indexOf("\"", num);
					if (nameend == -1)
						break;
					String filename = lcuncleaned.substring(num + 1, nameend);

					filename = filename.trim();

					if (!imgFiles.contains(filename))
						{
						imgFiles.addElement(filename);
                                                OMALogging.getInstance().write(9, "SaveLogWebPlugin.getImgFiles: adding " + filename);
						}

					// Scanning continues from the closing quote, so the same reference is not
					// found again.
					lcuncleaned = lcuncleaned.substring(nameend);
					}
				}

			return imgFiles;
			}

	/**
	 * Matching is case-sensitive. The search resumes one character after the start of each
	 * replacement, so replacedBy is searched again. For example, replaceStr("<A><A>", "<A", "<C")
	 * gives "<C><C>".
	 */
	public String replaceStr(String origText, String replaceStr, String replacedBy)
			{
			int nIndex = 0;

			while ((nIndex = origText.indexOf(replaceStr, nIndex)) > -1)
				{
				origText = origText.substring(0, nIndex) + replacedBy +
						origText.substring(nIndex+replaceStr.length(), origText.length());			
				nIndex++;
				}

			return origText;
			} 

		public String removeStr(String origText, String tag1, String tag2)
			{
			// tag1 = <SCRIPT tag2 = </SCRIPT>	
			String htmlText = origText;
			
			// Only all-lowercase or all-uppercase tags are found, so "<Script" is left in place.
			// The cut runs from the first start tag through the end of the first end tag.
			int nPos = htmlText.indexOf(tag1.toLowerCase());

			if (nPos == -1)
				nPos = htmlText.indexOf(tag1.toUpperCase());

			int nEndPos = htmlText.indexOf(tag2.toLowerCase());

			if (nEndPos == -1)
				nEndPos = htmlText.indexOf(tag2.toUpperCase());

			String text = "";

			if (nPos != -1 && nEndPos != -1) // remove script
				{
				int endOfScript = nEndPos + tag2.length();	

				text = htmlText.substring(0, nPos) + htmlText.substring(endOfScript);
				}
			else
				text = htmlText;	

			return text;
			} 

		public String addScript(String origText, String addStr)
			{
			// insert text before the closing head tag
			String htmlText = origText;
			String tag = "</HEAD";
			// Uppercase "</HEAD" is tried before lowercase. A page with neither is returned
			// unchanged.
			int nPos = htmlText.indexOf(tag);

			if (nPos == -1)
				nPos = htmlText.indexOf(tag.toLowerCase());

			String text = "";

			if (nPos != -1)
				text = htmlText.substring(0, nPos) + addStr + htmlText.substring(nPos);
			else
				text = htmlText;		
    
			return text;
			} 	
        
        
    /**
     * Splits on "/" and rejoins the tokens, leaving out the slash before any token that starts
     * with "oma" unless it starts with "oma.css". For example, "a/oma/b/oma.css" becomes
     * "aoma/b/oma.css". Empty segments are dropped, and an input with no tokens makes the first
     * nextToken throw.
     */
    public String formatCode(String origString)
        {
        StringTokenizer tokens = new StringTokenizer(origString, "/");
        StringBuffer newCode = new StringBuffer(tokens.nextToken());

        while (tokens.hasMoreTokens())
                {
                String nextToken = tokens.nextToken();

            if (!nextToken.startsWith("oma") || nextToken.startsWith("oma.css"))
                newCode.append("/");  // add the separating slash

            newCode.append(nextToken);
                }

        return newCode.toString();
        }

	private OMATempFile addToZip(Vector files) throws IOException
    {
                OMATempFile zipfile = new OMATempFile("zip");
				String filename = null;
               
                // An empty list returns null, so the caller leaves the session and the file name
                // unchanged.
                if (files.size() == 0)
                        {
                        return null;
                        }

                FileInputStream fi = null;
                int num = 0;
                // The one-byte buffer copies files a single byte per read.
                byte[] bytes = new byte[1];
                FileOutputStream fo = new FileOutputStream(zipfile.getTempName());
                ZipOutputStream zo = new ZipOutputStream(fo);
                ZipEntry ze = null;
                zo.setMethod(ZipOutputStream.DEFLATED);
                zo.setLevel(Deflater.BEST_COMPRESSION);
                Enumeration fileEnum = files.elements();
                OMACSUtil csu = new OMACSUtil();

                try {
                while (fileEnum.hasMoreElements())
                        {
                        try {
                        	filename = (String)fileEnum.nextElement();

                        	File file;

                        	// A name that contains neither the temp path nor the upload path is
                        	// treated as relative to the web root.
                        	if (filename.indexOf(csu.getIWSTempDirPath()) == -1 && filename.indexOf(csu.getOMAUploadPath()) == -1)
                            	{
                            	// its not in the temp directory, so getting it from the installation directories...
                            	file = new File(csu.getOMAWWWRootPath() + File.separatorChar + filename);

                            	// A file whose canonical path falls outside the web root is
                            	// skipped.
                            	if (!isUnder(csu.getOMAWWWRootPath(), file))
                            		continue;
                            	}
                        	else
                            	{
                            	// its in the temp directory, so no need to mess with it
                            	file = new File(filename);

                            	// A temp-style name is accepted only if its canonical path lies
                            	// under the temp directory or the upload directory.
                            	if (!isUnder(csu.getIWSTempDirPath(), file) && !isUnder(csu.getOMAUploadPath(), file))
                            		continue;
                            	}

                        	fi = new FileInputStream(file);

                        	// Web-root files keep their relative path as the entry name, with
                        	// forward slashes. Temp and upload files keep only the part after the
                        	// last "/".
                        	if (filename.indexOf(csu.getIWSTempDirPath()) == -1 && filename.indexOf(csu.getOMAUploadPath()) == -1)
                        		ze = new ZipEntry(filename.replace(File.separatorChar, '/')); // get rid of the \s in the name
                        	else
                        		ze = new ZipEntry(filename.substring(filename.lastIndexOf("/") + 1));
                                                                                
                        	zo.putNextEntry(ze);

                        	while ((num = fi.read(bytes)) != -1)
                            		{
                            		zo.write(bytes);
                            		}

                        	zo.closeEntry();
                                }
                        catch (FileNotFoundException e)
                            {
                                // skip files that don't exist
                            }
                        finally
                            {
                            if (fi != null)
                                fi.close();
                            // Clearing fi stops the finally block from closing an old stream again
                            // when a later file is skipped.
                            fi = null;
                            }
                        }

                } finally {
                // Closing the zip stream writes the zip's central directory and must happen before
                // the file is downloaded.
                zo.close();
                fo.close();
                }
                return zipfile;
        }

	private static boolean isUnder(String base, File file) throws IOException
        {
                String basePath = new File(base).getCanonicalPath();
                String path = file.getCanonicalPath();
                // Canonical paths resolve ".." segments. Adding a separator to the base means a
                // sibling such as "/rootx" does not match the base "/root". A backslash is also
                // accepted as the separator.
                return path.startsWith(basePath + File.separator) || path.startsWith(basePath + '\\');
        }

	}
