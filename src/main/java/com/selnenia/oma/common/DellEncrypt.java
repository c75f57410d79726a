/*
 * Reversibly scrambles byte arrays: DellEncryptEx adds a five-byte header (little-endian length
 * plus one, then version byte 1) and scrambles the payload, while DellDecryptEx checks that
 * version byte and unscrambles with the same routine, rebuilding the identical key stream.
 */
package com.selnenia.oma.common;

public class DellEncrypt
{
    /**
     * Works in place from index 5; nonzero bEnc means pDat holds plain text, zero means cipher
     * text.
     */
    private static void DellCrypto2(byte pDat[], int uLen, int bEnc)
    {
        int rVal = 0;
        int i, j;
        byte bVal[];
        byte bOut;
        byte tmp;
        byte key1 = 0x55;

        j = 0;

        String oInputString = new String("password");
        bVal = oInputString.getBytes();
        for (i = 0; i < bVal.length; i++)
            rVal += bVal[i];
        // The seed is the byte sum of "password" mod 256: 883 % 256 = 115.
        rVal = rVal % 256;
        tmp = (byte) rVal;

        for (i = 5; i < uLen; i++)
        {
            // Per bit this is NOT(data XOR key1 XOR tmp), so repeating it with the same key1 and
            // tmp restores the input.
            bOut = (byte) ((pDat[i] & ~tmp & key1) | (~pDat[i] & ~tmp & ~key1) | (~pDat[i] & tmp & key1) | (pDat[i] & tmp & ~key1));
            // key1 is inverted and the next password byte added, cycling through all eight bytes.
            key1 = (byte) (~key1 + bVal[j]);
            if (++j >= bVal.length)
            {
                j = 0;
            }
            // The running key always follows the plain text byte
            if (bEnc != 0)
            {
                tmp = (byte) (tmp + pDat[i]);
            }
            else
            {
                tmp += bOut;
            }
            pDat[i] = bOut;
        }
        return;

    }

    public static byte[] DellEncryptEx(byte[] oData)
    {
        byte[] oEncryptedData = new byte[oData.length + 5];
        int uLen;
        int i;

        // Three data bytes give 8 output bytes with the header 04 00 00 00 01.
        uLen = oData.length + 1;
        oEncryptedData[0] = (byte) (uLen & 0x00FF);
        oEncryptedData[1] = (byte) ((uLen >>> 8) & 0x00FF);
        oEncryptedData[2] = (byte) ((uLen >>> 16) & 0x00FF);
        oEncryptedData[3] = (byte) ((uLen >>> 24) & 0x00FF);
        oEncryptedData[4] = 1;
        for (i = 0; i < oData.length; i++)
        {
            oEncryptedData[i + 5] = oData[i];
        }
        DellCrypto2(oEncryptedData, oEncryptedData.length, 1);
        return oEncryptedData;
    }

    public static byte[] DellDecryptEx(byte[] oData)
    {
        byte[] oDecryptedData = null;
        int Version;

        Version = oData[4];
        switch (Version)
        {
            case 0:
            default:
                // Any version but 1 yields an all-zero array of payload length.
                oDecryptedData = new byte[oData.length - 5];
                for (int i = 0; i < oDecryptedData.length; i++)
                {
                    oDecryptedData[i] = 0;
                }
                break;

            case 1:
                // Decrypts oData in place, so the caller's array is changed.
                DellCrypto2(oData, oData.length, 0);
                oDecryptedData = new byte[oData.length - 5];
                for (int i = 0; i < oDecryptedData.length; i++)
                {
                    oDecryptedData[i] = oData[i + 5];
                }
                break;
        }

        return oDecryptedData;
    }
}
