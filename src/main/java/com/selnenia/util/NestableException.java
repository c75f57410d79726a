package com.selnenia.util;

/**
 * Checked exception that carries the exception it was raised for (JDK cause chaining).
 */
public class NestableException extends Exception {
	public NestableException() {
		super();
	}
	public NestableException(String msg) {
		super(msg);
	}
	public NestableException(Throwable cause) {
		super(cause);
	}
	public NestableException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
