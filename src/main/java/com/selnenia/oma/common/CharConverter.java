package com.selnenia.oma.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringBufferInputStream;
import java.io.StringReader;

/**
 *
 * This class provides translation of strings for different display contexts, e.g.
 * HTML or Unicode escapes.
 */
public class CharConverter
{
  // Encoding types.
  public static final int cEncodingNone =    0;
  public static final int cEncodingHTML =    1;
  public static final int cEncodingUnicode = 2;

  // Static methods
  public static String
  getDefaultCharSet()
  {
    String sRet = "UTF-8";

    // Some versions of the JRE (e.g. 1.1.8) don't recognize a dash.
    if (System.getProperty("java.version").startsWith("1.1"))
    {
      // JREs whose version starts with "1.1" get "UTF8", the name without a dash.
      sRet = "UTF8";
    } // if (System.getProperty("java.version").startsWith("1.1"))

    return sRet;
  } // String CharConverter::getDefaultCharSet()

  public static String
  toEscapeString(int encType, String s)
  {
    String sRet = s;

    switch (encType)
    {
    case cEncodingHTML:
      sRet = CharConverter.toHTMLEscapeString(s);
      break;
    case cEncodingUnicode:
      sRet = CharConverter.toUnicodeEscapeString(s);
      break;
    default:
      break;
    } // switch (encType)

    return sRet;
  } // String CharConverter::toEscapeString(int encType, String s)
  
  // Reads the string with the given character set (the platform default
  // when null), unless it holds a character above 255, and escapes it line
  // by line, joining the lines with CRLF.
  // On a read error the original string is returned.
  public static String
  toEscapeString(int    encType,
                 String s,
                 String sCharSet)
  {
    String sRet = s;
    
    try
    {
      BufferedReader reader = null;
      // StringBufferInputStream keeps the low byte of each character: it reads a string of bytes.
      // A string holding a character above 255 is text already, and is read as it stands.
      if (s.chars().anyMatch(c -> c > 255))
      {
        reader = new BufferedReader(new StringReader(sRet));
      }
      else if (sCharSet == null)
      {
        // Use the default character set.
        reader =
          new BufferedReader
          (new InputStreamReader
           (new StringBufferInputStream(sRet)));
      } // if (sCharSet == null)
      else
      {
        reader =
          new BufferedReader
          (new InputStreamReader
           (new StringBufferInputStream(sRet),
            sCharSet));
      } // else [if (sCharSet == null)]
      sRet = "";
      // readLine drops the line terminators, so lone CR, LF or CRLF in the input all come out as
      // CRLF, and a trailing line break is not kept.
      for (String sTmpLine = ""; (sTmpLine = reader.readLine()) != null;)
      {
        // The == comparison relies on the interned literal assigned above, which stays until the
        // first line is appended. If the first line escapes to an empty string, sRet is still that
        // literal, so the next line is also appended without a CRLF.
        if (sRet == "")
        {
          sRet += CharConverter.toEscapeString(encType, sTmpLine);
        } // (sRet == "")
        else
        {
          sRet += "\r\n" + CharConverter.toEscapeString(encType, sTmpLine);
        } // else [(sRet == "")]
      } // for (String sTmpLine = ""; (sTmpLine = reader.readLine()) != null;)
    } // try
    catch (IOException ioe)
    {
      // Log and return the original string.
      OMALogging.getInstance().write
        (1,
         "CharConverter.toEscapeString: " +
         "exception " +
         ioe.toString() +
         ": " +
         ioe.getMessage());
      return s;
    }

    return sRet;
  } // String CharConverter::toEscapeString(int                   encType,
    //                                       String                string,
    //                                       String                sCharSet)

  public static String
  toEscapeStringLocalCharSet(int    encType,
                             String s)
  {
    return CharConverter.toEscapeString(encType, s, null);
  } // String CharConverter::toEscapeStringLocalCharSet(int    encType,
    //                                                   String s)

  //----------------------------------------------------------------
  // Private Members
  //----------------------------------------------------------------
  private static String
  toHTMLEscapeString(String string)
  {
    StringBuffer result = new StringBuffer();
  
    // iterate over every character in the string
    for (int i=0, n=string.length(); i<n; i++)
    {
      // get the i-th character
      char c = string.charAt(i);
    
      // non-ASCII characters become decimal character references
      if (c > 127)
      {
        int cp = string.codePointAt(i);
        result.append("&#");
        result.append(cp);
        result.append(";");
        i += Character.charCount(cp) - 1;
      }
      else
      {
        result.append(c);
      }
    } // for (int i=0, n=string.length(); i<n; i++)
  
    return result.toString();
  } // String CharConverter::toHTMLEscapeString(String string)
  
  private static String
  toUnicodeEscapeString(String string)
  {
    StringBuffer buffer = new StringBuffer();
  
    // iterate over every character in the string
    for (int i=0, n=string.length(); i<n; i++)
    {
      // get the i-th character
      char c = string.charAt(i);
  
      // determine if the ith character is a regular character, special
      // character (backslash or control), or non-ASCII character
    
      switch (c)
      {
        // handle special characters
        case '\\': buffer.append("\\\\"); break;
        case '\r': buffer.append("\\r"); break;
        case '\n': buffer.append("\\n"); break;
        case '\t': buffer.append("\\t"); break;
        default:
          // Look for regular ASCII.
          if (c >= 32 && c <= 127)
          {
            buffer.append(c);
          }
          // handle non-ASCII and control characters
          else
          {
            buffer.append('\\');
            buffer.append('u');
            buffer.append(toHex((c>>12) & 0xF));
            buffer.append(toHex((c>>8)  & 0xF));
            buffer.append(toHex((c>>4)  & 0xF));
            buffer.append(toHex((c>>0)  & 0xF));
          } // else [if (c >= 32 && c <= 127)]
      } // switch (c)
    } // for (int i=0, n=string.length(); i<n; i++)
  
    return buffer.toString();
  } // String toUnicodeEscapeString
  
  // Re-reads a string whose UTF-8 bytes were read as ISO-8859-1. A string
  // that holds characters outside ISO-8859-1 is returned unchanged.
  public static String
  fixISO8859ToUtf8(String s)
  {
    if (s == null) return null;
    java.nio.charset.Charset latin1 = java.nio.charset.StandardCharsets.ISO_8859_1;
    if (!latin1.newEncoder().canEncode(s)) return s;
    return new String(s.getBytes(latin1), java.nio.charset.StandardCharsets.UTF_8);
  } // String fixISO8859ToUtf8

  private static char toHex(int c)
  {
    return m_hexDigits[c & 0xF];
  } // static char toHex
  
  private static char[] m_hexDigits =
  {
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };
  
  /* Unit test */
  public static void
  unitTest(String[] args)
  {
    if (args.length < 1)
    {
      java.lang.System.out.println
          ("CharConverter.unitTest: Usage CharConverter strings-file");
    }
    else
    {
      try (LineNumberReader reader = new LineNumberReader
                (new FileReader(args[0])))
      {
        String line;
        while ((line = reader.readLine()) != null)
        {
          // Simple test using Unicode escapes.
          String escapeString =
            CharConverter.toEscapeString(CharConverter.cEncodingUnicode,
                                         line);
          java.lang.System.out.println(escapeString);
        } // while ((line = reader.readLine()) != null)
      } // try
      catch (java.lang.Exception e)
      {
        java.lang.System.out.println
              ("CharConverter.unitTest: " + e.toString());
      } // catch (java.lang.Exception e)
    } // else [if (args.length < 1)]
  } // static public void unitTest
} // public class CharConverter
