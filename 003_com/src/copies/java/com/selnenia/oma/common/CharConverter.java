/*
 * Escapes text in one of two ways: non-ASCII characters become HTML decimal references, or control
 * and non-ASCII characters become Java-style backslash-u escapes. The three-argument
 * toEscapeString first decodes the string with a charset and then escapes it line by line through
 * the two-argument form. getDefaultCharSet picks a UTF-8 charset name by runtime version, and
 * unitTest prints each line of a file with the Unicode escaping.
 */
package com.selnenia.oma.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringBufferInputStream;
import java.io.StringReader;

//
//  CharConverter
//
public class CharConverter
{
    // Escape Encoding Options
    public final static int cEncodingNone       = 0;	// No change
    public final static int cEncodingHTML       = 1;	// Convert to html
    public final static int cEncodingUnicode    = 2;	// Convert to unicode


    //  Get the best character set for default conversions
    //
    public static String getDefaultCharSet()
    {
        // Only a java.version starting with "1.1" gets the name "UTF8". Every other runtime gets
        // "UTF-8".
        String s = System.getProperty("java.version");
        if (s.startsWith("1.1"))
            return "UTF8";
        else
            return "UTF-8";
    }

    //  Escape a string using one of the cEncoding options
    //
    public static String toEscapeString(int encoding, String strValue)
    {
        // A code other than the three constants is handled like cEncodingNone, so
        // toEscapeString(7, "é") returns "é". A null value comes back null in those cases, but the
        // HTML and Unicode branches call length() on it and throw NullPointerException.
        switch (encoding)
        {
            case cEncodingNone:
                break;

            case cEncodingHTML:
                strValue = toHTMLEscapeString(strValue);
                break;

            case cEncodingUnicode:
                strValue = toUnicodeEscapeString(strValue);
                break;

            default:
                // do nothing
                break;
        }

        return strValue;
    }

    //  Decode the string with the given charset line by line and escape each line;
    //  line breaks are not kept.
    //
    public static String toEscapeString(int encoding, String strValue, String charset)
    {
        try
        {
            // StringBufferInputStream keeps the low byte of each character: it reads a string of
            // bytes. A string holding a character above 255 is text already, and is read as it stands.
            BufferedReader in = strValue.chars().anyMatch(c -> c > 255)
                ? new BufferedReader(new StringReader(strValue))
                : new BufferedReader(
                    new InputStreamReader(
                        new StringBufferInputStream(strValue), charset));
            String tmp = "";
            String result = "";
            // readLine splits at '\n', '\r' or "\r\n" and drops them, so the Unicode branch never
            // sees those characters here and never writes \r or \n for them.
            while ((tmp = in.readLine()) != null)
            {
                result += toEscapeString(encoding, tmp);
            }
            return result;
        }
        catch (IOException error)
        {
            OMALogging.getInstance().write(1, "CharConverter.toEscapeString: exception " + error.toString() + ": " + error.getMessage());
            // An unknown charset name fails here too, because InputStreamReader reports it as
            // UnsupportedEncodingException, an IOException. The caller then gets the original,
            // unescaped string.
            return strValue;
        }
    }

    // HTML Utility
    private static String toHTMLEscapeString(String value)
    {
        StringBuffer buffer = new StringBuffer();
        int l = value.length();
        for (int i = 0; i < l; i++)
        {
            char x = value.charAt(i);
            switch (x)
            {
                default:
                    // Only code units above 127 change, so 'é' (233) becomes "&#233;". Markup
                    // characters such as '<', '>' and '&' pass through as they are.
                    if ((int) x > 127)
                    {
                        buffer.append("&#").append((int) x).append(";");
                    }
                    else
                    {
                        buffer.append(x);
                    }
            }
        }

        return buffer.toString();
    }


    // Java Language Converter
    // to use codes in Java language.
    private static String toUnicodeEscapeString(String value)
    {
        StringBuffer buffer = new StringBuffer();
        int l = value.length();
        for (int i = 0; i < l; i++)
        {
            char x = value.charAt(i);
            switch (x)
            {
                case '\r':
                    buffer.append("\\r");
                    break;
                case '\n':
                    buffer.append("\\n");
                    break;
                case '\t':
                    buffer.append("\\t");
                    break;
                case '\\':
                    buffer.append("\\\\");
                    break;


                    // Control and non-ASCII characters are escaped as unicodes.
                default:
                    if ((x < ' ') || (x > '\u007F'))
                    {
                        buffer.append('\\');
                        buffer.append('u');
                        buffer.append(toHex((x >> 12) & 0xF));
                        buffer.append(toHex((x >> 8) & 0xF));
                        buffer.append(toHex((x >> 4) & 0xF));
                        buffer.append(toHex(x & 0xF));
                    }
                    else
                    {
                        buffer.append(x);
                    }
            }
        }

        return buffer.toString();
    }



    // Utilities
    private static char toHex(int nibble)
    {
        // The mask keeps the index inside the 16-entry table even if a caller passes more than
        // four bits.
        return m_hexDigits[nibble & 0xF];
    }

    private static char[] m_hexDigits =
    {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };


    // UnitTest
    public static void unitTest(String[] argv)
    {
        // argv[0] must name a readable text file.
        if (argv.length < 1)
        {
            System.out.println("CharConverter.unitTest: Usage CharConverter strings-file");
            return;
        }

        LineNumberReader reader = null;
        try
        {
            reader = new LineNumberReader(new FileReader(argv[0]));

            String line;
            while ((line = reader.readLine()) != null)
            {
                String unicode = CharConverter.toEscapeString(CharConverter.cEncodingUnicode, line);
                System.out.println(unicode);
            }
        }
        catch (Exception err)
        {
            // Read errors, including a missing file, are printed rather than thrown, and the
            // finally block still closes the reader.
            System.out.println("CharConverter.unitTest: " + err.toString());
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    // ignore
                }
            }
        }

        return;
    }
}
