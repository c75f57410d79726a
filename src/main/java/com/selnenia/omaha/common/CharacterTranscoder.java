/*
 * Re-reads a string by encoding it to bytes in one charset and decoding those bytes in another,
 * with ISO-8859-1 and UTF-8 as the only accepted charsets. The warn flag chooses what happens on
 * bad input: either throw or return the input unchanged. The three-argument overload always passes
 * warn as true.
 */
package com.selnenia.omaha.common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * This class is used to transcode strings from one encoding to another.
 */
public class CharacterTranscoder
{
	private static ArrayList supportedEncodings = new ArrayList();
	
	static
	{
		supportedEncodings.add("ISO-8859-1");
		supportedEncodings.add("UTF-8");
	}
	
	public static String transcode(String encodedStr, String encodeFormat, String decodeFormat) throws UnsupportedEncodingException
	{
	    return transcode(encodedStr, encodeFormat, decodeFormat, true);
	}
	public static String transcode(String encodedStr, String encodeFormat, String decodeFormat, boolean warn) throws UnsupportedEncodingException {
		// An empty string is rejected just like null, so with warn set even "" throws.
		if (encodedStr == null || "".equals(encodedStr) ||
				encodeFormat == null || "".equals(encodeFormat) ||
				decodeFormat == null || "".equals(decodeFormat)) 
		{
		    if(!warn)
		    {
		        return encodedStr;
		    }
		    else
		    {
		        throw new UnsupportedEncodingException();
		    }
		}
		
		// Charset names are upper-cased only for the lookup, so "utf-8" is accepted. Example: "Ã©"
		// encoded as ISO-8859-1 gives bytes C3 A9, which decode as UTF-8 to "é".
		if (supportedEncodings.contains(encodeFormat.toUpperCase()) && supportedEncodings.contains(decodeFormat.toUpperCase())) {
			byte[] encBytes = encodedStr.getBytes(encodeFormat);
			String decStr = new String(encBytes, decodeFormat);
			return decStr;
		} else {
		    if(!warn)
		    {
		        return encodedStr;
		    }
		    else
		    {
		        // The encode format is checked first, so the message names it when it fails;
		        // otherwise it names the decode format.
		        throw new UnsupportedEncodingException("Encoding format not supported " + 
				(supportedEncodings.contains(encodeFormat.toUpperCase()) ? decodeFormat : encodeFormat));
		    }
		}
	}

}
