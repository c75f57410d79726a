/*
 * Holds the integer status values for the controller as a whole, numbered 0 to 4.
 */
package com.selnenia.diagnostic.obj.diagcontroller;

public abstract class DiagnosticStatus
    {
            /**
             * DiagnosticStatus:  Readiness to execute a test request ( i.e. no tests executing )
             */
	public static final int STATUS_READY                                         = 0;
  	/**
  	 * This numbering is not that of TestRequestStatus, where COMPLETED is 2 rather than 1.
  	 */
  	public static final int STATUS_COMPLETED                                     = 1;
  	public static final int STATUS_EXECUTING                                     = 2;
	public static final int STATUS_SUSPENDED                                     = 3;
  	public static final int STATUS_UNKNOWN                                       = 4;
  }
