package com.selnenia.oma.common.jobstatus;

import com.selnenia.oma.common.collaboration.INotification;
import com.selnenia.oma.common.collaboration.RemoteCollaborator;

/**
 * Job.java used to maintain information for a job and perform an operation on the job by calling CPP functions through JNI.
 */

public class Job extends RemoteCollaborator implements Runnable {
	/**
	 * Stays -1 until create or lookup returns a non-negative id; a negative id makes either
	 * constructor throw.
	 */
	public int m_iJobId = -1;
	private String m_sJobName = null;
	private String m_sJobDescription = null;
	private boolean m_bOwnsJob = false;
	/**
	 * Constructor. Creates an instance of the Job class with the provided
	 * arguments
	 * 
	 * @param jobDescription  Description of the job to be used
	 * @param jobName		  Job name to be used
	 */
	public Job(String jobDescription,String jobName) throws Exception  {	
		m_sJobName = jobName;
		m_sJobDescription = jobDescription;
		// The native create call must come after both fields are set, because
		// registerForNotification later reads m_sJobName.
		m_iJobId = create(m_sJobDescription, m_sJobName);
		if (m_iJobId < 0)
			throw new Exception(); 
		m_bOwnsJob = true;

	}

	/** 
	 * 	Constructor . Creates an instance of the Job class with the provided jobName
	 * by looking up an existing job with that name.
	 * @param jobName		  Job name to be used
	 * @throws Exception
	 */	
	public Job(String jobName) throws Exception {
		m_sJobName = jobName;
		m_iJobId = lookup(jobName);
		// A name with no matching job gives a negative id, so no instance is ever built with an
		// unknown job.
		if (m_iJobId < 0) throw new Exception(); 	
	}

	private native int create (String jobDescription, String jobName);
	private native int lookup (String jobName);
	private native int mapAppJob(int jobId, int[] appId);
	private native int delete(int jobId);
	private native int setProgress(int jobId, int jobProgressValue);
	private native int getProgress(int jobId);
	private native int cancel(int jobId);
	private native int regForNotification(String jobName);
	protected native int waitForNotification(int nEventMask);
	protected native void stopWaitNotification(int handle);
	
	public int mapAppJob(int[] appList){
		return mapAppJob(m_iJobId,appList);
	}
	
	public int delete(){
		if (m_iJobId < 0) return m_iJobId;
		int result = delete(m_iJobId);
		m_iJobId = -1;
		return result;
	}
	
	public int setProgress(int jobProgressValue){
		return setProgress(m_iJobId,jobProgressValue);
	}
	
	public int getProgress(){
		return getProgress(m_iJobId);
	}
	
	public int cancel(){
		return cancel(m_iJobId);
	}
	
	protected int registerForNotification(){
		return this.regForNotification(m_sJobName);
	}
	
	protected INotification createNotification(int iMask){
		return new JobNotification(m_sJobName,iMask);
	}
	
	/**
	 * Deletes the native job when this object is collected, if this object created it; a Job made
	 * by lookup leaves the job in place.
	 */
	protected void finalize() throws Throwable {
		if (m_bOwnsJob)
			delete();
		super.finalize();
	}
	
	static {
		// Loaded once per class, before any native method here can run.
		System.loadLibrary("omintf32");
	}
}
