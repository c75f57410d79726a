package com.selnenia.oma.common;

/**
 * Thrown when no component of the tree has the asked id; the message carries the id.
 */
public class NoSuchComponentException extends Exception {

	public NoSuchComponentException() {
		super();
	}

	public NoSuchComponentException(String message) {
		super(message);
	}
}
