/*
 * Wraps a named native resource lock: lock gets a handle from the native side, unlock releases it,
 * and finalize releases any handle still held. As a RemoteCollaborator it registers for
 * notifications under the same resource name and turns each notification code into a
 * ResourceNotification.
 */
package com.selnenia.oma.common.arbitration;

import com.selnenia.oma.common.collaboration.INotification;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;
import com.selnenia.oma.db.JniODB;

public class ResourceLock extends RemoteCollaborator implements IResourceLock
{
    static
    {
        System.loadLibrary(JniODB.A_B_C_D(""));
    }

    public ResourceLock(String sResourceName)
    {
        m_sResourceName = sResourceName;
    }

    @Override
    public synchronized boolean lock(int timeoutInMilliSeconds)
    {
        // Calling lock again first releases the current handle, so an instance holds at most one
        // handle.
        if (m_hResourceLock > 0)
            unlock();
        m_hResourceLock = resourceLock(m_sResourceName, timeoutInMilliSeconds);
        // A handle of zero or below means the lock was not obtained.
        return m_hResourceLock > 0;
    }

    @Override
    public synchronized void unlock()
    {
        resourceUnLock(m_hResourceLock);
        // Resetting to zero lets finalize skip a lock that was already released.
        m_hResourceLock = 0;
    }

    @Override
    protected void finalize() throws Throwable
    {
        if (m_hResourceLock > 0)
            this.unlock();
        super.finalize();
    }

    @Override
    protected int registerForNotification()
    {
        return regForNotification(m_sResourceName);
    }

    @Override
    protected INotification createNotification(int notificationType)
    {
        // Code 1 becomes true; any other code becomes false.
        return new ResourceNotification(m_sResourceName, (notificationType == 1 ? true : false));
    }

    private native long resourceLock(String sResourceName, int timeOutInMillisec);

    private native boolean resourceUnLock(long hResourceLock);

    private native int regForNotification(String sObjectToReg);
    
    @Override
    protected native int waitForNotification(int hNotification);

    @Override
    protected native void stopWaitNotification(int hNotification);

    private String m_sResourceName;

    private long m_hResourceLock;
    
    private Thread m_thread;
}
