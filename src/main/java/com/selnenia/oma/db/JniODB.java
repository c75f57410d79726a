package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMALogging;

public abstract class JniODB extends AOMADataBridge
{
    /**
     * @brief Loads the JNI wrapper for the ODB, trying the 32 bit, plain and
     *        64 bit library names in turn and logging each failure
     */
    static
    {
        try
        {
            // Runs once when the class is first initialized, so a native method is only linkable
            // if one of these loads succeeded before it is called.
            System.loadLibrary("omajdb32");
        } catch (UnsatisfiedLinkError e)
        {
            OMALogging.getInstance().write(OMALogging.cError,
                    "JniODB.static: UnsatisfiedLinkError loading data bridge JNI - Trying without 32 bit");
            try
            {
                System.loadLibrary("omajdb");
            } catch (UnsatisfiedLinkError e1)
            {
                OMALogging.getInstance().write(OMALogging.cError,
                        "JniODB.static: UnsatisfiedLinkError loading data bridge JNI - Trying with 64 bit");
                try
                {
                    System.loadLibrary("omajdb64");
                } catch (UnsatisfiedLinkError e2)
                {
                    // The last failure is only logged, not rethrown, so class loading still
                    // completes and the error appears later as UnsatisfiedLinkError on the first
                    // native call.
                    OMALogging.getInstance().write(OMALogging.cError, "JniODB.static:64 bit OMAJDB loading failed");
                }
            }
        }
    }

    /**
     * @brief Constructor
     */

    JniODB(String path) throws InitializationException
    {
        super(path);
    }

    /**
     * @brief Native entry points of the data bridge
     */
    native long j_LP(String mode);

    /**
     * Takes a handle returned by j_LP.
     */
    native int j_ULP(long handle);

    native String j_SC(long handle, String[] params);

    native String j_SCW(long handle, String[] params);

    /**
     * Stands where the code hides a string; returns its argument unchanged.
     */
    public static String A_B_C_D(String s)
    {
        return s;
    }

    /**
     * Stands where the code hides a string; returns its argument unchanged.
     */
    public static String decode(String s)
    {
        return s;
    }
}
