package com.selnenia.oma.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class contains functions to check whether NTLM is used while
 * logging in. The ones with names beginning with 'is' return
 * a true or false value and are not used for any other
 * purpose.
 */
public class OMANtlmAuthenticate {
    /**
     * Created lazily on the first getInstance call; the static methods do not use it.
     */
    private static OMANtlmAuthenticate obj = null;
    private static boolean setupPerformed = false;
    /**
     * Not final, so isAuthorizationHeaderSSO and getAuthMethodLength read the current value on
     * each call.
     */
    public static String AUTH_METHOD = "NTLM";
    public static String SSO_FLAG = "ntlm";
    public static final String SSO_TEMP_SESSION = "dellSSOTempSession";
    private String domainController;

    /**
     * Get the singleton instance of the class
     *
     * @return com.selnenia.oma.common.OMANtlmAuthenticate
     */
    public static OMANtlmAuthenticate getInstance() {
        if (obj == null) {
            obj = new OMANtlmAuthenticate();
        }
        return obj;
    }

    private OMANtlmAuthenticate() {
    }

    /**
     * Algorithm to decide whether Microsoft SSO will be used to authenticate users.
     *
     * Checks if the authType parameter was passed in the request. If the value is equal to the template specified in SSO_FLAG (usually "ntlm") then authentication method switches to NTLM.
     *
     * Otherwise the authentication occurs as usual.
     * @param httpReq HttpServletRequest
     * @return boolean true is user has asked to use NTLM authentication
     */
    public static boolean isAuthenticationNtlm(HttpServletRequest httpReq)  {


        //----- Use NTLM authentication only if parameter specifically asks
        if (httpReq.getParameter("authType") != null && httpReq.getParameter("authType").equalsIgnoreCase(OMANtlmAuthenticate.SSO_FLAG )) {
            // The match against SSO_FLAG ignores case, so "NTLM" also selects it. A missing
            // parameter gives false.
            return true;
        } else {
            return false;
        }
    } // ----- End isAuthenticationNtlm(HttpServletRequest httpReq)



    /**
     * @param httpReq
     * @return boolean true if the Authorization header starts with the NTLM auth method
     */
    public static boolean isAuthorizationHeaderSSO(HttpServletRequest httpReq)  {
        // The prefix match is case-sensitive, so a header such as "Negotiate ..." or "ntlm ..."
        // gives false.
        if (httpReq.getHeader("Authorization") != null && httpReq.getHeader("Authorization").startsWith(OMANtlmAuthenticate.AUTH_METHOD)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean performSSOHandshake(HttpServletRequest httpReq)  {
        // Both conditions are required: an NTLM Authorization header on a GET request gives false.
        if (isAuthorizationHeaderSSO(httpReq) && httpReq.getMethod().equalsIgnoreCase("POST")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSSOInProgress(HttpServletRequest httpReq) {
        // getSession(false) never creates a session, so these checks leave the request unchanged.
        HttpSession session = httpReq.getSession(false);
        // Compares against exactly "true", unlike getSSOInProgessState, which ignores case.
        if (session != null && session.getAttribute(OMANtlmAuthenticate.SSO_TEMP_SESSION) != null && session.getAttribute(OMANtlmAuthenticate.SSO_TEMP_SESSION).equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSSOProgressIndicatorDefined(HttpServletRequest httpReq) {
        // Returns false only when a session exists without the attribute; with no session at all
        // it returns true.
        if (httpReq.getSession(false) != null && httpReq.getSession(false).getAttribute(OMANtlmAuthenticate.SSO_TEMP_SESSION)== null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean loggedOnUsingSSO(HttpServletRequest httpReq) {
        HttpSession session = httpReq.getSession(false);
        // True only when the attribute is exactly "false", that is, after
        // setSSOInProgressState(session, false).
        if (session != null && session.getAttribute(OMANtlmAuthenticate.SSO_TEMP_SESSION) != null && session.getAttribute(OMANtlmAuthenticate.SSO_TEMP_SESSION).equals("false")) {
            return true;
        } else {
            return false;
        }
    }

    public static void setSSOInProgressState(HttpSession session, boolean state) {
        // Stored as the strings "true" and "false" because the readers compare strings. The
        // session must not be null.
        session.setAttribute(OMANtlmAuthenticate.SSO_TEMP_SESSION, (state == true)?"true":"false");
    }

    public static boolean getSSOInProgessState(HttpSession session) {
        if (session != null) {
            // Any non-String value under this key throws ClassCastException.
            String obj = (String)session.getAttribute(OMANtlmAuthenticate.SSO_TEMP_SESSION);
            if (null != obj && obj.equalsIgnoreCase("true")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public static char[] convertHexString(String ns)
    {

        /**
         * ByteArray to convert string into hex
         */
        byte[] serversChallenge = new byte[ns.length()/2];

        String stringToConvert = ns.toLowerCase();

        char newBytes[] = new char[serversChallenge.length];
        String characterString = "";

        try
        {
            for (int i1 = 0; i1 < serversChallenge.length; i1++)
            {
                // Two hex digits make one char, and an odd trailing digit is dropped by the
                // length/2 above. Example: "4e54" gives the chars 0x4E and 0x54, while "ff" gives
                // 0xFFFF.
                int newCharacter = Integer.parseInt(stringToConvert.substring(i1*2, (i1*2)+2), 16);
                // Narrowing through byte sign-extends values above 0x7f
                newBytes[i1] = (char)(byte)newCharacter;
                serversChallenge[i1] = (byte)Character.digit(newBytes[i1], 16);
            }
            characterString = new String(newBytes);
        }
        catch (Exception e)
        {
            OMALogging.getInstance().write(OMALogging.cError, "OMANtlmAuthenticate.convertHexString error - " + e.getMessage());
            // Any non-hex pair returns null, so callers must check for null.
            return null;
        }

        return newBytes;
    }

    private static void byte2hex(byte b, StringBuffer sbuf) {
        char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7',
                            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        // The masks keep bits 4 to 7 and 0 to 3 even though b is sign-extended when widened. So -1
        // gives "FF" and 0x3C gives "3C".
        int msb = (b & 0x0000000000f0) >> 4;
        int lsb = b & 0x000000000000000f;
        sbuf.append(hexChars[msb]);
        sbuf.append(hexChars[lsb]);
    }

    /**
     * Uppercase, two characters per byte; an empty array gives "".
     */
    public static String toHexString(byte[] sbuf) {
        StringBuffer strbuf = new StringBuffer();
        for (byte b : sbuf) {
          byte2hex(b, strbuf);
        }
        return strbuf.toString();
    }

    private static byte[] convertHexStringtoByte(String ns)
    {

        /**
         * ByteArray to convert string into hex
         */
        byte[] serversChallenge = new byte[ns.length()/2];

        String stringToConvert = ns.toLowerCase();

        try
        {
            for (int i1 = 0; i1 < serversChallenge.length; i1++)
            {
                int newCharacter = Integer.parseInt(stringToConvert.substring(i1*2, (i1*2)+2), 16);
                serversChallenge[i1] = (byte)(0xff & newCharacter);

            }

        }
        catch (Exception e)
        {
            OMALogging.getInstance().write(OMALogging.cError, "OMANtlmAuthenticate.convertHexStringToByte error - " + e.getMessage());
            return null;
        }

        return serversChallenge ;
    }

    /**
     * Method will return length of string + 1 to be used for byte arrays during decoding of values
     */
    public static int getAuthMethodLength() {
        // Example: 4 + 1 = 5 for "NTLM", which is the index just past "NTLM " in an "NTLM <token>"
        // header value.
        return (AUTH_METHOD.length() + 1);
    }

}
