package com.selnenia.oma.common;

/**
 * Thrown by a data bridge or CLI plugin when a command is malformed, unsupported or fails.
 */
public class InvalidRequestException extends Exception {

	public InvalidRequestException() {
		super();
	}

	public InvalidRequestException(String message) {
		super(message);
	}
}
