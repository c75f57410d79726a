package com.selnenia.oma.common.notificationnetwork;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;

/**
 * The main class for the client interface to notification network
 * Uses Notification network description lanaguage (NNDL) to
 * create a notification of a specific type with associated data
 */
public abstract class NNC  extends RemoteCollaborator
{
    static {
        // Same three-name load order; a total failure is only logged, so the subclass still
        // constructs and fails later on its first native call.
        try {
            System.loadLibrary("omintf32");
        } catch (UnsatisfiedLinkError ex) {
            OMALogging.getInstance().write( OMALogging.cError,
                    "NNC.static: UnsatisfiedLinkError loading OMIINTF - Trying without 32 bit");

            try {
                System.loadLibrary("omintf");
            } catch (UnsatisfiedLinkError ex2) {
                OMALogging.getInstance().write( OMALogging.cError,
                        "NNC.static: UnsatisfiedLinkError loading OMIINTF - Trying with 64 bit");

                try {
                    System.loadLibrary("omintf64");
                } catch (UnsatisfiedLinkError ex3) {
                    OMALogging.getInstance().write( OMALogging.cError,
                            "NNC.static:64 bit OMINTF loading failed");
                }
            }
        }
    }

    /**
     * Fills the given object in place from the pending native notification data.
     */
    public native void retrieveNotificationData(NotificationNetwork nn);

    /**
     * The static method that actually analyzes the notification parameters
     * and creates the notification object to be placed in the IPC pipe
     * @param title NNDL title id of the notification
     * @param alert textual message describing the notification event
     * @param data array of notification data references, where each entry
     * can be null
     */
    public static native void NNotify(String title, String alert,Byte[] data);
    public native int regForNotification(String title);

    public native int waitForNotification(int regHandle);
    public native void stopWaitNotification(int regHandle);
}
