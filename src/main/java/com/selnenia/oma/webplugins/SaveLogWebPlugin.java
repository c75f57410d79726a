package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <code>SaveLogWebPlugin</code> will be used to download the html & saved images to the browser
 * as a zip file.
 * Access rule:
 * Requires user rights 3.
 */
public class SaveLogWebPlugin extends OMASubmitWebPlugin 
{

	/**
	 * Returns user rights needed to run this plugin.
	 *
	 * @return 3
	 */
	public int getRequiredUserRights()
	{ 
		return 3;
	}

	/**
	 * Strips scripts and links from the submitted page source, stores it together
	 * with the referenced images in a zip file and returns the download url.
	 *
	 * @param request  		request containing the page source in parameter "pageCode"
	 *                          
	 * @return download url of the zip file.
	 */
	public String setDataFromForm(HttpServletRequest request)
	{
		// Remove script tag from the HTML returned from OMSA server
		String HTMLCode = request.getParameter("pageCode");
			
		Vector savedImgs = getImgFiles(HTMLCode); 
		
		int i =0;
		
		String newHTMLCode = "";
		
		OMATempFile htmlFile = null;
		OMATempFile zipFile = null;
		
		// Remove <SCRIPT</SCRIPT> contents.
		while( true)
		{
			newHTMLCode = removeStr(HTMLCode, "<SCRIPT", "</SCRIPT>");
			if( newHTMLCode.equals(HTMLCode) )
			{
				HTMLCode = newHTMLCode;
				break;
			}
			HTMLCode = newHTMLCode;
		}
		
		String[][] replaceStrs = {{"<A","<C"},{"</A","</C"},{"<a","<c"},{"</a","</c"},{"=\"/","=\""},{"iframe","zframe"}};	
		for(i =0; i < replaceStrs.length; i++)	
			newHTMLCode = replaceStr(newHTMLCode, replaceStrs[i][0], replaceStrs[i][1]);
			
		newHTMLCode = addScript( newHTMLCode, "<SCRIPT language=\"javascript\">function noWrite(){}function init(){}</SCRIPT>");
		
		String zipDownloadCode = "";
		
		HttpSession session = request.getSession(false);
		FileOutputStream fos = null;
		
		try 
		{
			htmlFile = new OMATempFile ( "html");
			String htmlFileName = htmlFile.getTempName();
			fos = new FileOutputStream( htmlFileName);
			OutputStreamWriter fosw = new OutputStreamWriter( fos, "iso-8859-1");
			fosw.write( newHTMLCode);
			fosw.flush();
			fosw.close();
			fos.close();
			session.putValue("temp",htmlFile);
			savedImgs.addElement( htmlFileName);

		}
		catch(Exception e)
		{
			try { if( fos != null ) fos.close(); } catch(IOException ioe) {}
		}
		
		try 
		{
			zipFile = addToZip(savedImgs);
			if( zipFile != null )
			{
				zipDownloadCode= zipFile.getTempName();
				session.putValue("temp",zipFile);
			}
		}
		catch (java.io.IOException ex){}
			
		return new StringBuffer().append("/servlet/DownloadServlet?file=").append(zipDownloadCode).toString();

	}
	
	/**
	 * Creates string representation of an XML fragment to be added to the output
	 * XML document in case the target page can display it.
	 * This method is called when the target page cannot display valid
	 * XML document and therefore return null.
	 *
	 * @param1 javax.servlet.http.HttpServletRequest  object containing all data
	 *                                    sumbitted as request parameters
	 * @return null                  pointer 
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return null;
	}

	/**
	 * Collects the distinct quoted paths starting with "/oma" in the page source,
	 * without the leading slash.
	 */
	public Vector getImgFiles( String HTMLCode)
	{
		Vector  vImageFiles = new Vector ();
		
		int index = 0;		
		
		String imgFile = "";
		String quotedHTMLCode = HTMLCode.replace('\'','"');
		char[] loweredChars = quotedHTMLCode.toCharArray();
		for( int j = 0; j < loweredChars.length; j++ )
			loweredChars[j] = Character.toLowerCase( loweredChars[j] );
		String loweredHTMLCode = new String( loweredChars );
		
		while( index != -1 )
		{
			index = loweredHTMLCode.indexOf("/oma");
			if( index != -1 )
			{
				int endIndex = loweredHTMLCode.indexOf("\"",index);
				if( endIndex == -1 )
					break;
				imgFile = quotedHTMLCode.substring(index+1,endIndex);					
				if( !vImageFiles.contains( imgFile) )
					vImageFiles.addElement( imgFile);
						
				loweredHTMLCode = loweredHTMLCode.substring( endIndex);
				quotedHTMLCode = quotedHTMLCode.substring( endIndex);
			}
		}	
			
		return vImageFiles;
	}
	
	/**
 	 * This method replace a string by another one.
 	 * @param str original string.
 	 * @param search the string to search.
 	 * @param replace the string to replace with.
 	 * @return String processed string.
 	 */
 	public String replaceStr(String str, String search, String replace)
 	{
 		int startPos = 0;
 		while ((startPos = str.indexOf(search, startPos)) > -1)
 		{
 			str = new StringBuffer().append("").append(str.substring(0, startPos)).append(replace).append(str.substring(startPos + search.length(), str.length())).toString();
 			startPos++;
 		}
 		return str;
 	}

	public String removeStr( String str, String startSearchStr, String endSearchStr)
	{
		int startPos = str.indexOf(startSearchStr.toLowerCase());
		if(startPos == -1)
			startPos = str.indexOf(startSearchStr.toUpperCase());
		
		int endPos = str.indexOf(endSearchStr.toLowerCase(), startPos);
		if(endPos == -1) 
			endPos = str.indexOf(endSearchStr.toUpperCase(), startPos);

		if(startPos != -1 && endPos != -1)
		{
 			endPos += endSearchStr.length();
 
 			return  new StringBuffer().append("").append(str.substring(0, startPos)).append(str.substring(endPos)).toString();
		}
		else
			return str;
	}
	
	/**
 	 * This method add a string to page source.
 	 * @param str   page source.
 	 * @param strScript  the string to put on page source.
 	 * @return String  new page source.
 	*/
 	public String addScript(String str, String strScript)
 	{
 		int pos = str.indexOf("</HEAD");
 		if (pos == -1)
 			pos = str.indexOf("</head");

 		String strModl  = "";
 		if (pos != -1)
 		{
 			strModl = new StringBuffer().append("").append(str.substring(0, pos)).append(strScript).append(str.substring(pos)).toString();
 			return strModl;
 		}
 		return str;
 	}
 	
 	public String formatCode(String pathInfo) 
   {
       StringTokenizer tokens = new StringTokenizer(pathInfo, "/");
       StringBuffer servlet = new StringBuffer(tokens.nextToken());

       while (tokens.hasMoreTokens()) 
       {
       		 String temp = tokens.nextToken();
           	 if (!temp.startsWith("oma") || temp.startsWith("oma.css")) 
           	 {
                servlet.append("/");
           	 }
           	 servlet.append(temp);
       }
       return servlet.toString();
   }
   
   private OMATempFile addToZip( Vector vFiles) throws java.io.IOException
   {
   		OMATempFile zipfile = new OMATempFile("zip");
   		
   		if( vFiles.size() == 0 )
   			return null;
   			
	    byte[] buffer = new byte[1];
	    FileInputStream in = null;
	    FileOutputStream out = new FileOutputStream( zipfile.getTempName());
	    ZipOutputStream zipOut = new ZipOutputStream( out );
	    
	    ZipEntry zipEntry = null;
	    
	    int i =0;
	    
	    zipOut.setMethod( ZipOutputStream.DEFLATED);
	    zipOut.setLevel( 9);
	    
	    Enumeration filesEle = vFiles.elements();
	    
	    String filePath = "";
	    
	    OMACSUtil util = new OMACSUtil();
	    
	    try
	    {
	    while( filesEle.hasMoreElements() )
	    {
	    	try
	    	{
	    		filePath = (String)filesEle.nextElement();
	    		
	    		if( filePath.indexOf( util.getIWSTempDirPath() ) != -1 || filePath.indexOf( util.getOMAUploadPath() ) != -1)
	    		{
	    			File source = new File( filePath );
	    			if( !isWithin( util.getIWSTempDirPath(), source ) && !isWithin( util.getOMAUploadPath(), source ) )
	    				throw new FileNotFoundException( filePath );
	    			in = new FileInputStream( source );
	    		}
	    		else
	    		{
				   	StringBuffer filePathBuffer = new StringBuffer();
				   	filePathBuffer.append( util.getOMAWWWRootPath() ).append( File.separatorChar ).append( filePath );
				   	File source = new File( filePathBuffer.toString() );
				   	if( !isWithin( util.getOMAWWWRootPath(), source ) )
				   		throw new FileNotFoundException( filePath );
	    			in = new FileInputStream( source );
	    		}
	    		
	    		//get path name of the file
	    		if( filePath.indexOf( util.getIWSTempDirPath() ) != -1 || filePath.indexOf( util.getOMAUploadPath() ) != -1)
	    		{
	    			zipEntry= new ZipEntry( filePath.substring( filePath.lastIndexOf( "/" ) + 1) );
	    		}
	    		else
	    		{
	    			zipEntry= new ZipEntry( filePath.replace( File.separatorChar, '/') );
	    		}
	    		
	    		zipOut.putNextEntry( zipEntry );
	
				while( ( i = in.read( buffer ) ) != -1 )
				{
		    		zipOut.write( buffer );
				}
			 	
			 	 zipOut.closeEntry();
	    	}
	    	catch( FileNotFoundException e)
	    	{
			}
	    	finally
	    	{
	    		if( in != null )
	    		{
	    			in.close();
	    			in = null;
	    		}
	    	}
	    }
	    }
	    finally
	    {
	    	zipOut.close();
	    	out.close();
	    }
	    return zipfile;
   }

   private static boolean isWithin( String basePath, File file ) throws IOException
   {
   		String base = new File( basePath ).getCanonicalPath();
   		String path = file.getCanonicalPath();
   		String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
   		return path.equals( base ) || path.startsWith( prefix );
   }
}
