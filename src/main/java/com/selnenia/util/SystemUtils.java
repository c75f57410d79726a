package com.selnenia.util;

import java.io.IOException;
import java.util.Properties;

/**
 * System helpers of the diagnostics.
 */
public class SystemUtils {
	/** The process environment as properties. */
	public static Properties getEnvVars() throws IOException {
		Properties props = new Properties();
		props.putAll(System.getenv());
		return props;
	}
}
