/*
 * Connects a remote notification source to local dependents through a worker thread running run():
 * it registers, then waits in a loop and passes each notification number other than -1 through
 * createNotification to notify. Adding a dependent calls startThread. Removing the last one waits
 * until the registration handle is recorded, stops the wait on that handle, then calls
 * waitForThread. Subclasses supply registration, waiting, stopping and notification building.
 */
package com.selnenia.oma.common.collaboration;

public abstract class RemoteCollaborator extends Collaborator implements Runnable
{
	public RemoteCollaborator ()
	{
		m_collaboratorThread = new RemoteCollaboratorThreadAssociation (this);
	}

	public void addDependent (IDependent dependent)
	{
		synchronized (m_collaboratorThread)
		{
			super.addDependent (dependent);

			m_collaboratorThread.startThread ();
			m_bThreadStarted = true;
		}
	}

	public void removeDependent (IDependent dependent)
	{
		synchronized (m_collaboratorThread)
		{
			boolean bNoDependents = false;

			synchronized (m_vDependents)
			{
				super.removeDependent (dependent);

				if (m_vDependents.size () == 0)
				{
					bNoDependents = true;
				}
			}

			if (bNoDependents == true)
			{
				// Must come before stopWaitNotification, which would otherwise get the initial -1
				// instead of the handle that run records.
				waitForRegistration ();
				stopWaitNotification (m_hRegistration);
				m_collaboratorThread.waitForThread ();
			}
		}
	}

	public void run ()
	{
		int hRegistration = -1;
		try
		{
			hRegistration = registerForNotification ();
		}
		finally
		{
			// Set even when registration throws, so removeDependent does not wait forever.
			synchronized (m_registrationLock)
			{
				m_hRegistration = hRegistration;
				m_bRegistered = true;
				m_registrationLock.notifyAll ();
			}
		}
		// A negative handle, including the -1 left when registration throws, skips the wait loop
		// and ends the thread.
		if (m_hRegistration >= 0)
		{
			boolean bWaitForever = true;

			while (bWaitForever == true)
			{
				int nNotification = waitForNotification (m_hRegistration);
				if (nNotification != -1)
				{
					notify (createNotification (nNotification));
				}
				else
				{
					bWaitForever = false;
				}
			}
		}
	}

	private void waitForRegistration ()
	{
		boolean bInterrupted = false;
		synchronized (m_registrationLock)
		{
			// The loop rechecks after each wake-up; when no thread was started it returns at once
			// instead of blocking.
			while (m_bThreadStarted == true && m_bRegistered == false)
			{
				try
				{
					m_registrationLock.wait ();
				}
				catch (InterruptedException e)
				{
					bInterrupted = true;
				}
			}
			// Clearing both flags makes the next add and remove cycle wait for a fresh
			// registration.
			m_bThreadStarted = false;
			m_bRegistered = false;
		}
		if (bInterrupted == true)
		{
			// Restores the interrupt status swallowed while waiting.
			Thread.currentThread ().interrupt ();
		}
	}

	protected abstract int registerForNotification ();
	protected abstract void stopWaitNotification (int hRegistration);
	protected abstract int waitForNotification (int hRegistration);
	protected abstract INotification createNotification (int nNotification);

	private int                               m_hRegistration = -1;
	private boolean                           m_bRegistered = false;
	private boolean                           m_bThreadStarted = false;
	private final Object                      m_registrationLock = new Object ();
	private RemoteCollaboratorThreadAssociation m_collaboratorThread = null;
}
