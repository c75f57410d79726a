package com.selnenia.oma.common;

/**
 * Thrown by OMAWPUtil.checkForSetError when the data engine reports that a set command failed.
 * Unchecked, since the submit plugins rethrow it from setDataFromForm.
 */
public class SetResponseException extends RuntimeException {

	public SetResponseException() {
		super();
	}

	public SetResponseException(String msg) {
		super(msg);
	}
}
