package com.selnenia.oma.common;

/**
 * Thrown when the data engine answers a command with an error; the message carries the answer.
 */
public class InvalidResponseException extends Exception {

	public InvalidResponseException() {
		super();
	}

	public InvalidResponseException(String message) {
		super(message);
	}
}
