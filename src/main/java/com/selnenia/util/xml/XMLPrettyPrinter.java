package com.selnenia.util.xml;

/**
 * The encoding the diagnostics write (and read) their XML files in.
 */
public class XMLPrettyPrinter {
	public static String getWriterEncoding() {
		return "UTF-8";
	}
}
