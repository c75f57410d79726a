package com.selnenia.oma.common.arbitration;

import com.selnenia.oma.common.collaboration.INotification;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;

public class ResourceLock extends RemoteCollaborator implements IResourceLock
{
	//
	// Create a resource lock.
	//
	public ResourceLock (String sResourceName)
	{
		m_sResourceName = sResourceName;
	}

	//
	// Lock the resource.
	//
	// Passed:  nTimeout = Time out passed to the native lock.
	//
	// Returns: true  = Resource locked.
	//          false = Resource not locked.
	//
	public synchronized boolean lock (int nTimeout)
	{
		boolean bLocked = false;

		// Any positive handle from the native lock counts as success; zero or a negative value
		// leaves the resource unlocked. A handle still held from an earlier lock call is released
		// before the new one is stored.
		if (m_hResourceLock > 0)
		{
			unlock ();
		}
		m_hResourceLock = resourceLock (m_sResourceName,nTimeout);
		if (m_hResourceLock > 0)
		{
			bLocked = true;
		}

		return bLocked;
	}

	//
	// Unlock the resource.
	//
	public synchronized void unlock ()
	{
		// Passes whatever handle the last lock call stored, even zero when lock failed, was
		// never called or was already released; the native result is ignored.
		resourceUnLock (m_hResourceLock);
		m_hResourceLock = 0;
	}

	//
	// Finalize.
	//
	protected void finalize ()
		throws Throwable
	{
		// Releases the lock when the object is collected, so a holder that never calls unlock
		// still frees the resource eventually; a handle already released or never taken is 0.
		if (m_hResourceLock > 0)
		{
			unlock ();
		}

	    super.finalize ();
	}

	//
	// Register for notification on the resource.
	//
	protected int registerForNotification ()
	{
		return regForNotification (m_sResourceName);
	}

	//
	// Create a collaboration notification for the resource.
	//
	protected INotification createNotification (int nNotification)
	{
		// The native notification code 1 maps to true; every other code maps to false.
		return new ResourceNotification (m_sResourceName,(nNotification==1));
	}

	//
	// Native code to lock the resource.
	//
	static
	{
		//
		// Load dynamic link libraries
		//
		System.loadLibrary("omintf32");
	}

	private native long resourceLock    (String sResourceName,int nTimeout);
	private native boolean resourceUnLock  (long lResourceLock);
	private native int  regForNotification (String sResourceName);
	protected native int  waitForNotification (int hResource);
	protected native void stopWaitNotification (int hResource);

	//
	// Instance data members.
	//
	private String m_sResourceName;
	private long   m_hResourceLock;
	private Thread m_thread;
}
