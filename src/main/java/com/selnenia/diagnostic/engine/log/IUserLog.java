package com.selnenia.diagnostic.engine.log;

import java.io.File;

/**
 * Interface for User Log implementation.
 */
public interface IUserLog {

	
    /**
     * The encoding BaseUserLog writes files in; it has to match the UTF-8 declaration that
     * writeLog emits.
     */
    public final static String PRINTWRITER_ENCODING = "UTF-8";

    /**
	 * This method returns the maximum file size limit.
	 * @return A long giving the maximum allowed file size in KB.
	 */
	public long getMaxFileSizeKB();

	/**
	 * This method sets the maximum file size limit. Errase oldest data on caching medium if exceeding this limit.
	 * @param maxsizekb A long giving the maximum allowed file size in KB.
	 */
	public void setMaxFileSizeKB(long maxsizekb);

	/**
	 * Get the secondary storage file where the log file for this object is stored.
	 * @return The log file object.
	 */
	public File getXMLFile();

	/**
	 * This method appends results to caching medium.
	 * @param xmlResultString A String containing results in XML Tree Structure.
	 */
	public void appendResults(String xmlResultString);

	/**
	 * This method persists data in caching medium to secondary storage.
	 */
	public void writeLog();

	/**
	 * Returns the contents of the log.
	 * @return The contents of the log.
	 */
	public String getLog();
}
