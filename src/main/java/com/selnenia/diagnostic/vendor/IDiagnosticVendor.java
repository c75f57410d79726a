/*
 * Declares the contract for a diagnostic vendor back end: its lifecycle, test queueing and
 * control, results, enumeration into a TestCollection, localized strings and device status. It
 * works on the concrete Test, Device and TestRequest classes rather than on interfaces. Every
 * method except getEnumerationProgress() declares DiagnosticVendorException.
 */
package com.selnenia.diagnostic.vendor;

import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestRequest;

import java.util.Collection;
import java.util.Locale;

public interface IDiagnosticVendor {
	public void shutdown() throws DiagnosticVendorException;
	public void reset() throws DiagnosticVendorException;
	public void abortAllTests() throws DiagnosticVendorException;
	public void abortTest(TestRequest id) throws DiagnosticVendorException;
	/**
	 * Returns an int rather than a TestRequest; the meaning of the number is left to the
	 * implementation.
	 */
	public int queueTestOnDevice(
		com.selnenia.diagnostic.obj.Test test,
		com.selnenia.diagnostic.obj.Device device,
		com.selnenia.diagnostic.obj.DiagnosticSettings settings)
		throws DiagnosticVendorException;
	public Result getResult(TestRequest id) throws DiagnosticVendorException;
	public TestCollection enumerateAll() throws DiagnosticVendorException;
	public TestCollection enumeratePackage(com.selnenia.diagnostic.obj.Package pkg) throws DiagnosticVendorException;
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String token, Locale locale)
		throws DiagnosticVendorException;
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String token, Locale locale, Collection mapping)
		throws DiagnosticVendorException;
	public void suspendTest(TestRequest id) throws DiagnosticVendorException;
	public void resumeTest(TestRequest id) throws DiagnosticVendorException;
	public int getDeviceStatus(Device device) throws DiagnosticVendorException;
	public String getDeviceStatusToken(Device device, int code) throws DiagnosticVendorException;
	/**
	 * This is the only method that declares no DiagnosticVendorException, so callers need no
	 * handler for it.
	 */
	public int getEnumerationProgress();
}
