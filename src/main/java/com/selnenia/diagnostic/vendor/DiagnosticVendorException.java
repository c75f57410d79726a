/*
 * Exception for diagnostic vendor failures, built from an optional message and an optional cause
 * that are passed on to NestableException.
 */
package com.selnenia.diagnostic.vendor;

import com.selnenia.util.NestableException;

public class DiagnosticVendorException extends NestableException {
	public DiagnosticVendorException() {
		super();
	}
	public DiagnosticVendorException(String msg) {
		super(msg);
	}
	public DiagnosticVendorException(Exception e) {
		super(e);
	}
	public DiagnosticVendorException(String msg, Exception e) {
		super(msg, e);
	}
}
