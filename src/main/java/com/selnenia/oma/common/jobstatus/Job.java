package com.selnenia.oma.common.jobstatus;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.collaboration.INotification;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;

/**
 * This class provides the ability to create, delete and modify
 * a job via the OMAIntf's JobStatus IPC functionality.  The constructor
 * and delete methods are the most used. The constructor takes a job group
 * and job name as parameters.
 * <p>
 * The delete method is the inverse of the constructor.
 * This will remove the JOB and all related stats.
 * @see ResourceLock
 */
public class Job extends RemoteCollaborator implements Runnable 
{
	static {
		// Same three-name load order as the other collaborators; a total failure is only logged
		// and surfaces later as UnsatisfiedLinkError on the first native call.
		try {
			System.loadLibrary( "omintf32" );
		} catch (UnsatisfiedLinkError e) {
            OMALogging.getInstance().write( OMALogging.cError,
                    "Job.static: UnsatisfiedLinkError loading OMIINTF - Trying without 32 bit");
            try {
                System.loadLibrary( "omintf" );
            } catch (UnsatisfiedLinkError e2) {
                OMALogging.getInstance().write( OMALogging.cError,
                        "Job.static: UnsatisfiedLinkError loading OMIINTF - Trying with 64 bit");
                try {
                    System.loadLibrary( "omintf64" );
                } catch (UnsatisfiedLinkError e3) {
                    OMALogging.getInstance().write( OMALogging.cError,
                            "Job.static:64 bit OMINTF loading failed");
                }
            }
		}
	}
	/**
	 * These natives return negative values to signal failure; the constructors rely on that for
	 * create and lookup.
	 */
	private native int create( String jobGroup, String jobName );
	private native int lookup( String jobName );

	private native int mapAppJob( int jobId, int [] appJobGroupAndName );
   	private native int delete( int jobId );       
   	private native int setProgress( int jobId, int progress );      
   	private native int getProgress( int jobId );
   	private native int cancel( int jobId );
    private native int regForNotification( String name );

    /**
     * Left public so callers can block on and cancel a handle obtained from
     * registerForNotification().
     */
    public native int waitForNotification( int notificationHandle );
    public native void stopWaitNotification( int notificationHandle );
    
	// Set in constructors
	public int m_iJobId = -1;
	private String jobName;
	private String group;
	private boolean ownsJob;

   	/** 
   	 * Constructor, which also creates a new job
   	 * @param group
   	 * @param jobName
   	 * @throws Exception if the job cannot be created
   	 */
	public Job( String group, String jobName ) throws Exception
	{
		this.jobName = jobName;
		this.group = group;
		// A negative id from the native create aborts construction, so no object ever holds an
		// invalid id.
		m_iJobId = create( group, jobName );
		if( m_iJobId < 0 )
		    throw new Exception();
		ownsJob = true;
	}
   	/** 
   	 * "Constructor", which looks up an existing job by name
   	 * @param jobId
   	 * @throws Exception if the job cannot be found
   	 */
	public Job( String jobId ) throws Exception
	{
		// Despite the parameter name, the string is a job name: it is stored as jobName and used
		// for lookup and notifications, and group stays null on this path.
		this.jobName = jobId;
		m_iJobId = lookup( jobId );
		if( m_iJobId < 0 )
		    throw new Exception();
	}

   	/**
   	 * Maps a local job to a remote job (from the parameter)
   	 * 
   	 * @param srcRemoteJobId the remote job
   	 */
	public int mapAppJob( int[] srcRemoteJobId )
	{
		return mapAppJob( m_iJobId, srcRemoteJobId );
	}

   	/**
   	 * Removes the job including all dependencies
   	 */
	public int delete()
	{
		// The id is cleared after the first call, so repeated calls or a later finalize() do not
		// delete the same id twice.
		if( m_iJobId < 0 )
		    return m_iJobId;
		int result = delete( m_iJobId );
		m_iJobId = -1;
		return result;
	}

	/**
	 * Sets the overall progress of the job (0-100 percentage)
	 * @return 0 on success, negative number if jobId is invalid
	 */
	public int setProgress(int p)
	{
	    return setProgress(m_iJobId, p);
	}
    /**
	 * Gets the overall progress of the job (0-100 percentage)
	 * @return the progress (0-100) on success, negative number otherwise
	 */
    public int getProgress()
    {
        return getProgress(m_iJobId);
    }
    /**
     * Sets the job progress to -1 (Canceled)
     * @return the progress (0-100) on success, negative number otherwise
     */
    public int cancel()
    {
        // The return value is the native result code, not a percentage; negative means failure.
        return cancel(m_iJobId);
    }
    /**
     * Registers for notification based on the job
     * @return a notification handle if succeeded, -1 otherwise
     */
    public int registerForNotification()
    {
       return regForNotification(jobName);
    }
    /**
     * Creates a notification based on the job name
     * @param type notification type
     * @return the notification
     */
    public INotification createNotification(int type)
    {
        // Uses the name, not the numeric id, so notifications match any job registered under the
        // same name.
        return new JobNotification(jobName, type);
    }
    /**
     * Deletes the related native job data before removing the
     * object
     */
    public void finalize() throws Throwable
    {
        // Finalization deletes the native job only if this object created it; a job made by lookup
        // of an existing name is left in place when this wrapper is collected.
        if( ownsJob )
            delete();
        super.finalize();
    }
}
