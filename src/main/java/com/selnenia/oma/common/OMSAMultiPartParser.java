package com.selnenia.oma.common;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 
 * The OMSAMultiPartParser parses multipart/form-data
 * 
 *
 */
public final class OMSAMultiPartParser {
	/**
	 * The value is used to parse the content-type
	 */
	private final static String BOUNDARY = "boundary=";

	/**
	 * End of file value.
	 */
	private final static int EOF = -1;
	
	
	/**
	 * The value of the buffer.
	 */
	private final static int BUFFER_SIZE = 8192;

	/**
	 * Parses multipart/form-data request and stores what it finds in Hashtable in this wise:<br>
	 * Field name - java.lang.String type
	 * Field value - java.util.Vector of values; a straight form field value is of java.lang.String type,
	 * a file field value is of OMSAFileUpload type
	 * <br><br>
	 * @param request javax.servlet.http.HttpServletRequest - request.<br>
	 * @param saveDir java.lang.String - location to save the file to, if null the file is saved in memory.<br>
	 * @param maxLength int - maximum content length of the request in bytes, -1 means unlimited.<br>
	 * @param encoding java.lang.String - encoding type if other than default
	 * 				   is to be used, null means the platform default <br>
	 * @return Hashtable - see above <br>
	 * @throws java.lang.Exception - <br>
	*/
	public static final Hashtable parseMultipartFormdata(HttpServletRequest request, String saveDir,
														 int maxLength, String encoding) throws Exception {

		// Returns a map from field name to a Vector of values. Each value is a String for a plain
		// field or an OMSAFileUpload for a file field. Fields that repeat add to the same Vector.
		if (!request.getMethod().equalsIgnoreCase("POST")) {
			throw new Exception("OMSAMultiPartForm.parse_multipartform_data: Unsupported Method-Type");
		}
		
		String contentType=request.getContentType(); 
		if(contentType==null){
			throw new Exception("OMSAMultiPartForm.parse_multipartform_data: Content-Type was not found"); 
		}
		if(contentType.toLowerCase().startsWith("multipart/form-data;")==false){
			throw new Exception("OMSAMultiPartForm.parse_multipartform_data: Unsupported Content-Type:"+contentType); 
		}
		
		// The limit is checked against the declared Content-Length here and against the bytes
		// actually read while parsing.
		if(maxLength!=-1){
			int contentLength=request.getContentLength();
			if(contentLength > maxLength){
				throw new Exception("OMSAMultiPartForm.parse_multipartform_data: contentlength exceeds maximum content length:"+String.valueOf(contentLength)+String.valueOf(maxLength)); 
			}
		}
		
		/* retrieves the boundary string */
		int loc=contentType.indexOf(BOUNDARY); 
		// The substring is taken before the loc == -1 check. When "boundary=" is missing, this
		// yields the content type from index 8, and the check after it then throws.
		String boundary=contentType.substring(loc+BOUNDARY.length());
		if(loc==-1 || boundary==null || boundary.length()==0){
			throw new Exception("OMSAMultiPartForm.parse_multipartform_data: content boundary was not found:"+BOUNDARY); 
		}
		
		// In the body, each delimiter line is "--" plus the boundary, and the closing delimiter
		// adds a trailing "--".
		boundary="--"+boundary;
		final String closingboundary=boundary+"--";

		/* parses input */
		String name=null;
		Object value=null;
		String remoteFilePath=null;
		String localFilePath=null;
		String uploadContentType=null;
		int readCount=0;
		int m=0;
		int n=0;
		Vector vector=null;
		Hashtable hashtable=null;
		String contentDispositionLine=null;
		String contentTypeLine=null;
		String contentType2Line=null;
		ServletInputStream servletInputStream =request.getInputStream();
		long[] readTotal=new long[1];
		
		byte buffer[] = new byte[BUFFER_SIZE];
	    byte nbuffer[] = new byte[BUFFER_SIZE];
	    ByteArrayOutputStream temparrayoutputstream = new ByteArrayOutputStream();
	    hashtable = new Hashtable();
	    
	    int bufferLength = buffer.length;
	    int nbufferLength = nbuffer.length;
	    // Lines longer than BUFFER_SIZE (8192) come back in several pieces, and each piece is
	    // handled as a separate line.
	    if((readCount=readLimited(servletInputStream, buffer, bufferLength, maxLength, readTotal))==EOF){
			throw new Exception("OMSAMultiPartForm.parse_multipartform_data: Unexpected end of inputstream while searching for content"); 
	    }
	    int length=clear_line_seperators(buffer,readCount);
	    String firstLine=new String(buffer,0,length);
	    if(firstLine.startsWith(boundary)==false){
	    	throw new Exception("OMSAMultiPartForm.parse_multipartform_data:content boundary was not found"+boundary);  
	    }

	    while((readCount=readLimited(servletInputStream, buffer, bufferLength, maxLength, readTotal)) != EOF){
	        /* skips lines up to the content-disposition header */
	        boolean flag = false;
	        do {
	            length=clear_line_seperators(buffer,readCount);
	            contentDispositionLine=new String(buffer,0,length);
	            contentTypeLine=contentDispositionLine.toLowerCase();
	            if(contentTypeLine.startsWith("content-disposition")){
	                flag = true;
	                break;
	            }
	        } while((readCount=readLimited(servletInputStream, buffer, bufferLength, maxLength, readTotal)) != EOF);
	        if(flag==false){
	        	throw new Exception("OMSAMultiPartForm.parse_multipartform_data: Unexpected end of inputstream while searching for content"); 
	        }
	        if(!contentTypeLine.startsWith("content-disposition")){
	        	throw new Exception("OMSAMultiPartForm.parse_multipartform_data:Invalid content header"+contentDispositionLine);
	        }

	        loc=contentTypeLine.indexOf(';');
	        if(loc==-1){
	        	throw new Exception("OMSAMultiPartForm.parse_multipartform_data:Invalid content header"+contentDispositionLine);
	        }

	        // The offset 6 is the length of name=" and the offset 10 below is the length of
	        // filename=". The lowercased copy is used to find positions, but the value is cut from
	        // the original line so its case is kept.
	        m=contentTypeLine.indexOf("name=\"",loc);
	        n=contentTypeLine.indexOf("\"",m+6);
	        if(m==-1 || n==-1){
	        	throw new Exception("OMSAMultiPartForm.parse_multipartform_data:Invalid content header"+contentDispositionLine);
	        }
	        name=contentDispositionLine.substring(m+6,n);

	        // Header bytes were decoded with the platform charset. Re-encoding them and decoding
	        // with the given encoding reinterprets those bytes.
	        if(encoding!=null){
	        	byte nstring[]=name.getBytes();
	        	name=new String(nstring,0,nstring.length,encoding);
	        }

	        // The search starts after the name's closing quote, so a filename= that appears before
	        // name= is not found.
	        m=contentTypeLine.indexOf("filename=\"",n);
	        n=contentTypeLine.indexOf("\"",m+10);
	        if(m!=-1 && n!=-1){
	        	remoteFilePath=contentDispositionLine.substring(m+10,n);

	        	if(encoding!=null){
	        		byte nstring[]=remoteFilePath.getBytes();
	        		remoteFilePath=new String(nstring,0,nstring.length,encoding);
	        	}
	        	// Only the last path segment is kept, and the special-character check below runs
	        	// on that base name.
	        	remoteFilePath=getFileName(remoteFilePath);

	        	OMALogging.getInstance().write(OMALogging.cError, 
	        		"OMSAMultiPartParser:parseMultipartFormdata - RemoteFilePath:" 
	        		+ remoteFilePath);
	        	if (!isValidSingleFilePattern(remoteFilePath)) {
	        		OMALogging.getInstance().write
	        			(1, "OMSAMultiPartParser:parseMultipartFormdata - Security Voilation: RemoteFilePath suspected path manipulation attack found. ");
	        		OMALogging.getInstance().write
	        			(1, "OMSAMultiPartParser:parseMultipartFormdata: Invalidating the session due to Security Violation ");
	        		// Invalidate the session.
	        		HttpSession session = request.getSession(false);

	        		if (session != null)
	        		{
	        			OMACSUtil omaCSUtil = new OMACSUtil();
	        			omaCSUtil.logSecurityViolation(request);
	        			// The session is invalidated only if one already exists; the exception is
	        			// thrown either way.
	        			session.invalidate();
	        		}
	        		throw new Exception("OMSAMultiPartForm.parse_multipartform_data: Security Voilation: RemoteFilePath suspected path manipulation attack found.");
	        	}
	        }else{
	        	remoteFilePath=null;
	        }

	        /* optional content-type header followed by an empty line */
	        if((readCount=readLimited(servletInputStream, buffer, bufferLength, maxLength, readTotal))==EOF){
	        	throw new Exception("OMSAMultiPartForm.parse_multipartform_data:Unexpected end of inputstream while searching for content");
	        }
	        length=clear_line_seperators(buffer,readCount);
	        contentType2Line=new String(buffer,0,length);
	        if(contentType2Line.toLowerCase().startsWith("content-type")){
	        	// 13 is the length of "content-type:", so the value after the colon is trimmed.
	        	uploadContentType=contentType2Line.substring(13).trim();
	        	if((readCount=readLimited(servletInputStream, buffer, bufferLength, maxLength, readTotal))==EOF){
	        		throw new Exception("OMSAMultiPartForm.parse_multipartform_data:Unexpected end of inputstream while searching for content");
	        	}
	        	length=clear_line_seperators(buffer,readCount);
	        	contentType2Line=new String(buffer,0,length);
	        }else{
	        	uploadContentType="application/octet-stream";
	        }
	        // The line after the headers must be empty. Any other line is rejected as an invalid
	        // header.
	        if(contentType2Line.length()!=0){
	        	throw new Exception("OMSAMultiPartForm.parse_multipartform_data:Invalid content header"+contentType2Line);
	        }

	        /*
	         * Each line is held back in nbuffer until the next one is read, so the
	         * line separator before the boundary can be dropped from the last line.
	         */
	        if(remoteFilePath==null){
	        	temparrayoutputstream.reset();
	        	if((readCount=readLimited(servletInputStream, nbuffer, nbufferLength, maxLength, readTotal))!=EOF){
	        		while((length=readLimited(servletInputStream, buffer, bufferLength, maxLength, readTotal)) != EOF){
	        			if(new String(buffer, 0, length).startsWith(boundary)){
	        				break;
	        			}

	        			temparrayoutputstream.write(nbuffer, 0, readCount);
	        			System.arraycopy(buffer, 0, nbuffer, 0, length);
	        			readCount=length;
	        		}

	        		// Only the final held-back line has its CRLF removed, because that separator
	        		// belongs to the boundary that follows.
	        		temparrayoutputstream.write(nbuffer,0,clear_line_seperators(nbuffer,readCount));
	        	}

	        	if(encoding==null){
	        		value=temparrayoutputstream.toString();
	        	}else{
	        		byte[] byarray=temparrayoutputstream.toByteArray();
	        		value=new String(byarray,0,byarray.length,encoding); 
	        	}
	        }
	        else{
	        	OutputStream outputStream=null;
	        	FileOutputStream fileOutputStream=null;
	        	try{
	        		/* execute only if atleast one file has been uploaded */
	        		if(remoteFilePath.length()==0){
	        			value = null;

	        			while((length=readLimited(servletInputStream, buffer, bufferLength, maxLength, readTotal)) != EOF){
	        				if(new String(buffer, 0, length).startsWith(boundary)){
	        					break;
	        				}
	        			}
	        		}else{
	        			localFilePath=null;

	        			OMSAFileUpload fileUpload=new OMSAFileUpload();
	        			fileUpload.scontentType=uploadContentType;
	        			fileUpload.sremoteFilePath=remoteFilePath;
	        			if(saveDir==null) {
	        				outputStream=new ByteArrayOutputStream();
	        			}else{
	        				// The local name keeps only the base name of the client path, so an
	        				// upload with the same name overwrites the earlier file.
	        				localFilePath=getOMALocalFilePath(saveDir,remoteFilePath);
	        				fileOutputStream=new FileOutputStream(localFilePath);
	        				outputStream=new BufferedOutputStream(fileOutputStream);
	        			}

	        			if((readCount=readLimited(servletInputStream, nbuffer, nbufferLength, maxLength, readTotal))!=EOF){
	        				while((length=readLimited(servletInputStream, buffer, bufferLength, maxLength, readTotal)) != EOF){
	        					if(new String(buffer, 0, length).startsWith(boundary)){
	        						break;
	        					}

	        					outputStream.write(nbuffer, 0, readCount);
	        					System.arraycopy(buffer, 0, nbuffer, 0, length);
	        					readCount=length;
	        				}

	        				outputStream.write(nbuffer,0,clear_line_seperators(nbuffer,readCount));
	        				outputStream.flush();
	        			}

	        			if(saveDir==null){
	        				fileUpload.buffer=((ByteArrayOutputStream)outputStream).toByteArray();
	        			}else{
	        				fileUpload.slocalFilePath=localFilePath;
	        			}

	        			value=fileUpload;
	        		}
	        	}
	        	finally{
	        		try{
	        			if(outputStream!=null)
	        				outputStream.close();
	        		}catch(Exception ignore){  OMALogging.getInstance().write(OMALogging.cError, "Exception :" +ignore.getMessage()) ; }

	        		try{
	        			if(fileOutputStream!=null)
	        				fileOutputStream.close();
	        		}catch(Exception ignore){ OMALogging.getInstance().write(OMALogging.cError, "Exception :" +ignore.getMessage());}	
	        	}
	        }

	        if(value!=null){
	        	if(hashtable.containsKey(name)){
	        		vector=(Vector)hashtable.get(name);
	        		vector.addElement(value);
	        	}
	        	else{
	        		vector=new Vector();
	        		vector.addElement(value);
	        	}
	        	hashtable.put(name,vector);
	        }

	        // length holds the result of the last boundary scan; EOF here means the input ended
	        // before any boundary was found.
	        if(length==EOF){
	        	throw new Exception("OMSAMultiPartForm.parse_multipartform_data:Unexpected end of inputstream while searching for content");
	        }

	        // The closing boundary ends the parse. A plain boundary goes on to the next part.
	        if((new String(buffer, 0, length)).startsWith(closingboundary)){
	        	return hashtable;
	        }
	    }
	    
	    return hashtable;
	}

	/**
	 * Called internally by parseMultipartFormdata()<br>.
	 * @param str1 java.lang.String - first path part.<br>
	 * @param str2 java.lang.String - second path part.<br>
	 * @param s char - separator slash.<br>	 
	*/
	private static final String concat(String str1, String str2, char s) {
		if (str1.length() == 0) {
			return str2;
		} else if (str2.length() == 0) {
			return str1;
		} else {
			StringBuffer stringbuffer = new StringBuffer(str1);
			char c = str2.charAt(0);
			// Joins with exactly one separator, for example "/tmp/" + "/a.txt" gives "/tmp/a.txt"
			// and "dir" + "a" gives "dir" + s + "a".
			if (str1.endsWith("/") || str1.endsWith("\\")) {
				if (c == '/' || c=='\\')
					stringbuffer.append(str2.substring(1));
				else
					stringbuffer.append(str2);
			} else if (c == '/' || c=='\\')
				stringbuffer.append(str2);
			else {
				stringbuffer.append(s);
				stringbuffer.append(str2);
			}
			return stringbuffer.toString();
		}
	}

	/**
	 * Called internally by parseMultipartFormdata();<br>.
	 * @param saveDirectory java.lang.String - local directory where file is to be saved.<br>
	 * @param remoteFilePath java.lang.String - client file path.<br> 
	 * @return java.lang.String - local file path.<br> 
	 * @throws java.io.IOException -<br> 
	*/
	private static final String getOMALocalFilePath(String saveDirectory, String remoteFilePath) throws IOException {
		int i=remoteFilePath.replace('\\','/').lastIndexOf('/');
		String localPath = null;
		if (i == -1) {
		    localPath = concat(saveDirectory, remoteFilePath, File.separatorChar);
		} else {
			localPath = concat(saveDirectory, remoteFilePath.substring(i + 1), File.separatorChar);
		}
		
		return localPath.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

	/**
	 * Internal method.
	 * @param line - byte array holding the line.<br>
	 * @param lineLength - length of the line.<br> 
	 * @return int - length of the line without the trailing line separator.<br> 
	*/
	private static final int clear_line_seperators(byte line[], int lineLength) {
		// Strips a trailing LF (10), and then a CR (13) before it. The line must be at least one
		// byte long, or the index goes out of range.
		if (line[lineLength - 1] == 10) {
			lineLength--;
			if (lineLength > 0 && line[lineLength - 1] == 13) {
				lineLength--;
			}
		}
		return lineLength;
	}

	/**
	 * Internal method. Reads one line and adds its length to the running total,
	 * failing once the total exceeds maxLength (-1 means unlimited).
	*/
	private static int readLimited(ServletInputStream in, byte b[], int len, int maxLength, long[] total) throws Exception {
		int count = in.readLine(b, 0, len);
		if (count != EOF && maxLength != -1) {
			total[0] += count;
			if (total[0] > maxLength) {
				throw new Exception("OMSAMultiPartForm.parse_multipartform_data: contentlength exceeds maximum content length:"+String.valueOf(maxLength));
			}
		}
		return count;
	}
	
	/**
	 * Validates the given path for the file for any security voilation. path of the upload file.
	 **/
	private static boolean isValidSingleFilePattern(String filePath) {
	    boolean isValidFile = true;
	    // Regular expression to not allow any special characters in File Name.
	    String filePattern = "[\\/:\"*?<>|%&]+";   
	    Pattern FILENAMEPATTERN = null;
	    Matcher m = null;
	    try {
                OMALogging.getInstance().write(OMALogging.cDebug,"OMSAMultiPartParser:isValidSingleFilePattern - File: " + filePath);
                FILENAMEPATTERN = Pattern.compile(filePattern);
                m = FILENAMEPATTERN.matcher(filePath);
                boolean matchFound = m.find();
                if (matchFound) {
                    OMALogging.getInstance().write(OMALogging.cDebug,"OMSAMultiPartParser:isValidSingleFilePattern - Invalid File: " + filePath);
                    isValidFile = false;
                }
	    } catch (Exception e) {
	        OMALogging.getInstance().write(OMALogging.cDebug,"OMSAMultiPartParser:isValidSingleFilePattern - failed to validate the file:" + filePath +"Error: "+ e);
	    }
	    return isValidFile;
	}
	
	/**
	 * Returns the File name from the path of the upload file.
	 **/
	private static String getFileName(String filePath){
        // Backslashes become '/' first, so both Windows and Unix client paths reduce to the text
        // after the last separator.
        int index = filePath.replaceAll("\\\\", "/").lastIndexOf("/");
        if(index >= 0) {
            filePath = filePath.substring(index + 1);
        }
        return filePath;
    }
	
}
