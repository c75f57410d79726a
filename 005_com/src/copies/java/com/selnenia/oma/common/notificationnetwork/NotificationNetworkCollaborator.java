/*
 * Binds a collaborator name to notification registration and, for each notification number, builds
 * a NotificationNetwork and passes it to retrieveNotificationData before returning it; NNNotify
 * hands a named notification and its data unchanged to NNotify.
 */
package com.selnenia.oma.common.notificationnetwork;

import com.selnenia.oma.common.collaboration.INotification;

public class NotificationNetworkCollaborator extends NNC
{
	public NotificationNetworkCollaborator (String sCollaboratorName)
	{
		m_sCollaboratorName = sCollaboratorName;
	}

	protected int registerForNotification ()
	{
		return regForNotification (m_sCollaboratorName);
	}

	protected INotification createNotification (int nNotification)
	{
		NotificationNetwork notifNetwork = new NotificationNetwork (m_sCollaboratorName,nNotification);
		retrieveNotificationData (notifNetwork);
		return notifNetwork;
	}

	public static void NNNotify (String sNotificationName,String sNotification,Byte[] data)
	{
		NNotify (sNotificationName,sNotification,data);
	}

	private String m_sCollaboratorName;
}
