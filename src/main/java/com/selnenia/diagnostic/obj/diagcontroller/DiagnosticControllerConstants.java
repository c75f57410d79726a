package com.selnenia.diagnostic.obj.diagcontroller;

/**
 * Holds only constants; abstract so it is never instantiated.
 */
public abstract class DiagnosticControllerConstants
    {
            /**
             * Debug Level Constants to be used for setting debug level within 
             * DiagController.
             */
	public static final int DEBUGLEVEL_DIAG_NO                                   = 0;
	/**
	 * Levels rise with verbosity, from 0 (none) to 3 (information).
	 */
	public static final int DEBUGLEVEL_DIAG_ERROR                                = 1;
	public static final int DEBUGLEVEL_DIAG_WARNING                              = 2;
	public static final int DEBUGLEVEL_DIAG_INFORMATION                          = 3;
  }
