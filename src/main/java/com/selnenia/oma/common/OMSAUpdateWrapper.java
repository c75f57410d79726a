package com.selnenia.oma.common;

import com.selnenia.oma.db.JniODB;

import java.io.File;

/**
 *  Handles the updation of parameter string values to 
 *  corresponding strings in previously installed version of OMSA.
 */
public class OMSAUpdateWrapper
{
	private static int SUCCESS = 0;
	private static int FAILURE = 1;
	
	private OMALogging _logger = null;
	
	/**
	 * Constructor of the OMSAUpdateWrapper class
	 */
	OMSAUpdateWrapper()
	{
		_logger = OMALogging.getInstance();
	}
	

	/**
	 * Updates the session ini file of a previous OMSA installation
	 * @param omsaInstallDir Home path of the OMSA installation directory
	 * @return Status 
	 */
	public int updateSessionIni(String omsaInstallDir)
	{
		Inimodifier inimod = null;
		int result = FAILURE;

        if(null == omsaInstallDir)
        	return result;
		try
		{
			String path = omsaInstallDir + File.separator +
			JniODB.A_B_C_D("") + File.separator + 
			JniODB.A_B_C_D("") + File.separator + 
			JniODB.A_B_C_D("");

			_logger.write(OMALogging.cDebug,
                JniODB.A_B_C_D("")+path);

			inimod = new Inimodifier(path);

			boolean isExist = inimod.modcontwoblc(JniODB.A_B_C_D(""),
                                JniODB.A_B_C_D(""));
			
			if(false == isExist)
			{
		       inimod.appcontwoblc(JniODB.A_B_C_D(""));
			}

			inimod.flush();
	        _logger.write(OMALogging.cDebug,
                JniODB.A_B_C_D(""));
	        result = SUCCESS;
		}
		catch(Exception excp)
		{
			_logger.write(OMALogging.cError,
                JniODB.A_B_C_D("") + excp.toString());
		}
		
		return result;
	}
	
	/**
	 * This method disaplys the usage of OMSAUpdateWrapper's main
	 */
	public void printUsage()
	{
		OMALogging.getInstance().write(OMALogging.cError,
			JniODB.A_B_C_D(""));
		OMALogging.getInstance().write(OMALogging.cError,
			JniODB.A_B_C_D(""));
		OMALogging.getInstance().write(OMALogging.cError,
			JniODB.A_B_C_D(""));
		OMALogging.getInstance().write(OMALogging.cError,
			JniODB.A_B_C_D(""));
	}	

	/**
	 * Operates the update of the values in the session ini file
	 * @param argv Home path of the OMSA installation
	 */
	public static void main(String[] argv)
	{
		OMSAUpdateWrapper omsaUpdateWrapper = new OMSAUpdateWrapper();
		if(argv.length < 1)
        {
			omsaUpdateWrapper.printUsage();
            return;
        }

		int ret = FAILURE;
		ret = omsaUpdateWrapper.updateSessionIni(argv[0]);
		if(SUCCESS == ret)
		{
			OMALogging.getInstance().write(OMALogging.cInformation,
					JniODB.A_B_C_D(""));
		}
		else
		{
			OMALogging.getInstance().write(OMALogging.cInformation,
					JniODB.A_B_C_D(""));
		}
	}
}
