/*
 * Wraps a natively scheduled task. The field constructor holds settings that schedule() checks and
 * passes to the native scheduler, while the id constructor attaches to a task already known by id.
 * After a successful schedule the id is looked up by task name. That id then drives cancel, the
 * state, exit-code and execution-date queries, and notification registration. Each query returns a
 * fallback (-1, 0 or null) while the id is not positive.
 */
package com.selnenia.oma.common.scheduler;

import com.selnenia.oma.common.collaboration.INotification;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;

public class ScheduledTask extends RemoteCollaborator {
	private int n_TaskId = -1;
	
	private String s_TaskName;
	
	private String s_AppName;
	
	private String s_AppWorkingPath;
	
	private String s_ParameterString;
	
	private int n_frequency;
	
	private int n_Month;
	
	private int n_Day;
	
	private int n_Year;
	
	private int n_Hour;
	
	private int n_Minute;
	
	private int n_Second;
	
	private String s_LogFileName;
	
	public ScheduledTask(String s_TaskName, String s_AppName, String s_AppWorkingPath, String s_ParameterString, int n_frequency,
			int n_Month, int n_Day, int n_Year, int n_Hour, int n_Minute, int n_Second, String s_LogFileName){
		
		this.s_TaskName = s_TaskName;
		this.s_AppName = s_AppName;
		this.s_AppWorkingPath = s_AppWorkingPath;
		this.s_ParameterString = s_ParameterString;
		this.n_frequency = n_frequency;
		this.n_Month = n_Month;
		this.n_Day = n_Day;
		this.n_Year = n_Year;
		this.n_Hour = n_Hour;
		this.n_Minute = n_Minute;
		this.n_Second = n_Second;
		this.s_LogFileName = s_LogFileName;		
	}
	
	public ScheduledTask(int n_TaskId){
		this.n_TaskId = n_TaskId;
	}
	
	/**
	 * Checks run in order and the first failure sets the status. A non-positive result from
	 * scheduleTask is thrown unchanged, with an empty message. For example, frequency 6 fails the
	 * 0..5 range check and throws TS_FREQUENCY_OUT_OF_RANGE (-12).
	 */
	public synchronized void schedule() throws ScheduledTaskException{
		String rootMessage = "";
		int n_status = 0;
		if(s_TaskName == null || s_TaskName.equalsIgnoreCase("")){
			n_status = ScheduledTaskException.TS_TASK_NULL_VALUE;
		}else if(s_AppName == null || s_AppName.equalsIgnoreCase("")){
			n_status = ScheduledTaskException.TS_APP_NULL_VALUE;
		}else if(n_frequency < 0 || n_frequency > 5){
			n_status = ScheduledTaskException.TS_FREQUENCY_OUT_OF_RANGE;
		}else if(s_LogFileName == null || s_LogFileName.equalsIgnoreCase("")){
			n_status = ScheduledTaskException.TS_LOG_FILE_NULL_VALUE;
		}else{			
			n_status = scheduleTask(s_TaskName, s_AppName, s_AppWorkingPath, s_ParameterString, n_frequency,
					n_Month, n_Day, n_Year, n_Hour, n_Minute, n_Second, s_LogFileName);
			if(n_status > 0){
				// The id comes from a lookup by task name, not from scheduleTask's positive return
				// value.
				n_TaskId = scheduledTaskLookup(s_TaskName);
				return;
			}
		}
		
		throw new ScheduledTaskException(rootMessage, n_status);
	}
	
	public synchronized void cancel(){
		// An id of zero or below, including the initial -1, means no task is known, so nothing is
		// cancelled.
		if(n_TaskId > 0){
			cancelTask(n_TaskId);
		}
	}
	
	public int getState(){
		int n_state = -1;
		if(n_TaskId > 0){
			n_state = DellTSTaskState(n_TaskId);
		}
		return n_state;
	}
	
	public int getLastExitCode(){
		if(n_TaskId > 0){
			return DellTSExitCode(n_TaskId);
		}
		else{
			return 0;
		}
	}
	
	public String getLastExecutionDate(int n_datatype){
		if(n_TaskId > 0){
			return DellTSExecutionDate(n_TaskId, n_datatype);
		}
		else{
			return null;
		}
	}
	
	public int getId(){
		return n_TaskId;
	}
	
	private native int scheduleTask(String arg0, String arg1, String arg2, String arg3, int arg4,
			int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, String arg11);
	
	private native int scheduledTaskLookup(String arg0);
	
	private native void cancelTask(int arg0);

	private native int DellTSTaskState(int arg0);

	private native int DellTSExitCode(int arg0);

	private native String DellTSExecutionDate(int arg0, int arg1);
	
	private native int regForNotification(int arg0);

	protected native int waitForNotification(int arg0);

	protected native void stopWaitNotification(int arg0);
	
	/**
	 * Objects made from an id leave s_AppName null, so collecting them does not cancel their task.
	 */
	protected void finalize() throws Throwable{
		if (s_AppName != null)
			cancel();
		super.finalize();
	}
	
	protected int registerForNotification(){
		return this.regForNotification(n_TaskId);
	}
	
	/**
	 * Notifications are keyed by task id, which stays -1 for a field-built task until schedule()
	 * succeeds.
	 */
	protected INotification createNotification(int iMask){
		return new ScheduledTaskNotification(n_TaskId, iMask);
	}
	
	static {
		System.loadLibrary("omintf32");
	}
	
}
