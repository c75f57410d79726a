/*
 * Holds one notification: the event name and ticket are fixed by the constructor, while the
 * notification text and producer bytes stay null until their setters run.
 */
package com.selnenia.oma.common.notificationnetwork;

import com.selnenia.oma.common.collaboration.INotification;

public class NotificationNetwork implements INotification {
	
	private String m_sEventName;
	private String m_sNotificationData;
	private Byte[] m_bProducerData;
	
	
	public NotificationNetwork(String  sEventName, int nTicket) {
		m_sEventName = sEventName;
		m_nTicket = nTicket;
	}
	
	public String getEventName() { 
		return m_sEventName;
	}
	
	public String getNotificationData() {
		return m_sNotificationData;
	}
	
	public Byte[] getProducerData() {
		return m_bProducerData;
	}
	
    public void setNotificationData(String sData) {
    	m_sNotificationData = sData;
    }

    public void setProducerData(Byte[] bData) {
    	m_bProducerData = bData;
    }
    
    /**
     * Public and writable, so callers can change the ticket after construction.
     */
    public int m_nTicket;

}
