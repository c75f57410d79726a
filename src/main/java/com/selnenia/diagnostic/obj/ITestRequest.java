package com.selnenia.diagnostic.obj;

import java.io.Serializable;
import java.util.Date;

/**
 * This interface defines information specific to a Test Request
 */
public interface ITestRequest extends Serializable, IXMLSerializable
{
	/**
	 * Attribute names used when a request is written to XML.
	 */
	public static final String XMLUSERNAME="username";
	public static final String XMLJOBID="jobid";
	public static final String XMLSUBMISSIONTIME="submissiontime";
	/**
	 * An attribute name kept separate from submissiontime, used to write the submission time as a
	 * count of seconds.
	 */
	public static final String XMLTIMEINSEC="submittimeinsec";

	/**
	 * Get the userName of the user who submitted the request.
	 * 
	 * @return User name
	 */
	public String getUserName( );

	/**
	 * Set the userName of the user who submitted the request.
	 * 
	 * @param userName User name
	 * 
	 */	
	public void setUserName(String userName); 

	/**
	 * Get an attribute of the test request .
	 * 
	 * @param key Attribute name
	 * 
	 * @return Attribute value
	 */
	public String getAttribute( String key ) ;	

	/**
	 * Sets a key value pair of a test option
	 * 
	 * @param key Key
	 * @param value Value
	 */
	public void addAttribute( String key, String value);			

	/**
	 * remove the specified attribute option
	 * 
	 * @param key Key whose attribute need to be removed
	 */	
	public void removeAttribute( String key ) ;	

	/**
	 * Get the job identifier for this test request.
	 * 
	 * @return job id
	 */
	public int getJobId( );

	/**
	 * Set the job identifier for this test request.
	 * 
	 * @param jobId Job id
	 */	
	public void setJobId( int jobId );

	/**
	 * Sets the submission time
	 * 
	 * @param submissionTime time at which the test request was submitted
	 */
	public void setSubmissionTime( Date submissionTime );

	/**
	 * Gets the submission time
	 * 
	 * @return Date time when the test request was submitted
	 */
	public Date getSubmissionTime( );
	
}
