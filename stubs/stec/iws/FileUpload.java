/*
 * Stand-in for the embedded web server's FileUpload (stec.iws), which is not
 * to be had: one file part of a multipart form, as MultiPartForm hands it on.
 */
package stec.iws;

import com.selnenia.oma.common.OMSAFileUpload;

public class FileUpload extends OMSAFileUpload {

	FileUpload(OMSAFileUpload part) {
		sremoteFilePath = part.getOMARemoteFilePath();
		slocalFilePath = part.getOMALocalFilePath();
		scontentType = part.getOMAContentType();
		buffer = part.getBuffer();
	}

	/** The file name the client sent, possibly with the client's path. */
	public String getRemoteFilePath() {
		return sremoteFilePath;
	}
}
