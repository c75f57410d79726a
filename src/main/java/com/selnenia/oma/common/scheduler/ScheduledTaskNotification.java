package com.selnenia.oma.common.scheduler;

import com.selnenia.oma.common.collaboration.INotification;

/**
 * Made by ScheduledTask.createNotification: the task's id and the notification value.
 */
public class ScheduledTaskNotification implements INotification {

	private int m_nTaskId;
	private int m_nNotification;

	public ScheduledTaskNotification(int nTaskId, int nNotification) {
		m_nTaskId = nTaskId;
		m_nNotification = nNotification;
	}
}
