package com.selnenia.oma.common.scheduler;

import com.selnenia.oma.common.collaboration.INotification;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;

import java.util.StringTokenizer;

public class ScheduledTask extends RemoteCollaborator
{
 
	public ScheduledTask (String s_TaskName,String s_AppName,String s_AppWorkingPath,
			String s_ParameterString,int n_frequency,int n_Month,int n_Day,int n_Year,
			int n_Hour,int n_Minute,int n_Second,String s_LogFileName)
	{
		this.s_TaskName      = s_TaskName;
		this.s_AppName       = s_AppName;
		this.s_AppWorkingPath = s_AppWorkingPath;
		this.s_ParameterString = s_ParameterString;
		this.n_frequency     = n_frequency;
		this.n_Month         = n_Month;    
		this.n_Day           = n_Day;          
		this.n_Year          = n_Year;         
		this.n_Hour          = n_Hour;         
		this.n_Minute        = n_Minute;       
		this.n_Second        = n_Second;       
		this.s_LogFileName   = s_LogFileName;
	}
	
	// constructor for a data blob task
	public ScheduledTask (String s_TaskName, byte[] m_blob, int n_frequency,
			int n_Month,int n_Day,int n_Year,
			int n_Hour,int n_Minute,int n_Second)
	{
		this.s_TaskName      = s_TaskName;
		this.m_blob = m_blob;
		this.n_frequency     = n_frequency;
		this.n_Month         = n_Month;    
		this.n_Day           = n_Day;          
		this.n_Year          = n_Year;         
		this.n_Hour          = n_Hour;         
		this.n_Minute        = n_Minute;       
		this.n_Second        = n_Second;       
	}	

	/**
	 * create an instance of a scheduled task by task id
	 * @param n_TaskId
	 */
	public ScheduledTask (int n_TaskId)
	{
		this.n_TaskId = n_TaskId;
	}
	
	public ScheduledTask (String taskName) throws Exception
	{
		n_TaskId = scheduledTaskLookup (taskName);
		// Zero or a negative lookup result means no task by that name exists.
		if (n_TaskId <= 0)
			throw new Exception ("ScheduledTask: invalid task: " + taskName);
	}

	/**
	 * schedule the task (i.e. write it to the system)
	 */
	public synchronized void schedule () throws ScheduledTaskException
	{
		String s_message = "";
		int errorCode = -1;
		
		// A blob task skips the field checks below and goes straight to the native call.
		if (m_blob != null)
		{
			errorCode = scheduleBlob(s_TaskName, m_blob, n_frequency, n_Month, n_Day, n_Year, n_Hour, n_Minute, n_Second);
			// Only a positive native result is success; the id is then looked up by name because
			// the native call's return value is not stored as the id.
			if (errorCode > 0)
			{
				n_TaskId = scheduledTaskLookup (s_TaskName);
				return;
			}
		} else
		{
			// scheduling application task
			// check if taskname is empty
			if (s_TaskName == null || s_TaskName.equalsIgnoreCase (""))
				errorCode = -15;
			
			// check if application name is empty
			else if (s_AppName == null || s_AppName.equalsIgnoreCase (""))
				errorCode = -16;
			
			// check if frequency is valid
			else if (n_frequency < 0 || n_frequency > 5)
				errorCode = -17;

			// check if s_LogFileName is empty
			else if (s_LogFileName == null || s_LogFileName.equalsIgnoreCase (""))
				errorCode = -18;
			
			else
			{
				// now check if task scheduling is successful
				errorCode = scheduleTask (s_TaskName,s_AppName,s_AppWorkingPath,s_ParameterString,n_frequency,n_Month,n_Day,
										  n_Year,n_Hour,n_Minute,n_Second,s_LogFileName);
				if (errorCode > 0)
				{
					n_TaskId = scheduledTaskLookup (s_TaskName);
					return;
				}
			}
		}
		
		// throw the exception
		throw new ScheduledTaskException (s_message,errorCode);
	}
  
	/**
	 * cancel the scheduled task
	 */
	public synchronized void cancel()
	{
		// An id of -1, the initial value, means never scheduled, and the native cancel is skipped.
		if (n_TaskId > 0)
		{
			cancelTask (n_TaskId);
		}
	}

 /**
  * get the state of the scheduled task
  * @return -1 if unknown
  */
  public int getState ()
  {
	  int n_State = -1;
	  if (n_TaskId > 0)
	  {
		  n_State = DellTSTaskState (n_TaskId);
	  }
	  return n_State;
  }

 /**
  * to get the last exit code returned by schedule task
  * @return 0 if unknown
  */
  public int getLastExitCode ()
  {
    if (n_TaskId > 0)
    {
      return DellTSExitCode (n_TaskId);
    }
    return 0;
  }

  /**
  * @param n_DateType
  * @return date in string format, or null if unknown
  */
  public String getLastExecutionDate (int n_DateType)
  {
    if (n_TaskId >0)
	{
      return DellTSExecutionDate (n_TaskId,n_DateType);
    }
    return null;
  }

 /**
  * get the task id of the scheduled task after it is committed to the system 
  * @return -1 if not scheduled
  */
  public int getId ()
  {
    return n_TaskId;
  }
  
  public native byte[] getBlob();
  
  public static String[] getAllTaskNames()
  {
  	String s_AllTaskNames = null;
  	String list[] = null;
  	
  	s_AllTaskNames = listAllExecTasks ();
  	if (s_AllTaskNames != null)
	{
  		try
  		{
			StringTokenizer tokenizer = new StringTokenizer (s_AllTaskNames," ");
			
			// countTokens sizes the array exactly, so the fill loop cannot overrun it. An
			// all-space string gives an empty array, while a null native result gives null.
			list = new String[tokenizer.countTokens ()];
			
			int n = 0;
			while (tokenizer.hasMoreTokens ())
			{ 
				list[n++] = tokenizer.nextToken ();
			}
  		}
  		catch (java.lang.NullPointerException e)
  		{
  			System.out.println ("ScheduledTask.getAllTaskNames: " + e.getMessage () + " - " + s_AllTaskNames);
  		}
  	}

  	return list;
  }

  public static String[] getAllBlobTaskNames()
  {
	  String s_AllBlobTaskNames = null;
	  String list[] = null;
	  
	  s_AllBlobTaskNames = listAllBlobTasks();
	  if (s_AllBlobTaskNames != null)
	  {
		  try
		  {
			  StringTokenizer tokenizer = new StringTokenizer (s_AllBlobTaskNames," ");
			
			  // Same splitting rule as getAllTaskNames: space-separated names, null when the
			  // native list is null.
			  list = new String[tokenizer.countTokens ()];
			
			  int n = 0;
			  while (tokenizer.hasMoreTokens ())
			  { 
				  list[n++] = tokenizer.nextToken ();
			  }
		  }
		  catch (java.lang.NullPointerException e)
		  {
			  System.out.println ("ScheduledTask.getAllBlobTaskNames: " + e.getMessage () + " - " + s_AllBlobTaskNames);
		  }
	  }

	  return list;
  }
  
  public native String getNextScheduledTime();
  
  public native int getTaskFrequency();

	protected void finalize ()
	throws Throwable
	{
		// Collection of an object built to schedule a task cancels that task in the system, so a
		// caller that wants the task to outlive the object must keep a reference. Objects made by
		// task name or id only leave the task in place.
		if (s_AppName != null || m_blob != null)
			cancel ();

	    super.finalize ();
	}

	//
	// Register for notification of this scheduled task.
	//
	protected int registerForNotification ()
	{
		// Registration uses the task id, so the task must be scheduled or looked up first;
		// otherwise -1 is passed.
		return regForNotification (n_TaskId);
	}

	//
	// Create a collaboration notification for this scheduled task.
	//
	protected INotification createNotification (int nNotification)
	{
		return new ScheduledTaskNotification (n_TaskId,nNotification);
	}

	//
	// Native code to schedule the task.
	//
	static
	{
		//
		// Load dynamic link libraries
		//
		System.loadLibrary("omintf32");
	}
	
	private native int     scheduleTask                (String s_TaskName, String s_AppName,
			String s_AppWorkingPath, String s_ParameterString,
			int n_frequency, int n_Month, int n_Day, int n_Year,
			int n_Hour, int n_Minute, int n_Second, String s_LogFileName);
	
	
  private native int scheduleBlob(String taskName, byte[] blob, int frequency, int month, int day, int year,
                                  int hour, int minute, int second);
  private native int     scheduledTaskLookup         (String s_TaskName);
  private native void    cancelTask                  (int n_taskId);
  private native int     DellTSTaskState             (int n_TaskId);
  private native int     DellTSExitCode              (int n_TaskId);
  private native String  DellTSExecutionDate         (int n_TaskId,int n_DateType);
  private static native String listAllExecTasks();
  private static native String listAllBlobTasks();
  private native int regForNotification (int hTask);
  protected native int  waitForNotification (int hRegistration);
  protected native void stopWaitNotification (int hRegistration);

	private int n_TaskId         = -1;
	private String s_TaskName    = null;
	private String s_AppName     = null;
	private String s_AppWorkingPath = null;
	private String s_ParameterString = null;
	private int n_frequency;
	private int n_Month;
	private int n_Day;
	private int n_Year;
	private int n_Hour;
	private int n_Minute;
	private int n_Second;
	private String s_LogFileName = null;
	
	private byte[] m_blob = null;
}
