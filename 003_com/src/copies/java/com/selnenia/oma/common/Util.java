package com.selnenia.oma.common;

import java.util.Hashtable;
import java.util.Locale;

/**
 * <p>
 * <code>Util</code> is a toolbox of static methods useful to all OMA
 * packages.
 * </p>
 * 
 */
public final class Util {
    /**
     * returns "true" if input true and "false" if input false 
     */
    public static String boolAsString(boolean z){
     if(z == true) return "true";
     else
      return "false";
   }
    
    /**
     * The locale to charset table.
     */
    private static Hashtable ltocs = new Hashtable();

    /**
     * Initialize the hashtables.
     */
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
        // ltolid is declared below this block, but as a static field without an initialiser it is
        // assigned here, before any use.
        ltolid = new Hashtable();
        Util.ltolid.put("es", "1034");
        Util.ltolid.put("de", "1031");
        // English is keyed only by locale, so plain "en" has no LCID and yields 0.
        Util.ltolid.put("en_US", "1033");
        Util.ltolid.put("en_GB", "2057");
        Util.ltolid.put("fr", "1036");
        Util.ltolid.put("ja", "1041");
        Util.ltolid.put("ko", "1042");
        Util.ltolid.put("pt_BR", "1046");
        Util.ltolid.put("zh", "2052");
        Util.ltolid.put("zh_TW", "1028");
    }

    /**
     * Returns the preferred charset for the preferred browser locale as returned 
     * from the request object.
     * 
     * @param locale
     *            is the preferred browser locale.
     * @return <code>String</code> object representing the charset.
     */
    public static String getCharsetForLocale(Locale locale) {
        // Tries the full locale first, such as "zh_TW" giving Big5, and then only the language,
        // such as "zh_CN" falling back to "zh" and GB2312. It returns null for an unlisted
        // language.
        String language = locale.toString();

        String charset = (String) ltocs.get(language);
        if (charset != null) {
            return charset;
        }
        language = locale.getLanguage();
        return (String) ltocs.get(language);
    }

    /**
     * Returns the corresponding Java <code>Locale</code> objects for the
     * localized ISO language code, as would be obtained from a HTTP request.
     * 
     * @param lang the localized ISO code
     * @return the corresponding Java <code>Locale</code>
     */
    public static Locale getLocaleForLanguage(String lang) {
        // Turns an Accept-Language item such as "en-US;q=0.8" into new Locale("en", "US"). The
        // country code is not upper-cased, and a null argument throws NullPointerException.
        int i;
        //
        // the input may contain some parameters after a ';'
        //
        if((i = lang.indexOf(';')) != -1) {
            lang = lang.substring(0, i);
        }
        //
        // trim the String
        //
        lang = lang.trim();
        //
        // separate language code and country code
        //
        if((i = lang.indexOf('-')) == -1) {
            return new Locale(lang, "");
        } else {
            return new Locale(lang.substring(0, i), lang.substring(i + 1));
        }
    }
    
    /**
     * The locale-to-lcid table.
     */
    private static Hashtable ltolid;

    /**
     * Returns the corresponding Microsoft Windows compatible LCID for the
     * Java <code>Locale</code> object.
     *
     */
    public static int getLanguageIdForLocale(Locale locale) {
        // The lookup order is the same as for charsets: the full locale first, then the language
        // only. It returns 0 when neither is listed, and throws NumberFormatException only if a
        // table value is not numeric.
        String language = locale.toString();

        String languageId = (String) ltolid.get(language);

        language = locale.getLanguage();
        if (languageId != null) {
            return Integer.parseInt(languageId);
        } else {
            languageId = (String) ltolid.get(language);
            if (languageId != null) {
                return Integer.parseInt(languageId);
            }
        }
        return 0;
    }

    private static char[] hexDigit = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    
    /** Simple string escaping mechanism
     * Takes a single input String and converts it so as to represent a
     * valid escaped String.
     * @param str The String to escape.
     * @return The string in escaped form.
     */
    public static String unicodeToEscapeString(String str) {
        StringBuffer uniBuf = new StringBuffer();
        int len = str.length();
        for(int i = 0; i < len; ++i) {
            char c = str.charAt(i);
            switch (c) {
                case '\r':
                    uniBuf.append("\\r");
                    break;
                case '\n':
                    uniBuf.append("\\n");
                    break;
                case '\t':
                    uniBuf.append("\\t");
                    break;
                case '\\':
                    uniBuf.append("\\\\");
                    break;
                default:
                    if(((int) c) >= ((int) ' ')
                       && ((int) c) <= ((int) (127))) {
                        uniBuf.append(c);
                    } else {
                        uniBuf.append('\\');
                        uniBuf.append('u');
                        uniBuf.append(toHex((c >> 12) & 0x0f));
                        uniBuf.append(toHex((c >> 8) & 0x0f));
                        uniBuf.append(toHex((c >> 4) & 0x0f));
                        uniBuf.append(toHex(c & 0x0f));
                    }
                    break;
            }
        }
        return uniBuf.toString();
    }
    
    private static char toHex(int nibble) {
        // The mask already limits the value to 0 to 15, so the modulo never changes it.
        return hexDigit[(nibble & 0xF) % hexDigit.length];
    }
    
    private Util() {}
}
