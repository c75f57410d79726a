package com.selnenia.oma.common;

import com.selnenia.oma.db.JniODB;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * A utility method that is useful for processing ServletInputStreams that
 * contain multipart form data. This stream is the kind of stream
 * created by a browser when an HTTP post is created using a form that contains
 * an INPUT tag of type FILE.
 */
public final class OMSAMultiPartParser
{
    private static final String BOUNDARY = "";
    private static final int   EOF   = -1;    // End Of File
    private static final int BUFFER_SIZE = 8192;

    /**
     * Parses a request that contains a multipart form data stream. The request
     * method, the content type and the content length are checked first.
     *
     * @param request The servlet request with a multipart stream to parse
     * @param tempdir The directory where uploaded files are saved. If null,
     * the file contents are kept in memory
     * @param maxsize The maximum content length of the request, or -1 for no
     * limit. Larger requests are rejected with an exception
     * @param charset A character set to be used to convert the string parameters
     * to Java Unicode Strings. May be null
     * @exception Exception if anything goes wrong.
     * @return A Hashtable keyed by parameter name. Each value is a Vector with
     * the values of that parameter: String objects for regular parameters and
     * OMSAFileUpload objects for file uploads.
     */
    public static final Hashtable parseMultipartFormdata( HttpServletRequest request, String tempdir, int maxsize, String charset) throws Exception
    {
		// check the request method
		if(!request.getMethod().equalsIgnoreCase(JniODB.A_B_C_D(""))) {
			throw new Exception(JniODB.A_B_C_D(""));
       }

		String contenttype = request.getContentType();

		if(contenttype == null) {
			throw new Exception(JniODB.A_B_C_D(""));
		}

		// check the content type
		if(!contenttype.toLowerCase().startsWith(JniODB.A_B_C_D(""))) {
			throw new Exception(JniODB.A_B_C_D("") + contenttype);
		}
		
		// if the client sent too much data then return a fatal error
		if(maxsize != -1){
			int length = request.getContentLength();

			if((length > maxsize)) {
				throw new Exception(JniODB.A_B_C_D("") + String.valueOf(length) + String.valueOf(maxsize));
			}
		}

		// extract the boundary parameter from the content type
		int boundaryStart = contenttype.indexOf(JniODB.A_B_C_D(""));
		String boundaryValue = contenttype.substring(boundaryStart + JniODB.A_B_C_D("").length());

		if(boundaryStart == -1 || boundaryValue == null || boundaryValue.length() == 0) {
			throw new Exception(JniODB.A_B_C_D(""));
		}
		
		String        boundary    = JniODB.A_B_C_D("") + boundaryValue;        // this string separates the various parts
		String        bozo        = null;        // the first line of the stream
		String        filename    = null;
		String	      localfile	  = null;
		String        name        = null;
		String        line        = null;
		String        sContentType = null;
		String			line2		 = null;
		
		int           count       = 0;           // number of bytes read (last read was read).
		int				offset = 0;

		byte          data2[]     = null;
		
		ServletInputStream in = request.getInputStream();     // stream left unclosed
		long          readTotal[]  = new long[1];         // bytes read, checked against maxsize

		byte          lineBuffer[] = new byte[BUFFER_SIZE]; // big enough to hold an array
		byte			  dataBuffer[] = new byte[BUFFER_SIZE];
		
		Object		object = null;						// an object can be a string or file depending on whether it is a fileupload

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OMSAFileUpload fp = null;

		Hashtable htParams = new Hashtable();		// Hashtable of string or fileupload keyed by name
		Vector vValues = null;								// Vector of strings or fileupload values
		
		// read the first line, which must start with the boundary
		int lineBufferLength = lineBuffer.length;
		int dataBufferLength = dataBuffer.length;

		if((count = readLimited(in, lineBuffer, lineBufferLength, maxsize, readTotal)) != EOF)
		{
			offset = clear_line_seperators(lineBuffer, count);
			// the first line should be the boundary line
			bozo = new String(lineBuffer, 0, offset);

			// check if it starts with the boundary. If it does not, then throw an exception
			if(!bozo.startsWith(boundary)){
				throw new Exception(JniODB.A_B_C_D("") + boundary);
			}

		}
		else
		{
			// the first line should be the boundary line. Why isn't it?
			throw new Exception(JniODB.A_B_C_D(""));
		}
		
		boolean cdFound = false;

readmorebytes:

		// we'll read the lines in succession
    	while( (count = readLimited(in, lineBuffer, lineBufferLength, maxsize, readTotal)) != EOF) {

			// This while loop allows us to skip the lines we don't need.
			while(true) {
				// Go past any additional new line if we are on Windows
				offset = clear_line_seperators(lineBuffer, count);

				// convert bytes to string
				line = new String(lineBuffer, 0, offset);
				line2 = line.toLowerCase();

				if(line2.startsWith(JniODB.A_B_C_D(""))) {
					cdFound = true;

					break;
				} else {
					count = readLimited(in, lineBuffer, lineBufferLength, maxsize, readTotal);

					if(count == EOF) { // this is definitely not a regular http multipart pattern
						break;
					}
				}
			}

			if(!cdFound) {
				throw new Exception(JniODB.A_B_C_D(""));
			}

			// only form data is supported
			if(!line2.startsWith(JniODB.A_B_C_D(""))) {
				throw new Exception(JniODB.A_B_C_D("") + line);
			}

			// find the third word, name
			int semcolon = line2.indexOf(';');

			if(semcolon == -1) {

				throw new Exception(JniODB.A_B_C_D("") + line);

			}

			int startquote = line2.indexOf(JniODB.A_B_C_D(""), semcolon);
			int endquote = line2.indexOf(JniODB.A_B_C_D(""), startquote + 6);

			if(startquote == -1 || endquote == -1) {
				throw new Exception(JniODB.A_B_C_D("") + line);
			}

			name = line.substring(startquote + 6, endquote);

			if(null != charset) {
				data2 = name.getBytes();
				name = new String(data2, 0, data2.length, charset);
			}

			// reset this to false
			cdFound = false;

			int startfilename = line2.indexOf(JniODB.A_B_C_D(""), endquote);
			int endfilename = line2.indexOf(JniODB.A_B_C_D(""), startfilename + 10);

			// if this is a regular parameter
			if(startfilename == -1 || endfilename == -1) {
				filename = null;
			} else { // this is a file or a parameter with an empty file name

				filename = line.substring(startfilename + 10, endfilename);

				if(charset != null) {

					data2 = filename.getBytes();
					filename = new String(data2, 0, data2.length, charset);

				}

			}

			int nextdlm = readLimited(in, lineBuffer, lineBufferLength, maxsize, readTotal);

			if(nextdlm != EOF){
				offset = clear_line_seperators(lineBuffer, nextdlm);

				line = new String(lineBuffer, 0, offset);

				// is this a file content type or the end of a regular parameter?
				// there could also be no content type
				if(line.toLowerCase().startsWith(JniODB.A_B_C_D(""))) {
					// obtain the content type that follows the header name
					sContentType = line.substring(13).trim();

					// since we're about to overwrite the lineBuffer contents, let's read
					// in the next line.
					nextdlm = readLimited(in, lineBuffer, lineBufferLength, maxsize, readTotal);

					if(nextdlm != EOF) {
						offset = clear_line_seperators(lineBuffer, nextdlm);
						line = new String(lineBuffer, 0, offset);
					} else {
						throw new Exception(JniODB.A_B_C_D(""));
					}
				} else {
					sContentType = JniODB.A_B_C_D("");
				}

				if(line.length() != 0) {
					throw new Exception(JniODB.A_B_C_D("") + line);
				}



				if(filename == null) { // this is a regular http parameter
					// now's the time to read for the value.
					baos.reset();

					count = readLimited(in, dataBuffer, dataBufferLength, maxsize, readTotal);

					if(count != EOF) {
						// Read the values, up to but not including, a full boundary

						while(true) {
							nextdlm = readLimited(in, lineBuffer, lineBufferLength, maxsize, readTotal);

							if(nextdlm != EOF) {
								line = new String(lineBuffer, 0, nextdlm);

								// check if this is the boundary
								if(line.startsWith(boundary)) {
									break;
								} else {
									baos.write(dataBuffer, 0, count);
									// copy the line to another buffer so we don't overwrite it
									System.arraycopy(lineBuffer, 0, dataBuffer, 0, nextdlm);
									count = nextdlm;
								}
							} else {
								break;
							}
						}

						// get rid of line seperators if they exist
						offset = clear_line_seperators(dataBuffer, count);

						baos.write(dataBuffer, 0, offset);
					}

					// obtain a string from the value
					if(charset == null)
						object = baos.toString();
					else { // create a string with the correct charset
						data2 = baos.toByteArray();
						object = new String(data2, 0, data2.length, charset);
					}
				} else { // this is a normal file

					OutputStream fOut = null;	// the file handle

					try
					{
						if(filename.length() == 0) { // no file selected

							object = null;
							// consume the stream to the next boundary

							while(true) {
								nextdlm = readLimited(in, lineBuffer, lineBufferLength, maxsize, readTotal);

								if(nextdlm != EOF) {
									line = new String(lineBuffer, 0, nextdlm);

									// check if this is the boundary
									if(line.startsWith(boundary)) {
										break;
									}
								} else {
									break;
								}
							}

							// we're at the boundary, now we need to read the next line
							// and continue
						} else {
							// this is the end of the header, obtain all the remaining attributes
							
							// prepare the local file name
							localfile = null;
							
							fp = new OMSAFileUpload();
							fp.scontentType = sContentType;
							fp.sremoteFilePath = filename;

							if(tempdir == null) {
								fOut = new ByteArrayOutputStream();
							} else {
								// store file in local disk
								localfile = getOMALocalFilePath(tempdir, filename);
								fOut = new BufferedOutputStream(new FileOutputStream(localfile));
							}

							count = readLimited(in, dataBuffer, dataBufferLength, maxsize, readTotal);

							if(count != EOF) {
								while(true) {
									nextdlm = readLimited(in, lineBuffer, lineBufferLength, maxsize, readTotal);

									if(nextdlm != EOF) {
										line = new String(lineBuffer, 0, nextdlm);

										// check if this is the boundary
										if(line.startsWith(boundary)) {
											break;
										} else {
											// write the previously read contents to file
											fOut.write(dataBuffer, 0, count);
											// copy the line to another buffer so we don't overwrite it
											System.arraycopy(lineBuffer, 0, dataBuffer, 0, nextdlm);
											count = nextdlm;
										}
									} else {
										break;
									}
								}

								// get rid of line seperators if they exist
								offset = clear_line_seperators(dataBuffer, count);

								// write the rest to file
								fOut.write(dataBuffer, 0, offset);
							}

							if(tempdir == null) {
								fp.buffer = ((ByteArrayOutputStream) fOut).toByteArray();
							} else {
								fp.slocalFilePath = localfile;
							}

							object = fp;
						}
					}
					finally
					{
						if(tempdir != null && fOut != null) {
							fOut.close();
						}
					}

				} // end of file handling

				// this is to ensure that we don't throw an error just because
				// there's no file
				if(object != null) {

					// we have to handle the case where there is also a vector
					if(htParams.containsKey(name)) { // get a vector containing objects

						vValues = (Vector) htParams.get(name);
						vValues.addElement(object);

					} else { // create a new vector and return that

						vValues = new Vector();
						vValues.addElement(object);

					}

					htParams.put(name, vValues);

				}

				// now we can check if this was the last boundary line
				if(nextdlm == EOF) { // end of stream, invalid
					throw new Exception(JniODB.A_B_C_D(""));
				}

				// continue with the same stream.
				// we have reached the /next boundary/ or the end boundary, let's see which it is
				line = new String(lineBuffer, 0, nextdlm);
				if(line.startsWith(boundary + JniODB.A_B_C_D(""))) {
					// this was the last boundary, there is no more data to read

					break;
				} else {
					// go to loop start, because there is more data to be read and processed
					continue readmorebytes;
				}


			} else { // the stream ended short of 'bytes read'
				throw new Exception(JniODB.A_B_C_D(""));
			}

    	}

      return htParams;

    }



    // strips a trailing line separator from the buffer and returns the new length
    private static final int clear_line_seperators(byte buffer[], int count)
    {
		// get rid of line seperators at the end of data. They are not part of the data
		if(buffer[count - 1] == '\n'){
			--count;
			// a preceding \r is removed as well
			if(count > 0 && buffer[count - 1] == '\r'){
				--count;
			}
		}
		return count;
    }

    // reads one line and fails once the bytes read exceed maxsize (-1 means no limit)
    private static final int readLimited(ServletInputStream in, byte buffer[], int length, int maxsize, long total[]) throws Exception
    {
		int count = in.readLine(buffer, 0, length);
		if(count != EOF && maxsize != -1 && (total[0] += count) > maxsize){
			throw new Exception("OMSAMultiPartParser.parseMultipartFormdata: content length exceeds maximum content length:" + String.valueOf(maxsize));
		}
		return count;
    }
    
    
    
    /**
     * Concatenates two strings and insures that there is only
     * one separator between them.
     *
     * @param  parent    the first part of the string
     * @param  child     the second part of the string
     * @param  separator the separator that should be between the two strings
     *
     * @return a new string that consists of <strong>parent</strong>, a
     * separator, and <strong>child</strong>
     */
    private static final String concat(String parent, String child, char separator) {
        if(parent.length() == 0)
            return child;
        if(child.length() == 0)
            return parent;

        StringBuffer result = new StringBuffer(parent);
		char first = child.charAt(0);
        if(parent.endsWith(JniODB.A_B_C_D("")) || parent.endsWith(JniODB.A_B_C_D(""))) {
			if(first == '/' || first == '\\') {
				// both end and start have slashes. Append from the next character on
				result.append(child.substring(1));
			} else {
				// last slash in parent but not first in child.
				result.append(child);
			}
		} else {
			if(first == '/' ||first == '\\') {
				// first slash in child but not last in parent.
				result.append(child);
			} else {
				// no slash in either parent or child
				result.append(separator);
				result.append(child);
            }
        }
		return result.toString();
    }

    private static final String getOMALocalFilePath(String parentDir, String fileName) throws IOException
    {

			String path = null;
			// extract the local file name from file name
			int startFileName = fileName.replace('\\', '/').lastIndexOf('/');

			if(startFileName == -1) {
				path = concat(parentDir, fileName, File.separatorChar);
			} else {
				path = concat(parentDir, fileName.substring(startFileName + 1), File.separatorChar);
			}

			// replace the slashes
			path = path.replace('/', File.separatorChar).replace('\\', File.separatorChar);

			return path;

    }

    
}
