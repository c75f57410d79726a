package com.selnenia.oma.common.notificationnetwork;

import com.selnenia.oma.common.collaboration.RemoteCollaborator;

/**
 * Notification Network Client (NNC) abstract class, primary function is to load the native Notification Network Client library<P>
 * and declare its native methods.
 * <p>
 */
public abstract class NNC extends RemoteCollaborator
{
	/* load the core notification related .dll*/
	static
	{
		// A missing library is swallowed here, so the class still loads and the failure only shows
		// later as an UnsatisfiedLinkError on the first native call.
		try
		{
	  		System.loadLibrary("omintf32");			
		}
		catch (UnsatisfiedLinkError e)
		{
			//Do nothing
		}
	}

	/**
	 * NNC natives<P>
	 */
	native protected void retrieveNotificationData(NotificationNetwork notification);
	/**
	 * Static, unlike the other natives, so it can be called without an instance.
	 */
	native protected static void NNotify(String notify, String source, Byte[] notificationData);
	native protected int regForNotification(String source);
	native protected int waitForNotification(int iTimeout);
	native protected void stopWaitNotification(int iStopWaiting);

}
