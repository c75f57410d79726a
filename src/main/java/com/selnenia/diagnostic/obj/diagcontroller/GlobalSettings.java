package com.selnenia.diagnostic.obj.diagcontroller;

/**
 * Holds only constants; the diagnostic modes and run modes are separate ranges that both start at
 * 0.
 */
public abstract class GlobalSettings
    {
            /**
             * Diagnostics Modes to be used for setting mode within DiagController.
             */
	public static final int DIAGMODE_CUSTOMER                                      = 0;
 	public static final int DIAGMODE_FACTORY                                       = 1;
 	public static final int DIAGMODE_BRINGUP                                       = 2;
 
          
            /**
             * Run Modes to be used for setting mode within DiagController.
             */
 	public static final int RUNMODE_SERIAL                                       = 0;
 	public static final int RUNMODE_PARALLEL                                     = 1;
 	  
  }
