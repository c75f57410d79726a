package com.selnenia.diagnostic.obj.diagcontroller;

import com.selnenia.util.OLDiagsAssert;

import java.lang.reflect.Field;

/**
 * DiagnosticControllerException is a subclass of the Exception class and is 
 * thrown out of DiagnosticController's methods if problems are encountered 
 * during parsing of the config file or other requests.  This is different 
 * than a DiagCtrlEvent, because this exception indicates that something 
 * within the DiagnosticController is not functioning and a DiagCtrlEvent 
 * indicates (most likely) that something within a given package failed 
 * and/or regarding testing.  
 * 
 * The message may hold a numeric error code; getMessage() translates it into 
 * the name of the matching constant.
 */

public class DiagnosticControllerException extends Exception {

	/**
	 * Codes must match those raised by the native controller; getMessage maps a code back to its
	 * name through these public fields by reflection.
	 */
	public static final int SUCCESS                                = 1;
    public static final int INITIALISATION_FAILED                  = 2;  
    public static final int UNABLE_TO_REGISTER                     = 3;  
    public static final int FILE_OPEN_EXCEPTION                    = 4;
    public static final int OUT_OF_RANGE                           = 5;
    public static final int UNABLE_TO_LOAD_ON_NONDELL_MACHINE      = 6;
    public static final int EV_REG_ID_NOT_FOUND                    = 7;
    public static final int TEST_OBJECT_NOT_FOUND                  = 8;
    public static final int REQUEST_OBJECT_NOT_FOUND               = 9;
    public static final int RESULT_REG_ID_NOT_FOUND                = 10;
    /**
     * Several codes share names with DiagCtrlEvent constants but not values, e.g.
     * FUNCTION_NOT_FOUND_IN_DLL is 32 here and 44 there.
     */
    public static final int CTRL_EV_REG_ID_NOT_FOUND              = 11;
    public static final int DEVICE_NOT_FOUND                       = 12;
    public static final int KEY_NOT_EXIST                          = 13;
    public static final int UNABLE_TO_ADD_TEST_REQUEST             = 14;
    public static final int INVALID_PARAMETER                      = 15;
    public static final int FILE_NOT_FOUND                         = 16;
    public static final int UNABLE_TO_ABORT_TESTS                  = 17;
    public static final int PACKAGE_INITIALIZE_FAILED              = 18;
    public static final int UNABLE_TO_CREATE_DEVICE_VECTOR         = 19;
    public static final int OBJECT_NOT_FOUND                       = 20;
    public static final int UNABLE_TO_SET_STATUS                   = 21;
    public static final int IDIAGNOSTIC_NOT_FOUND                  = 22;
    public static final int UNABLE_TO_SET_PHASE                    = 23;
    public static final int INCORRECT_PHASE                        = 24;
    public static final int UNABLE_TO_INIT_EXE_MGR_THREAD          = 25;
    public static final int UNABLE_TO_INIT_MONI_THREAD             = 26;
    public static final int ENCORE_REQUEST                         = 27;
    public static final int RESET_FAILED                           = 28;
    public static final int PACKAGE_FILE_NOT_FOUND                 = 29;
    public static final int UNABLE_TO_GET_LOCK                     = 30;
	public static final int UNABLE_TO_SET_CTRL_PHASE               = 31;
	public static final int FUNCTION_NOT_FOUND_IN_DLL              = 32;
	public static final int UNABLE_TO_GET_REQUESTID_LIST           = 33;
	public static final int DEVICE_OBJECT_NOT_FOUND                = 34;
	public static final int INVALID_MESSAGE_STRING                 = 35;
	public static final int CTRL_EVENT_REG_ID_NOT_FOUND            = 36;
	public static final int UNABLE_TO_LOAD_PACKAGE                 = 37;
	public static final int UNABLE_TO_GET_REQUEST_ID_LIST          =38;
	public static final int INVALID_VALUE_IN_CONFIG_FILE           =39;
	public static final int LOAD_LIBRARY_FAILED                    =40;
	public static final int UNABLE_TO_GET_GLOBAL_SETTINGS          = 41;
	public static final int UNABLE_TO_CREATE_RES_LOCK              = 42;
	public static final int NO_PACKAGE_ENABLED                     = 43;
	public static final int INVALID_FILE_NAME_PASSED            = 44;
	public static final int INVALID_OBJECT_PASSED                  = 45;
	public static final int INVALID_VALUE_PASSED                   = 46;
	public static final int TEST_VECTOR_IS_EMPTY                   = 47;
	public static final int MESSAGE_TYPE_NOT_PASSED                = 48;
	
	/**
	 * Every public int field added to this class, including in a subclass, takes part in the name
	 * lookup; two fields with one value resolve to whichever getFields lists first.
	 */
	public static final int LANG_ID_IS_NULL                        = 49;
	public static final int MESSAGE_TOKEN_IS_NULL                  = 50;
	public static final int INVALID_KEY_PASSED                     = 51;
	public static final int UNABLE_TO_GET_OS                       = 52;
	public static final int PACKAGE_NOT_FOUND                      = 53;
	public static final int UNABLE_TO_REMOVE_RES_LOCK              = 54;
	public static final int ABORT_ALL_ALREADY_IN_PROCESS            = 55;
	public static final int UNABLE_TO_RESET_RESOURCE_LOCK_MAP = 56;
	public static final int INVALID_STRESS_MODE = 57;
	public static final int INVALID_QIUCK_TEST_MODE = 58;
	public static final int INVALID_HALT_ON_ERROR = 59;
	public static final int INVALID_RUN_TIME = 60;
	public static final int INVALID_PASS_COUNT = 61;
/**
 * Default constructor for the DiagnosticControllerException class.
 */

    public DiagnosticControllerException() {
        super();

        
    }
    
    /**
     * The message is expected to hold the numeric code in decimal, e.g. "12" for DEVICE_NOT_FOUND.
     */
    public DiagnosticControllerException(String errorCode) {
        super(errorCode);

        
    }


	/**
	 * Returns the constant name for a numeric message, e.g. "16" becomes "FILE_NOT_FOUND"; text
	 * that is not a number, or a number matching no field, comes back as given.
	 */
	public String getMessage() {
		java.lang.reflect.Field fields[];
		int index;
		String errorCodeString = super.getMessage();
		int errorCode = -1;
		
		// parseInt also throws on a null message, so a default-constructed exception yields null
		// here.
		try
		{ 
		    // if arg values match any of these
		    errorCode = Integer.parseInt (errorCodeString);
			// deal with error in human readable form
		}
		catch (NumberFormatException e) 
		{ 
		    // or else it let it pass through
		    return errorCodeString;
		}

		Class errorClass = getClass();
		// getFields returns only public fields, inherited ones included; all the constants are
		// public, so all are searched.
		fields = errorClass.getFields();

		// search for the field value that matches the error code
		for (index = 0; index < fields.length; index++)
		{
			try
			{
				// A non-int field makes getInt throw IllegalArgumentException, which is not caught
				// here.
				if (fields[index].getInt(this) == errorCode)
				{
					return fields[index].getName();
				}
			}
			catch (IllegalAccessException e)
			{
				// do nothing at the moment
			}
		}

		return errorCodeString;
	} // end getMessage()

	/**
	 * Returns -1 when the message is not a number, after raising an assertion.
	 */
	public int getErrorCode() {
		int errorCode = -1;
		String errorCodeString = super.getMessage();
		try
		{ 
		    // if arg values match any of these
		    errorCode = Integer.parseInt (errorCodeString);
			// deal with error in human readable form
		}
		catch (NumberFormatException e) 
		{ 
		    OLDiagsAssert.raiseAssertion(e);
		}
		return errorCode;
	}

}
