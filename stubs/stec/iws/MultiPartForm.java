/*
 * Stand-in for the embedded web server's MultiPartForm (stec.iws), which is
 * not to be had: parses a multipart/form-data request with the project's own
 * OMSAMultiPartParser.
 */
package stec.iws;

import com.selnenia.oma.common.OMSAFileUpload;
import com.selnenia.oma.common.OMSAMultiPartParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class MultiPartForm {

	/**
	 * Field name -> Vector of values: a String for a form field, a FileUpload for a
	 * file, written to dir (or kept in memory when dir is null).
	 */
	public static Hashtable parse(HttpServletRequest req, String dir, int maxContentLength) throws Exception {
		return parse(req, dir, maxContentLength, null);
	}

	public static Hashtable parse(HttpServletRequest req, String dir, int maxContentLength, String charset)
			throws Exception {
		if (maxContentLength != -1 && req.getContentLength() > maxContentLength) {
			throw new Exception("Content length exceeds maximum: " + req.getContentLength() + " > " + maxContentLength);
		}
		Hashtable fields = OMSAMultiPartParser.parseMultipartFormdata(req, dir, maxContentLength, charset);
		for (Enumeration e = fields.elements(); e.hasMoreElements();) {
			Vector values = (Vector) e.nextElement();
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i) instanceof OMSAFileUpload) {
					values.set(i, new FileUpload((OMSAFileUpload) values.get(i)));
				}
			}
		}
		return fields;
	}
}
