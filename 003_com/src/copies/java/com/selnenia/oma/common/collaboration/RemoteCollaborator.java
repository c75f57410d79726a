package com.selnenia.oma.common.collaboration;

import java.util.concurrent.CountDownLatch;

public abstract class RemoteCollaborator extends Collaborator implements Runnable
	{
	public void addDependent(IDependent dependent)
		{
		synchronized (m_vDependents)
			{
			super.addDependent(dependent);
			// The check and start are synchronised on the dependents lock, so only one thread is
			// started.
			if (m_thread == null)
				{
				m_registered = new CountDownLatch(1);
				m_thread = new Thread(this, "DependencyThread");
				m_thread.start();
				}
			}
		}
    	
	public void removeDependent(IDependent dependent)
        {
        synchronized (m_vDependents)
        	{
            // Taking the same lock around the superclass call makes the check for an empty list
            // and the shutdown atomic with respect to other removals.
            super.removeDependent(dependent);
            
            if (m_vDependents.size() == 0)
            	{
            	// Stop waiting for notifications once the thread has registered
				try
					{
					m_registered.await();
					}
				catch (InterruptedException e)
					{
					Thread.currentThread().interrupt();
					}
				stopWaitNotification(m_hRegistration);
            	
				// Stop the thread
				try
					{
					// This joins the notification thread while holding the dependents lock. If
					// that thread is inside notify, which needs the same lock, join waits forever.
					// stopWaitNotification must also make waitForNotification return -1 for the
					// thread to finish.
					m_thread.join();
					}
				catch (InterruptedException e)
					{
					// We've stopped waiting, how could a interrupted exception occur?
					// Just ignore it...
					}	
				m_thread = null;
            	}
            }
        }
	
	public void run()
		{
		try
			{
			m_hRegistration = registerForNotification();
			}
		finally
			{
			m_registered.countDown();
			}
		
		// A negative registration handle means registration failed, so the thread ends at once
		// without notifying anyone.
		boolean bContinue = (m_hRegistration >= 0);
		
		while (bContinue)
			{
			int nNotification = waitForNotification(m_hRegistration);
			if (nNotification != -1)
				notify(createNotification(nNotification));
			else
				bContinue = false;	
			}
		}
	
	protected abstract int registerForNotification();
	protected abstract void stopWaitNotification(int hRegistration);
	protected abstract int waitForNotification(int hRegistration);
	protected abstract INotification createNotification(int nValue);
	
	private int m_hRegistration = -1;
	private Thread m_thread;
	private CountDownLatch m_registered;
	}
