package com.selnenia.oma.common;

/**
 * Thrown by an application registration that cannot build its component tree.
 */
public class OMAComponentListCreationException extends Exception {

	public OMAComponentListCreationException() {
		super();
	}

	public OMAComponentListCreationException(String message) {
		super(message);
	}
}
