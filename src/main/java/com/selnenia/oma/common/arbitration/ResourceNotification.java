package com.selnenia.oma.common.arbitration;

import com.selnenia.oma.common.collaboration.INotification;

/**
 * Made by ResourceLock.createNotification: the resource's name and whether the lock was released.
 */
public class ResourceNotification implements INotification {

	private String m_sResourceName;
	private boolean m_bRelease;

	public ResourceNotification(String sResourceName, boolean bRelease) {
		m_sResourceName = sResourceName;
		m_bRelease = bRelease;
	}
}
