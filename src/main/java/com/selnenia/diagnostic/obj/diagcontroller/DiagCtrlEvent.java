/*
 * Declares the numeric codes that a controller event carries to the UI, layered on ResultEvent.
 * The values run from 1 to 67 without gaps or repeats, so each name maps to exactly one number and
 * back. Many names match constants in DiagnosticControllerException, but the two sets are separate
 * numberings whose values drift apart. A code must therefore be read against the class that
 * produced it.
 */
package com.selnenia.diagnostic.obj.diagcontroller;

import com.selnenia.diagnostic.obj.ResultEvent;

/**
 * This class holds Controller specific event details that will be notified to the UI
 */
public class DiagCtrlEvent extends ResultEvent
{

	/**
	 * Numbering starts at 1, so an int left at Java's default of 0 matches no code here. SUCCESS
	 * is itself one of the codes, so receiving an event does not by itself mean a failure.
	 */
	public static final int EVENTCODE_SUCCESS = 1;
	public static final int EVENTCODE_INITIALISATION_FAILED = 2;
	public static final int EVENTCODE_UNABLE_TO_REGISTER = 3;
	public static final int EVENTCODE_FILE_OPEN_EXCEPTION = 4;
	public static final int EVENTCODE_OUT_OF_RANGE = 5;
	public static final int EVENTCODE_UNABLE_TO_LOAD_ON_NONDELL_MACHINE = 6;
	public static final int EVENTCODE_EV_REG_ID_NOT_FOUND = 7;
	public static final int EVENTCODE_TEST_OBJECT_NOT_FOUND = 8;
	public static final int EVENTCODE_REQUEST_OBJECT_NOT_FOUND = 9;
	public static final int EVENTCODE_RESULT_REG_ID_NOT_FOUND = 10;
	public static final int EVENTCODE_CTRL_EV_REG_ID_NOT_FOUND = 11;
	public static final int EVENTCODE_DEVICE_NOT_FOUND = 12;
	public static final int EVENTCODE_KEY_NOT_EXIST = 13;
	public static final int EVENTCODE_UNABLE_TO_ADD_TEST_REQUEST = 14;
	public static final int EVENTCODE_INVALID_PARAMETER = 15;
	public static final int EVENTCODE_FILE_NOT_FOUND = 16;
	public static final int EVENTCODE_UNABLE_TO_ABORT_TESTS = 17;
	public static final int EVENTCODE_PACKAGE_INITIALIZE_FAILED = 18;
	public static final int EVENTCODE_UNABLE_TO_CREATE_DEVICE_VECTOR = 19;
	public static final int EVENTCODE_OBJECT_NOT_FOUND = 20;
	public static final int EVENTCODE_UNABLE_TO_SET_STATUS = 21;
	public static final int EVENTCODE_IDIAGNOSTIC_NOT_FOUND = 22;
	public static final int EVENTCODE_UNABLE_TO_SET_PHASE= 23;
	public static final int EVENTCODE_INCORRECT_PHASE = 24;
	public static final int EVENTCODE_UNABLE_TO_INIT_EXE_MGR_THREAD = 25;
	public static final int EVENTCODE_UNABLE_TO_INIT_MONI_THREAD = 26;
	public static final int EVENTCODE_ENCORE_REQUEST = 27;
	public static final int EVENTCODE_RESET_FAILED = 28;
	public static final int EVENTCODE_PACKAGE_FILE_NOT_FOUND = 29;
	public static final int EVENTCODE_UNABLE_TO_GET_LOCK=30;
	public static final int EVENTCODE_UNABLE_TO_SET_CTRL_PHASE= 31;
	/**
	 * Values agree with DiagnosticControllerException only up to 31 and diverge from here on. For
	 * example, FUNCTION_NOT_FOUND_IN_DLL is 44 below but 32 in the exception class.
	 */
	public static final int EVENTCODE_UNABLE_TO_PROCESS_TEST_REQUEST= 32;
	public static final int EVENTCODE_DISABLE_TEST= 33;
	public static final int EVENTCODE_ERROR_RECVD_AND_HALT_ON_ERROR = 34;
	public static final int EVENTCODE_UNUSUAL_STATUS_AND_HALT_ON_ERROR = 35;
	public static final int EVENTCODE_DROP_REQUEST_ON_COMPLETION = 36;
	public static final int EVENTCODE_DROP_REQUEST_ON_COMPLETION_ERROR = 37;
	public static final int EVENTCODE_UNABLE_TO_GET_OPERATING_SYSTEM =38;
	public static final int EVENTCODE_UNABLE_TO_READ_CONFIG_FILE = 39;
	public static final int EVENTCODE_UNABLE_TO_SET_GLOBAL_SETTINGS = 40;
	public static final int EVENTCODE_UNABLE_TO_CREATE_QUEUE= 41;
	public static final int EVENTCODE_UNABLE_TO_READ_CURRENT_DIR = 42;
	public static final int EVENTCODE_DEVICE_OBJECT_NOT_FOUND = 43;
	public static final int EVENTCODE_FUNCTION_NOT_FOUND_IN_DLL = 44;
	public static final int EVENTCODE_UNABLE_TO_GET_REQUESTID_LIST = 45;
	public static final int EVENTCODE_INVALID_PARAMETER_IN_INI_FILE = 46;
	/**
	 * This is 47, a value distinct from CTRL_EV_REG_ID_NOT_FOUND at 11, so a comparison against
	 * one never matches the other.
	 */
	public static final int EVENTCODE_CTRL_EVENT_REG_ID_NOT_FOUND = 47;
	public static final int EVENTCODE_INVALID_MESSAGE_STRING = 48;
	/**
	 * Likewise, 49 is distinct from INVALID_PARAMETER_IN_INI_FILE at 46.
	 */
	public static final int EVENTCODE_INVALID_PARAMETER_INI_FILE = 49;
	public static final int EVENTCODE_UNABLE_TO_LOAD_PACKAGE = 50;
	public static final int EVENTCODE_UNABLE_TO_FIND_DLL = 51;
	public static final int EVENTCODE_UNABLE_TO_GET_TEST_REQUESTID_OBJ = 52;
	public static final int EVENTCODE_RELEASE_LIBRARY_FAILED = 53;
	public static final int EVENTCODE_LOAD_LIBRARY_FAILED = 54;
	public static final int EVENTCODE_UNABLE_TO_GET_GLOBAL_SETTINGS= 55;
	public static final int EVENTCODE_UNABLE_TO_INIT_EXE_THREAD= 56;
	public static final int EVENTCODE_PACKAGE_NOT_FOUND= 57;
	public static final int EVENTCODE_NO_TEST_ENABLE_TO_EXECUTE= 58;
	public static final int EVENTCODE_ABORT_ALL_ALREADY_IN_PROCESS= 59;
	public static final int EVENTCODE_UNABLE_TO_RESET_RESOURCE_LOCK_MAP = 60;
	/**
	 * This is 61, separate from UNABLE_TO_PROCESS_TEST_REQUEST_ABORTED at 67, so the two names are
	 * not interchangeable.
	 */
	public static final int EVENTCODE_TEST_REQUEST_ABORTED = 61;
	public static final int EVENTCODE_INVALID_STRESS_MODE = 62;
	public static final int EVENTCODE_INVALID_QIUCK_TEST_MODE = 63;
	public static final int EVENTCODE_INVALID_HALT_ON_EEROR = 64;
	public static final int EVENTCODE_INVALID_RUN_TIME = 65;
	public static final int EVENTCODE_INVALID_PASS_COUNT = 66;
	/**
	 * 67 is the highest code, and a new code needs a number not yet used here to keep the
	 * name-to-value mapping one-to-one.
	 */
	public static final int EVENTCODE_UNABLE_TO_PROCESS_TEST_REQUEST_ABORTED =67;

}
