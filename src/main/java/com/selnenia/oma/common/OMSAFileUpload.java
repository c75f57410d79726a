/*
 * Carries one file upload's remote and local paths, content type and data bytes in protected
 * fields, read through final getters that return the fields directly.
 */
package com.selnenia.oma.common;

public class OMSAFileUpload {
	protected String sremoteFilePath;
	protected String slocalFilePath;
	protected String scontentType;
	protected byte[] buffer;
	
	public final String getOMARemoteFilePath(){
		return sremoteFilePath;	
	}
	
	public final String getOMALocalFilePath(){
		return slocalFilePath;		
	}
	
	public final String getOMAContentType(){
		return scontentType;	
	}
	
	public final byte[] getBuffer(){
		return buffer;
	}

	
}
