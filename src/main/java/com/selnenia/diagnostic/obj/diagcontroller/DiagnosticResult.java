package com.selnenia.diagnostic.obj.diagcontroller;

/**
 * Result codes ordered by severity: passed, unusual status, failed.
 */
public abstract class DiagnosticResult
    {
            /**
             * Test Results to be used for setting result data into <code>TestResult </code> object.
             */
	public static final int TESTRESULT_PASSED                                    = 0;
  	public static final int TESTRESULT_UNUSUAL_STATUS                            = 1;
  	public static final int TESTRESULT_FAILED                                    = 2;
  }
