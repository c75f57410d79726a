package com.selnenia.diagnostic.obj.diagcontroller;

/**
 * STATUS   -> Contains the request status (i.e. running, completed, aborted, requeued, waiting)
 *             to be used to reflect the element status within the appropriate PackageTestRequest().
 * pass     -> Contains the data to the current pass
 * totalPass-> Contains the data to the total pass count
 */

public class TestRequestStatus 
{
	/**
	 * Values to compare against getStatus, as the unit test does with ABORTED and COMPLETED.
	 */
	public static final int WAIT = 0;
	public static final int RUNNING = 1;
	public static final int COMPLETED = 2;
	public static final int ABORTED = 3;
	public static final int REQUEUED = 4;
	
	/**
	 * -1 in any field marks a value never set, as left by the no-argument constructor.
	 */
	private int m_status = -1;   
	private int m_currentPass = -1;
	private int m_totalPass = -1;
	private boolean m_stressMode = false;
	
	public TestRequestStatus()
	{		
	}
	/**
	 * Fields are stored as given with no range check, so status may hold a value outside WAIT
	 * through REQUEUED.
	 */
	public TestRequestStatus(int status, int currentPass, int totalPass, boolean stressMode )
	{
		m_status = status;
		m_currentPass = currentPass;
		m_totalPass = totalPass;
		m_stressMode = stressMode;
	}
		
	public int getStatus()
	{
		return m_status;
	}
	public void setStatus( int status )
	{
		m_status = status;
	}
	public int getCurrentPass()
	{
		return m_currentPass;
	}
	public void setCurrentPass( int currentPass )
	{
	    m_currentPass = currentPass;
	}
	public int getTotalPass()
	{
		return m_totalPass;
	}
	public void setTotalPass( int totalPass )
	{
	    m_totalPass = totalPass; 
	}
	public boolean getStressMode()
	{
		return m_stressMode;
	}
	public void setStressMode( boolean stressMode )
	{
	    m_stressMode = stressMode; 
	}
	/**
	 * Multi-line dump, one field per line, meant for logging.
	 */
	public String toString() {

		StringBuffer b = new StringBuffer(getClass().getName() + "\n");
		b.append("Status: " + m_status + "\n");
		b.append("CurrentPass: " + m_currentPass + "\n");
		b.append("TotalPass: " + m_totalPass + "\n");
		b.append("StressMode?: " + m_stressMode + "\n");
		
		return b.toString();
	}	
}
