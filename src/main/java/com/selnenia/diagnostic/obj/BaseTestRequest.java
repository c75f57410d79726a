package com.selnenia.diagnostic.obj;

import java.util.Date;
import java.util.Hashtable;

/**
 * This is a helper class for the different type of Requests. Concrete
 * implementations can inherit from this and easily populate the functionality
 * in this implementation.
 * On windows the os dependent username is the given username in capitals;
 * elsewhere it is the username as given. It is made available via
 * getOsDependentUserName
 */
public abstract class BaseTestRequest implements ITestRequest
{
	// will hold the username of the user who submits the base test request
	protected String	m_username			= null;

	/**
	 * Must be created by the subclass before the attribute methods are used.
	 */
	protected Hashtable	m_attributes		= null;

	protected int		m_jobId				= -1;

	protected Date		m_submissionTime	= null;	
	/**
	 * Set once when the class loads and public, so a later change affects every request.
	 */
	public static boolean s_isWindowsOs = false;
	protected String m_osDependentUserName;
	static
	{
		//At the time of the class loading we need to figure out
		//if it is a windows machine
	    String osName = System.getProperty("os.name");
	    // The system property can be missing, in which case the platform is taken as not Windows.
	    if(osName != null)
	    {
	    	String osname = osName.toLowerCase();
	    	// Lowercasing first makes the match case-insensitive.
	    	if(osname.indexOf("windows") != -1)
	    	{
	    		s_isWindowsOs = true;	    	 		
	    	}		
	    }
	}

	public String getUserName()
	{
		return m_username;
	}

	public void setUserName(String username)
	{
		m_username = username;
		// Keeps the OS-dependent name in step with the stored name.
		setOsDependentUserName(username);
	}
	
	//Sub class explicitly calling this method will avoid
	//tainting of m_username
	public void setOsDependentUserName(String username)
	{
		if (s_isWindowsOs)
		{
			// A null username throws NullPointerException on Windows but is stored as null
			// elsewhere.
			m_osDependentUserName = username.toUpperCase();
		}
		else
		{
			m_osDependentUserName = username;
		}
	}
	
	public String getOsDependentUserName()
	{
		return m_osDependentUserName;
	}

	/**
	 * This method gets the attribute for parameter name.
	 * 
	 * @param key
	 *            name for which the attribute is to be fetched
	 * @return the value for this key
	 */
	public String getAttribute(String key)
	{
		return (String) m_attributes.get(key);
	}

	/**
	 * This method adds an attribute to the request.
	 * 
	 * @param key
	 *            name of the parameter to be added
	 * @param value
	 *            the value for this key
	 */
	public void addAttribute(String key, String value)
	{
		m_attributes.put(key, value);
	}

	/**
	 * This method removes the key and its value from the attributes.
	 * 
	 * @param key
	 *            the attribute to be removed
	 */
	public void removeAttribute(String key)
	{
		m_attributes.remove(key);
	}

	/**
	 * This method gets the jobId allocated after the test request has been
	 * submitted.
	 * 
	 * @return the job id for the test
	 */
	public int getJobId()
	{
		return m_jobId;
	}

	/**
	 * This method sets the jobId of the test request
	 * 
	 */
	public void setJobId(int jobId)
	{
		m_jobId = jobId;
	}

	/**
	 * This method returns the Date time stamp of the submission, or null if
	 * none has been set.
	 * 
	 * @return the submission time for the test request.
	 */
	public Date getSubmissionTime()
	{
		return m_submissionTime;
	}

	/**
	 * This method sets the java.util.Date time stamp at which the test is
	 * submitted.
	 * 
	 */
	public void setSubmissionTime(Date submissionTime)
	{
		m_submissionTime = submissionTime;
	}
}
