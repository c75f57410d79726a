package com.selnenia.diagnostic.engine.help;

import java.util.Locale;

/**
 * Defined interface in extracting diagnostic help data.
 */
public interface IHelpSystem
{

	/**
	 * Returns the help string for the specified package name.
	 * @param packageName The package name of the help to return.
	 * @param locale The locale that defines the language file to retrieve.
	 * @return The help string.
	 */
	String getHelpByPackageName(String packageName, Locale locale);
}
