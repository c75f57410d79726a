/*
 * Renders a plugin's data through its stylesheet into a temporary file and answers with only that
 * file's path. The plugin XML is wrapped in an OMA root, and its Path value names the data file
 * fed to the stylesheet. The XML declaration is stripped from the output. The rest is copied into
 * a second temp file under an OMA root carrying location attributes and userrights.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMATempFile;
import com.selnenia.oma.common.OMAUserPreferences;

import java.io.Closeable;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStreamWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * A generic web plugin class for the data area that writes the transformed
 * content to a temporary file.
 * 
 */
public abstract class OMADataAreaFilePlugin extends OMADataAreaWebPlugin implements IOMADataAreaFilePlugin 
{
	/**
	 * Holds the second temp file; each call replaces it.
	 */
	private OMATempFile m_tempFile;

	/**
	 * Failures are logged, not thrown, so one failing close does not skip the others in the
	 * finally block.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (Exception e)
		{
			OMALogging.getInstance().write(OMALogging.cError, "OMADataAreaFilePlugin.closeQuietly: Exception " + e.toString());
		}
	}

	/**
	 * Returns an XML string holding the path of the file with the transformed data.
	 *
	 * @param request The HttpServletRequest object
	 *
	 * @return The String in XML format.
	 */
	public String getXMLString(HttpServletRequest request)
  	{
  		OMAStylesheetLoader stylesheetloader = null;
		OutputStreamWriter fwrite = null;
		FileReader xmlReader = null;
		FileReader readfile = null;
		FileWriter fwritefile = null;
  		// The argument-free stylesheet path is preferred; the request-based one is tried only
  		// inside the try below.
  		String xslPath = getXSLPath();
  		if (xslPath != null)
  			stylesheetloader = new OMAStylesheetLoader(xslPath);
    
  		String xmlInput = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>";
		xmlInput += getXMLStringFromWebPlugin(request);		
  		xmlInput += "</OMA>";
  		OMALogging.getInstance().write(OMALogging.cDebug, "OMADataAreaFilePlugin.getXMLString: Data From webplugin:\n" + xmlInput);
		GenericXMLParser xmlParser = new GenericXMLParser("astring", xmlInput, "Path");	

    	try	
		{               
			OMACSUtil omacsUtil=new OMACSUtil();
			OMATempFile tmp = new OMATempFile();
			fwrite= new FileWriter(tmp.getTempName());
			if (stylesheetloader == null)
				stylesheetloader = new OMAStylesheetLoader(getXSLPath(request));

			// The text read by get_astring is opened as a file, so the plugin XML must give a
			// readable path under Path.
			xmlReader = new FileReader(xmlParser.get_astring());
			stylesheetloader.process(xmlReader, fwrite);

			fwrite.flush();
			fwrite.close();	

			readfile=new FileReader(tmp.getTempName());
			// skip everything up to the end of the XML declaration
			int foundHeader=1;
			// Drops everything through the first "?>", e.g. "<?xml version='1.0'?><R/>" leaves
			// "<R/>"; output with no declaration is read to the end, and nothing is copied.
			while (foundHeader!=0) 
			{   
				int c = readfile.read();
				if (c == -1)
					foundHeader=0;
				else if(c=='?')
					if(readfile.read()=='>')
						foundHeader=0;
			}

			m_tempFile=new OMATempFile();
			fwritefile=new FileWriter(m_tempFile.getTempName());
			// Needs an existing session holding Preferences; otherwise the exception below ends
			// the call.
			OMAUserPreferences pref = 
			(OMAUserPreferences)request.getSession(false).getValue("Preferences");
			pref.getSkin();
			fwritefile.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA "+omacsUtil.getLocationAttributes(pref,locale)+" userrights='"+m_sUserRights+"'>");      
			int bufsize=1024;
			char cBuff[]=new char[bufsize]; 
			int charsRead;
			while((charsRead=readfile.read(cBuff))!=-1)
				fwritefile.write(cBuff,0,charsRead ); 
			fwritefile.write("</OMA>");
			fwritefile.flush();
			fwritefile.close();
			readfile.close();
			String strPath = "<FilePath>" + m_tempFile.getTempName() + "</FilePath>";
			OMALogging.getInstance().write(OMALogging.cDebug, "OMADataAreaFilePlugin.getXMLString: output\n" + strPath);
			return strPath;
		}
		catch(Exception exc)
		{
			OMALogging.getInstance().write(OMALogging.cError, "OMADataAreaFilePlugin.getXMLString: Exception " + exc.toString());
		}
		finally
		{
			// Streams already closed on success are closed again, which Closeable allows.
			closeQuietly(fwrite);
			closeQuietly(xmlReader);
			closeQuietly(readfile);
			closeQuietly(fwritefile);
		} 
		// Any failure gives "", not a FilePath element.
		return "";
	}    
}
