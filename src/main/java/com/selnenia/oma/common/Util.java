/*
 * Static helpers for locale handling and text escaping. Two tables filled at class load map locale
 * strings to charset names and to integer language ids. The lookups try the full locale string
 * such as "zh_TW" first, then only the language such as "zh". getLocaleForLanguage turns one
 * language tag from a header into a Locale, and unicodeToEscapeString writes non-ASCII text as
 * backslash escapes.
 */
package com.selnenia.oma.common;

import java.util.Hashtable;
import java.util.Locale;

public final class Util {

	private static Hashtable ltocs = new Hashtable();

	static {
		ltocs.put("ar", "ISO-8859-6");
		ltocs.put("be", "ISO-8859-5");
		ltocs.put("bg", "ISO-8859-5");
		ltocs.put("ca", "ISO-8859-1");
		ltocs.put("cs", "ISO-8859-2");
		ltocs.put("da", "ISO-8859-1");
		ltocs.put("de", "ISO-8859-1");
		ltocs.put("el", "ISO-8859-7");
		ltocs.put("en", "ISO-8859-1");
		ltocs.put("es", "ISO-8859-1");
		ltocs.put("et", "ISO-8859-1");
		ltocs.put("fi", "ISO-8859-1");
		ltocs.put("fr", "ISO-8859-1");
		ltocs.put("hr", "ISO-8859-2");
		ltocs.put("hu", "ISO-8859-2");
		ltocs.put("is", "ISO-8859-1");
		ltocs.put("it", "ISO-8859-1");
		ltocs.put("iw", "ISO-8859-8");
		ltocs.put("ja", "Shift_JIS");
		ltocs.put("ko", "EUC-KR");
		ltocs.put("lt", "ISO-8859-2");
		ltocs.put("lv", "ISO-8859-2");
		ltocs.put("mk", "ISO-8859-5");
		ltocs.put("nl", "ISO-8859-1");
		ltocs.put("no", "ISO-8859-1");
		ltocs.put("pl", "ISO-8859-2");
		ltocs.put("pt", "ISO-8859-1");
		ltocs.put("ro", "ISO-8859-2");
		ltocs.put("ru", "ISO-8859-5");
		ltocs.put("sh", "ISO-8859-5");
		ltocs.put("sk", "ISO-8859-2");
		ltocs.put("sl", "ISO-8859-2");
		ltocs.put("sq", "ISO-8859-2");
		ltocs.put("sr", "ISO-8859-5");
		ltocs.put("sv", "ISO-8859-1");
		ltocs.put("tr", "ISO-8859-9");
		ltocs.put("uk", "ISO-8859-5");
		ltocs.put("zh", "GB2312");
		ltocs.put("zh_TW", "Big5");
	}

	private static Hashtable ltolid = new Hashtable();

	private static char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	static {
		ltolid.put("es", "1034");
		ltolid.put("de", "1031");
		ltolid.put("en_US", "1033");
		ltolid.put("en_GB", "2057");
		ltolid.put("fr", "1036");
		ltolid.put("ja", "1041");
		ltolid.put("ko", "1042");
		ltolid.put("pt_BR", "1046");
		ltolid.put("zh", "2052");
		ltolid.put("zh_TW", "1028");
	}

	public static String boolAsString(boolean aBoolean) {
		return (aBoolean) ? "true" : "false";
	}

	public static String getCharsetForLocale(Locale l) {
		// Locale("zh","TW") gives "zh_TW" and maps to Big5; Locale("zh","CN") misses on "zh_CN",
		// falls back to "zh" and gets GB2312; a language in neither key returns null.
		String charset = (String) ltocs.get(l.toString());
		if (charset != null) {
			return charset;
		} else {
			charset = (String) ltocs.get(l.getLanguage());
			return charset; 
		}

	}

	public static Locale getLocaleForLanguage(String aHdrName) {
		// strip off any q-values
		int scPos = aHdrName.indexOf(';');
		if (scPos != -1) {
			aHdrName = aHdrName.substring(0, scPos);
		}

		// separate out language from country
		aHdrName = aHdrName.trim();
		Locale l = null;

		// Only the first hyphen splits, so "en-US" becomes language "en" and country "US", and
		// anything after that hyphen, more hyphens included, goes into the country.
		int pos = aHdrName.indexOf('-');
		if (pos == -1) {
			// just language in name
			l = new Locale(aHdrName, "");
		} else {
			// country specified
			l = new Locale(aHdrName.substring(0, pos), aHdrName
					.substring(pos + 1));
		}

		return l;

	}

	public static int getLanguageIdForLocale(Locale l) {
		// "en_US" matches directly; Locale("en","CA") misses on "en_CA" and on "en", so the result
		// is 0, as for any unmapped language.
		String lid = (String) ltolid.get(l.toString());
		if (lid != null) {
			return Integer.parseInt(lid);
		} else {
			lid = (String) ltolid.get(l.getLanguage());
			if (lid != null) {
				return Integer.parseInt(lid);
			} else {
				return 0;
			}
		}
	}

	public static String unicodeToEscapeString(String aStr) {
		StringBuffer encoded = new StringBuffer();
		int len = aStr.length();
		for (int i = 0; i < len; i++) {
			char c = aStr.charAt(i);
			switch (c) {
			case '\n':
				encoded.append("\\n");
				break;
			case '\t':
				encoded.append("\\t");
				break;
			case '\r':
				encoded.append("\\r");
				break;
			// A literal backslash is doubled before the range test below would pass it through, so
			// it cannot be read as the start of an escape.
			case '\\':
				encoded.append("\\\\");
				break;
			default:
				if (c >= 0x0020 && c <= 0x007F) {
					encoded.append(c);
				} else {
					encoded.append('\\');
					encoded.append('u');
					encoded.append(toHex((c >> 12) & 0xF));
					encoded.append(toHex((c >> 8) & 0xF));
					encoded.append(toHex((c >> 4) & 0xF));
					encoded.append(toHex((c >> 0) & 0xF));
				}
			}
		}
		return encoded.toString();
	}

	private static char toHex(int index) {
		// Masking keeps any int inside the 16-entry table.
		return hexDigit[index & 0xF];
	}

	private Util() {
	}

}
