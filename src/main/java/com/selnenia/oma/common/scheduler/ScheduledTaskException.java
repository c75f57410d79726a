package com.selnenia.oma.common.scheduler;

/**
 * The id holds one of the negative TS_ codes below, or a status returned by the native scheduler.
 */
public class ScheduledTaskException extends Exception{
	
	/**
     * Month is out of range.
     */
	public static final int TS_MONTH_OUT_OF_RANGE = -1;

	/**
	 * Day is out of range.
     */
	public static final int TS_DAY_OUT_OF_RANGE = -2;

	/**
	 * Day is not valid for the given month.
     */
	public static final int TS_DAY_NOT_VALID = -3;

	/**
	 * Year is out of range.
	 */
	public static final int TS_YEAR_OUT_OF_RANGE = -4;

	/**
	 * Hour is out of range.
     */
	public static final int TS_HOUR_OUT_OF_RANGE = -5;

	/**
	 * Minute is out of range.
     */
	public static final int TS_MINUTE_OUT_OF_RANGE = -6;

	/**
	 * Second is out of range.
     */
	public static final int TS_SECOND_OUT_OF_RANGE = -7;
	
	/**
	 * Date is out of range.
     */
	public static final int TS_DATE_OUT_OF_RANGE = -8;

	/**
	 * The task could not be scheduled.
     */
	public static final int TS_TASK_NOT_SCHEDULED = -9;
	
	/**
	 * Set if the task name is not specified.
	 */
	public static final int TS_TASK_NULL_VALUE = -10;
	
	/**
	 * Set if the application name is not specified.
	 */
	public static final int TS_APP_NULL_VALUE = -11;
	
	/**
	 * Set if the frequency is outside the range 0..5.
     */
	public static final int TS_FREQUENCY_OUT_OF_RANGE = -12;
	
	/**
	 * Set if the log file name is not specified.
	 */
	public static final int TS_LOG_FILE_NULL_VALUE = -13;
		
	/**
	 * Set only by the public constructor; the no-argument one leaves it 0.
	 */
	private int m_id;
	
	public ScheduledTaskException(String msg, int id) {
		super(msg);
		
		m_id = id;
	}
	
	public int getId() {
		return m_id;
	}
	
	/**
	 * Private so that every exception thrown carries an explicit id.
	 */
	private ScheduledTaskException() {
		// Do not allow construction of an exception without an id
	}
}
