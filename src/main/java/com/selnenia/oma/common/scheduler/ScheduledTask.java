package com.selnenia.oma.common.scheduler;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.collaboration.INotification;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;

import java.util.StringTokenizer;

/**
 * This class encapsulates the task scheduling functionalty of the OMA
 * core.  The ScheduledTask objects can be created and scheduled and
 * other tasks can get a handle on the scheduled task id by using the
 * name of the alreedy scheduled task to perform certain things.
 * <p>
 * It is important that, if creating the object via the task-describing
 * constructors, that the task be scheduled for the one to actually
 * happen.
 */
public class ScheduledTask extends RemoteCollaborator
{
	static {
		// Same three-name load order as the other collaborators; failure is only logged, so
		// scheduling later fails with UnsatisfiedLinkError.
		try {
			System.loadLibrary( "omintf32" );
		} catch (UnsatisfiedLinkError e) {
			OMALogging.getInstance().write( OMALogging.cError,
					"SchedulerTask.static: UnsatisfiedLinkError loading OMIINTF - Trying without 32 bit");

			try {
				System.loadLibrary( "omintf" );
			} catch (UnsatisfiedLinkError e2) {
				OMALogging.getInstance().write( OMALogging.cError,
						"SchedulerTask.static: UnsatisfiedLinkError loading OMIINTF - Trying with 64 bit");

				try {
					System.loadLibrary( "omintf64" );
				} catch (UnsatisfiedLinkError e3) {
					OMALogging.getInstance().write( OMALogging.cError,
							"ScheduleTask.static:64 bit OMINTF loading failed");
				}
			}
		}
	}

	private native int scheduleTask( 	String taskname,	
	                                    String program, 
	                                    String arguments,
	                                    String user,
	                                    int frequency,
	                                    int fDay,
	                                    int hour, 
	                                    int min, 
	                                    int day, 
	                                    int month, 
	                                    int year,
	                                    String script );
	/**
	 * Blob tasks carry opaque bytes instead of a program, arguments and script, so they skip the
	 * field checks schedule() applies to program tasks.
	 */
	private native int scheduleBlob( 	String taskname,	
	                                    byte[] blob,
	                                    int frequency,
	                                    int fDay,
	                                    int hour, 
	                                    int min, 
	                                    int day, 
	                                    int month, 
	                                    int year );

	private native int scheduledTaskLookup( String taskname );
	private native void cancelTask( int handle );
	private native int DellTSTaskState( int handle );
	private native int DellTSExitCode( int handle );
	private native String DellTSExecutionDate( int handle, int instanceNo );
	private static native String listAllExecTasks();
	private static native String listAllBlobTasks();
	private native int regForNotification(int notificationHandle);
	public native int waitForNotification( int notificationHandle );
	public native void stopWaitNotification( int notificationHandle );
   	public native byte[] getBlob();
	public native String getNextScheduledTime();
	public native int getTaskFrequency();	
	
	
   	//
   	// Data
   	//
    private int taskId = -1;
    private String taskName = null;
    private String program = null;
    private String arguments = null;
    private String user = null;
    private int frequency;
    private int interval;
    private int hour;
    private int minute;
    private int day;
    private int month;
    private int year;
    private String script = null;
    private byte[] blob = null;
    
    /**
     * Primary constructor with all required params
     * @param taskname string name of the task
     * @param program name of the exe module the task calls
     * @param arguments string args to the program
     * @param user name of the user that creates the scheduled task
     * @param frequency frequency code 0-5 
     * @param hour 0-23
     * @param minute  0-59
     * @param day day of month 1-31 or day of week if once-per-week
     * @param month
     * @param year
     * @param script name of script to be run
     */
    
    public ScheduledTask( 	String taskname,	
    						String program, 
    						String arguments,
    	                    String user,
    	                    int frequency,
    	                    int interval,
    	                    int hour, 
    	                    int minute, 
    	                    int day, 
    	                    int month, 
    	                    int year,
    	                    String script )
    
    {
    	// Nothing is scheduled here; schedule() must be called or the task never runs.
    	taskName = taskname;
    	this.program = program;
    	this.arguments = arguments;
    	this.user = user;
    	this.frequency = frequency;
    	this.interval = interval;
    	this.hour = hour;
    	this.minute = minute;
    	this.day = day;
    	this.month = month;
    	this.year = year;
    	this.script = script;
    }

    /**
     * Create a task with a blob reference, which means that the task
     * has opaque data associated with it.
     * @param taskname name of the task to be scheduled
     * @param blob byte array opaque data to be passed into the executing task
     * @param frequency frequency code 0-5 
     * @param hour 0-23
     * @param minute  0-59
     * @param day day of month 1-31 or day of week if once-per-week
     * @param month
     * @param year
     */
    public ScheduledTask( 	String taskname,	
    						byte[] blob,
	    	                int frequency,
	    	                int interval,
	    	                int hour, 
	    	                int minute, 
	    	                int day, 
	    	                int month, 
	    	                int year )
    {
    	this.taskName = taskname;
    	this.blob = blob;
    	this.frequency = frequency;
    	this.interval = interval;
    	this.hour = hour;
    	this.minute = minute;
    	this.day = day;
    	this.month = month;
    	this.year = year;    	
    }
   	/**
   	 * Create a schedule task handle, which can be used to perform
   	 * things like cancellation of the task.
   	 * @param handle the task handle
   	 */
    public ScheduledTask(int handle)
    {
        // The handle is taken as given with no lookup; values of 0 or below make every query
        // return its fallback.
        this.taskId = handle;
    }
   	/**
   	 * This constructor allows the creation of the scheduled task
   	 * object from the name of an already scheduled task. Such tasks
   	 * can be obtained via the getAllTaskNames() static method.
   	 * @param taskname
   	 */
   	public  ScheduledTask( String taskname ) throws Exception
   	{
   		// Unlike Job, here 0 is also rejected, so a valid lookup result must be positive.
   		taskId = scheduledTaskLookup( taskname );
   		if( taskId <= 0 )
   			throw new Exception("ScheduledTask: invalid task: " + taskname );
   	}
   	/**
   	 * This will cause the task to be actually scheduled.  This throws an
   	 * exception is there is a failure scheduling the task.
   	 * @throws ScheduledTaskException
   	 */
   	public synchronized void schedule() throws ScheduledTaskException
   	{
   		String errMsg = "";
   		int errCode;
   		// A non-null blob always takes the blob path, even if program fields are set as well.
   		if( blob != null )
   		{
   			// Success is a positive native result; the id is then looked up by name, not taken
   			// from the result.
   			if( (errCode = scheduleBlob( taskName, blob, frequency, interval, hour, minute, day, month, year )) > 0 )
   			{
				// If this lookup fails, taskId may end up 0 or negative while schedule() still
				// returns normally.
				taskId = scheduledTaskLookup( taskName );
				return;
   			}
   		}
   		else if( taskName == null || taskName.equalsIgnoreCase("") )
   		{
   			// The codes -15 to -18 come from these local checks, in this order, before any native
   			// call.
   			errCode = -15;
   		}
   		else if( program == null || program.equalsIgnoreCase("") )
   		{
   			errCode = -16;
   		}
   		else if( frequency < 0 ||  frequency > 5 )
   		{
   			errCode = -17;
   		}
   		else if( script == null || script.equalsIgnoreCase("") )
   		{
   			errCode = -18;
   		}
   		else if( (errCode = scheduleTask( taskName, program, arguments, user, frequency, interval, hour, minute, day, month, year, script )) > 0 )
   		{
			taskId = scheduledTaskLookup( taskName );
			return;
   		}
   		
   		// A failed blob scheduling also falls through to here with the native code; errMsg is
   		// always empty.
   		throw new ScheduledTaskException( errMsg, errCode);
   	}
   	/**
   	 * This cancels the task as scheduled.
   	 */
   	public synchronized void cancel()
   	{
   		// Without a valid id there is nothing to cancel, so the call is silently skipped.
   		if( taskId > 0 )
   			cancelTask( taskId );
   	}
   	/**
   	 * This gets the returns the state code
   	 * @return the state code, -1 if there is no valid task id
   	 */
   	public int getState()
   	{
   		int rc = -1;
   		if( taskId > 0 )
   			rc  = DellTSTaskState( taskId );
   		return rc;
   	}
   	/**
   	 * Gets the last exit code
   	 * @return the exit code, 0 if there is no valid task id
   	 */
   	public int getLastExitCode()
   	{
   		// A result of 0 here is ambiguous: it may mean no valid task id or a real exit code of 0.
   		if( taskId > 0 )
   			return DellTSExitCode( taskId );
   		else
   			return 0;
   	}
   	/**
   	 * Last execution date (of an instance)
   	 * @param instance
   	 * @return Date string of last execution
   	 */
   	public String getLastExecutionDate(int instance)
   	{
   		if( taskId > 0 )
   			return DellTSExecutionDate( taskId, instance );
   		else
   			return null;
   	}
   	/**
   	 * Gets the task id
   	 * @return the task id
   	 */
   	public int getId()
   	{
   		return taskId;
   	}
   	/**
   	 * Gets all the task names currently available
   	 * @return array of task names.
   	 */
   	public static String[] getAllTaskNames()
   	{
   		String 			taskNames[] = null;
   		String 			tasks;   				   
	    StringTokenizer st;

   		// The native list is one space-separated string of names; a null result makes this method
   		// return null, not an empty array.
   		tasks = listAllExecTasks();
   		if( tasks != null )
   		{
			try
			{
				// Only spaces separate names, so names containing spaces are split into several
				// entries.
				st = new StringTokenizer( tasks, " ");
				// Sized from countTokens(), so the loop below fills every slot exactly; an empty
				// string gives a zero-length array.
				taskNames = new String[st.countTokens()];
	   			int i = 0;	
				while( st.hasMoreTokens() )
					taskNames[i++] = st.nextToken();
			}
			catch(NullPointerException ex )
			{
				System.out.println("ScheduledTask.getAllTaskNames: " + ex.getMessage() + " - " + tasks);
			}
   		}    		   	
   		
   		return taskNames;
   	}

   	/**
   	 * Gets all the blob task names currently available
   	 * @return array of task names.
   	 */   	
   	public static String[] getAllBlobTaskNames()
   	{
   		String 			blobNames[] = null;
   		String 			blobs;   				   
	    StringTokenizer st;

   		// Same parsing as getAllTaskNames(): null from native yields null, an empty string yields
   		// an empty array.
   		blobs = listAllBlobTasks();
   		if( blobs != null )
   		{
			try
			{
				st = new StringTokenizer( blobs, " ");
				blobNames = new String[st.countTokens()];
	   			int i = 0;	
				while( st.hasMoreTokens() )
					blobNames[i++] = st.nextToken();
			}
			catch(NullPointerException ex )
			{
				System.out.println("ScheduledTask.getAllBlobTaskNames: " + ex.getMessage() + " - " + blobs);
			}
   		}    		   	
   		
   		return blobNames;
   	}    
   	
   	
   	
	/**
	 * Cancels the native scheduled task before removing the
	 * object
	 */
	public void finalize() throws Throwable
	{
		// Collecting an object built to schedule a task cancels the native task, so the wrapper
		// must stay reachable for as long as the schedule should remain. Objects made by task
		// name or handle only leave the task in place.
		if (taskName != null || blob != null)
			cancel();
		super.finalize();
	}
 
    public int registerForNotification() 
    {
        // Registration uses the numeric id, so it needs a task that was scheduled or looked up;
        // otherwise -1 is passed.
        return regForNotification(taskId);
    }

    public INotification createNotification(int notificationTaskId) 
    {
        // Pairs this object's id with the caller's value; both go to the notification unchanged.
        return new ScheduledTaskNotification(taskId, notificationTaskId);
    }
}
