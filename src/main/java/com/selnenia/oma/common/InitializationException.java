package com.selnenia.oma.common;

/**
 * Thrown when a data bridge or CLI plugin cannot be created or loaded.
 */
public class InitializationException extends Exception {

	public InitializationException() {
		super();
	}

	public InitializationException(String message) {
		super(message);
	}
}
