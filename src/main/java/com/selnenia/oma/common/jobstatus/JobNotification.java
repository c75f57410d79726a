package com.selnenia.oma.common.jobstatus;

import com.selnenia.oma.common.collaboration.INotification;

/**
 * Made by Job.createNotification: the job's name and the notification type.
 */
public class JobNotification implements INotification {

	private String m_sJobName;
	private int m_nType;

	public JobNotification(String sJobName, int nType) {
		m_sJobName = sJobName;
		m_nType = nType;
	}
}
