package com.selnenia.oma.common.arbitration;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.collaboration.INotification;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;

/**
 * This class provides the ability to lock and unlock a resource
 * via the OMAIntf's resource lock IPC functionality.  The
 * constructor takes a resource name as a parameter. Once
 * the resource is locked with the associated timeout, only
 * the owner of the lock or the entity who got the lock
 * by timing out can unlock the resource before the timeout expires.
 * <p>
 * The user may specify a time out of zero, otherwise the life of
 * resource lock will equal the life of the object
 * @see Job
 */
public class ResourceLock extends RemoteCollaborator implements IResourceLock
{
    static {
        // The native library is tried under three names in turn; if all fail only a log line is
        // written, so the class still loads and each native call later throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("omintf32");
        } catch (UnsatisfiedLinkError ex) {
            OMALogging.getInstance().write( OMALogging.cError,
                    "Job.static: UnsatisfiedLinkError loading OMIINTF - Trying without 32 bit");

            try {
                System.loadLibrary("omintf");
            } catch (UnsatisfiedLinkError ex2) {
                OMALogging.getInstance().write( OMALogging.cError,
                        "Job.static: UnsatisfiedLinkError loading OMIINTF - Trying with 64 bit");

                try {
                    System.loadLibrary("omintf64");
                } catch (UnsatisfiedLinkError ex3) {
                    OMALogging.getInstance().write( OMALogging.cError,
                            "ResourceLock.static:64 bit OMINTF loading failed");
                }
            }
        }
    }

    private native long resourceLock(String resourceName, int timeout);
    private native boolean resourceUnLock(long resLockHdl);

    private native int regForNotification(String resourceName);

    public native int waitForNotification(int notificationHandle);
    public native void stopWaitNotification(int notificationHandle);

    private String resourceName;
    private long lockHandle;


    /**
     * Resource lock contructor
     * @param resourceName
     */
    public ResourceLock(String resourceName)
    {
        this.resourceName = resourceName;
    }
    /**
     * Locks the resource by name and type. The only way to unlock
     * the resource is to call resourceUnlock() or let the time out expire
     * Times out and only succeeds if the scoped user == the owner of the lock
     * @param seconds the number of seconds the lock is to be valid, zero means
     * it is valid for the life of the lock
     * @return True if the resource was locked, false otherwise
     */
    synchronized public boolean lock(int seconds)
    {
        boolean rc = false;
        // A handle still held from an earlier lock call is released before the new one is
        // stored.
        if(lockHandle > 0)
            unlock();
        lockHandle = resourceLock(resourceName,seconds);
        // Only a positive handle counts as success; zero or a negative value from the native side
        // means the lock was not taken.
        if(lockHandle > 0)
            rc = true;
        return rc;
    }
    /**
     * Unlocks the resource.  Only the entity who locked it or the entity
     * that caused the timeout can unlock it
     */
    synchronized public void unlock()
    {
        // The boolean result is discarded, so a failed unlock goes unreported; before any lock()
        // call and after an unlock the handle is 0.
        resourceUnLock(lockHandle);
        lockHandle = 0;
    }
    /**
     * Unlocks the resource before the object is collected
     */
    public void finalize() throws Throwable
    {
        // Only a handle still held is released: after unlock(), or when lock() never succeeded, it is 0.
        if(lockHandle > 0)
            unlock();
        super.finalize();
    }
    /**
     * Registers for notification based on the resource lock name
     */
    public int registerForNotification()
    {
        return regForNotification(resourceName);
    }
    /**
     * Creates an empty notification of correct type (resource), but
     * this does not listen for notifications (waitForNotification).
     * The user must call waitForNotification with the notification handle
     * from this notification.
     * @param notificationIllDoNothing 1 creates a release notification, i.e.
     * the unlock() method has been called or the resource lock expired
     */
    public INotification createNotification(int notificationIllDoNothing)
    {
        // Only the value 1 selects a release notification; every other value gives a non-release
        // one.
        return  new ResourceNotification(resourceName, notificationIllDoNothing == 1);
    }
}
