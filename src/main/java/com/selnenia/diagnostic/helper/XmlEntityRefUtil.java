package com.selnenia.diagnostic.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class is implemented to handle a particular case where literal '&' 
 * characters and characters that are not allowed in XML are finding their
 * way into XML output.
 */
public class XmlEntityRefUtil {
	
	// XML predefines five named entity references:
	// 1. &amp;
	// 2. &apos;
	// 3. &lt;
	// 4. &gt;
	// 5. &quot;
	// It also recognizes character references by decimal value (&#nn;).
	// The look-aheads below skip '&' characters that already start one of
	// these, so properly converted characters are not overwritten.
	
	private static String amp_lookAheadRegex =  "(?!&amp;)" +
		"(?!&apos;)" + 
		"(?!&lt;)" +
		"(?!&gt;)" + 
		"(?!&quot;)" + 
		"(?!&#\\d+;)" + 
		"&";
	
	/**
	 * Used as a Matcher replacement string, where '$' and '\' would be special; this one contains
	 * neither.
	 */
	private static String amp_replacement = "&amp;";
	
	private static Pattern amp_pattern = null;
	
	static {
		try {
			amp_pattern = Pattern.compile(amp_lookAheadRegex);
		} catch (PatternSyntaxException pse) {
			pse.printStackTrace();
		}
	}
	
	// Characters that are illegal in XML are replaced with '*' so that the
	// rest of the data is still seen.
	private static String illegal_regex = "[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\uFFFE\\uFFFF]";
	private static String illegal_replacement = "*";
	
	private static Pattern illegal_pattern = null;
	
	static {
		try {
			illegal_pattern = Pattern.compile(illegal_regex);
		} catch (PatternSyntaxException pse) {
			pse.printStackTrace();
		}
	}
	/**
	 * This function replaces every literal '&' character in the given String that
	 * does not already start an entity reference with "&amp;", and replaces every
	 * character that is illegal in XML with '*'.
	 * @param badString	A string that should not go into an XML file.
	 * @return A '&' character safe replacement for the input.
	 */
	public static String replaceBadXmlChars(String badString) {
		// Don't waste time on empty or null strings
		if (badString == null || "".equals(badString)) {
			// Null and empty input are returned unchanged.
			return badString;
		}
		
		// replace '&' chars (& amp;)
		Matcher m1 = amp_pattern.matcher(badString);
		StringBuffer sb1 = new StringBuffer();
		
		// Each '&' not already starting a named or numeric entity becomes "&amp;", so "a & b &amp;
		// c" gives "a &amp; b &amp; c".
		while (m1.find()) {
			m1.appendReplacement(sb1, amp_replacement);
		}
		m1.appendTail(sb1);
		
		if (sb1 == null) {
			return null;
		}
		
		// find and replace characters that are illegal in xml
		Matcher m2 = illegal_pattern.matcher(sb1.toString());
		StringBuffer sb2 = new StringBuffer();
		
		while (m2.find()) {
			// Each illegal character is replaced by a single '*', so the output keeps the input
			// length apart from the added entity text.
			m2.appendReplacement(sb2, illegal_replacement);
		}
		m2.appendTail(sb2);
		
		return sb2.toString();
	}

}
