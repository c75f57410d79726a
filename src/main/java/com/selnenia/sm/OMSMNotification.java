package com.selnenia.sm;

/**
 * Holder of the storage pages' hidden strings. Nothing is decoded: the helper returns its argument.
 */
public final class OMSMNotification
{
    public static String A_B_C_D(String s)
    {
        return s;
    }
}
