package com.selnenia.omaha.ui.command;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.oma.cliplugins.AOMACLIPlugin;
import com.selnenia.oma.cliplugins.CLIPCmdResponse;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;
import com.selnenia.util.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <p>Execution command class for the omdiag CLI Plug-in.</p>
 * <p>The format of command for executing diagnostics is as given below:</p>
 * <pre>
 * omdiag &lt;package&gt;  [--device=n|n-m|all] [--passes=n] [--time=n] [--quicktest] [--haltonerror]
 * </pre>
 * <p>The sub commands system, chassis and storage are rejected as invalid commands.</p>
 */
public class CLIPExecute extends AOMACLIPlugin
{

    private DiagnosticSettings m_diagSettings = null;
    private BaseOMSADiagnosticSession m_diagnosticsession = null;

    private final String DATABRIDGE_CLASSNAME = "com.selnenia.oldiags.OMOLDIAGSDataBridge";
    private final String OMA_USER_MASK = "OLDiags";

    private final String CLI_OLCLP_XSL = "olhlp.xsl";
    private final String CLI_DIAG_RESULT_XSL = "olrslt.xsl";

    private String cliSubCmd, cliDeviceValue, cliIterationValue, cliTimeValue,
                   cliQuickTestValue, cliHaltOnErrorValue, userInfo;
    private Properties properties;
    private ArrayList deviceList;
    // log object using which
    // the log messages are logged
    private ILog log;

    private int jobId = -1;

    /**
     * Loads the message texts from the properties file. A missing or unreadable file is only
     * logged, so later getProperty calls return null and error messages then carry null text.
     */
    public CLIPExecute()
    {
        super();

		// Set before any diagnostic work, so code running in this JVM can tell it was started by
		// the CLI.
		System.setProperty("oldiags.clijvm", "true");
		
        // Initialize the log
        log = DiagnosticEngine.getLog();
        properties = new Properties();
        File prop_file = new File(DiagnosticEngine.getResourceBundle().getString("DIAGNOSTICCLIPROPERTIES"));

        try ( FileInputStream propStream = new FileInputStream( prop_file ) )
        {
            properties.load( propStream );
        }
        catch ( Exception e )
        {
            log.println("CLIPExecute() DiagCli.properties file not found/read : " + e.toString(), 95);
        }


    }

    /**
      * Function that returnes the minimum rights required for a specific command.
      *
      * @return required rights by the command
      */
    @Override
    public int getRequiredUserRights(String[] nvPair)
    {
        // Every omdiag request asks for the same rights level, whatever the arguments.
        return 3;
    }

    /**
     * The CLIP entry point from API.
     *
     * @param   nvPair Command string sent by API containing CLIP name-value pairs
     *                 to be used by the CLIP.
     *
     * @return  The response object holding the XML output and the return code.
     */

    @Override
    public CLIPCmdResponse sendRequest(String[] nvPair)
        throws InvalidRequestException
    {
        log.println( "Called CLIPExecute.sendRequest():  ", 97 );

        // get user info.
        userInfo = getUserInfo(nvPair);
        log.println( "DOMAIN userinfo - " + userInfo, 97 );

        // The sub command is lowercased with a fixed locale so that the package comparisons below
        // do not depend on the default locale.
        cliSubCmd         = getSubCmd(nvPair).toLowerCase(Locale.ENGLISH);
        cliDeviceValue    = getParamValueByName(nvPair, "device");
        cliIterationValue = getParamValueByName(nvPair, "passes");
        cliTimeValue      = getParamValueByName(nvPair, "time");
        cliQuickTestValue = getParamValueByName(nvPair, "quicktest");
        cliHaltOnErrorValue = getParamValueByName(nvPair, "haltonerror");

        
        // display help when it is requested
        if(isUsageHelp(nvPair))
        {
            // Help is checked before any validation, so a help request with bad parameters still
            // gets usage output.
            return processHelpCommand(nvPair);
        }
    

        // "system", "chassis" and "storage" are rejected as invalid commands
	
		if( cliSubCmd.equalsIgnoreCase("system") || cliSubCmd.equalsIgnoreCase("chassis") || cliSubCmd.equalsIgnoreCase("storage"))
		 {
			 log.println("CLIPExecute.sendRequest(): Returning errorMsgInvalid Command", 95);
			 // These three names would otherwise be looked up as packages, so they are rejected
			 // before any session is created.
			 return exitClip(properties.getProperty("INVALID_CMD"), CLI_DIAG_RESULT_XSL,2);
		 }

        // Validation runs before the settings are built, so an error in passes or time never
        // reaches DiagnosticSettings.
        try
        {
            // Function does input validation for the input parameters provided by the user
            validateInputParams(nvPair);
            m_diagSettings  = new DiagnosticSettings();
            m_diagSettings.setNoOfPasses(cliIterationValue);
            m_diagSettings.setRunTime(cliTimeValue);
            m_diagSettings.setQuickTestMode(cliQuickTestValue);
            m_diagSettings.setHaltOnError(cliHaltOnErrorValue);

        }
        //All the exception messges will be thrown from the validateInputParams function
        catch (IllegalArgumentException errorMessage)
        {
            log.println("CLIPExecute.sendRequest(): Throwing error"+errorMessage.getMessage(), 95);
            // Every validation failure becomes an error response with code 2 rather than an
            // exception thrown to the caller.
            return exitClip(errorMessage.getMessage(), CLI_DIAG_RESULT_XSL,2);
        }

        // The job id is the hash of the millisecond time string, so it can be negative, and two
        // requests in the same millisecond get the same id.
        jobId = Long.toString(System.currentTimeMillis()).hashCode();

        m_diagnosticsession = new BaseOMSADiagnosticSession(
                java.util.Locale.ENGLISH, userInfo, jobId, true);

        //checks whether the DEVICE is present
        boolean devicePresent = isDevicePresent(m_diagnosticsession);

        //Display the "device not found"error message, if PACKAGE is not present
        if(!devicePresent)
        {
            // The message is built by plain concatenation, for example "DEVICE_NOTFOUND text" +
            // "cpu".
            StringBuffer xmlOutputString = new StringBuffer(properties.getProperty("DEVICE_NOTFOUND"));
            xmlOutputString.append(cliSubCmd.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
            return exitClip(xmlOutputString.toString(), CLI_DIAG_RESULT_XSL, 2);
        }

        // Calling selectTestableDeviceTestPairsForCLI() function
        ArrayList validList = new ArrayList();
  
        // deviceList is filled by validateInputParams. An empty list means all devices.
        m_diagnosticsession.selectTestableDeviceTestPairsForCLI(
                cliSubCmd, deviceList, null, m_diagSettings,  validList);
        
        StringBuffer xmlOutBuffer = new StringBuffer();
        runTests(xmlOutBuffer);
        if (xmlOutBuffer.length() == 0)
        {
            return exitClip(properties.getProperty("NO_RESULTS"), CLI_DIAG_RESULT_XSL, 2);
        }

        // identify devices not present
        xmlOutBuffer.append(identifyDevicesNotPresent(validList));

        log.println("CLIPExecute.sendRequest(): CLI Application Returned Successfully!", 97);

        // Return CLIPCmdResult response object
        return exitClip(xmlOutBuffer.toString(), CLI_DIAG_RESULT_XSL, 0);
    }

    @Override
	public void destroyCLIP()
    {
        if(m_diagnosticsession != null)
        {
            log.println("CLIPExecute.destroyCLIP() : Destroying diagnostic session", 97);
            // The session exists only after sendRequest or processHelpCommand has created it,
            // hence the null check.
            m_diagnosticsession.cleanup();
        }
    }


    /**
     * Queues the selected tests, polls until the bridge reports AllComplete=true, and appends the
     * result XML to the buffer. Returns the device indexes listed in ValidDeviceIndexList.
     */
    private ArrayList runTests(StringBuffer xmlOutBuffer)
    {
        log.println("CLIPExecute.runTests(): JobID = " + jobId, 97);

        String[] statusCmd;

        String xmlResultRetval = null;
        OLCLIXMLParser resultParser = null;

        try
        {
            DataBridgeBroker dbBroker = DataBridgeBroker.getInstance();
            IOMADataBridge oldDataBridge = dbBroker.getDataBridge(
                    DATABRIDGE_CLASSNAME);

            String[] queueCmd = {"omacmd=queueSelectedTests",
                                "omausrmask="+OMA_USER_MASK,
                                "omausrinfo="+OMA_USER_MASK};

            oldDataBridge.sendCmd(queueCmd, m_diagnosticsession);

            //The time interval of 2 seconds is given to ensurre that the execution is started properly
            Thread.sleep(2000);

            String[] overallStatusCmd = {"omacmd=getCliOverallStatus",
                                "jobid="+jobId};

            
            // No timeout: the loop ends only on AllComplete=true, on an exception, or on process
            // exit in checkForFatalOobStatus.
            while (true) // wait till all tests done
            {
                // The status string contains AllComplete=true or AllComplete=false
                String overallStatus = oldDataBridge.sendCmd(overallStatusCmd, m_diagnosticsession);

                checkForFatalOobStatus(overallStatus);

                if (overallStatus != null)
                {
                    // A status with neither marker, or a null status, just waits another cycle.
                    if (overallStatus.indexOf("AllComplete=false") != -1)
                    {
                        // wait, some test is left to run
                        System.out.print(".");
                    }
                    else if(overallStatus.indexOf("AllComplete=true") != -1)
                    {
                        log.println("CLIPExecute.runTests(): Completion string = " +
                                overallStatus, 97);
                        statusCmd = new String[]{
                            "omacmd=getCliResult",
                            "omausrmask=" + OMA_USER_MASK,
                            "omausrinfo=" + OMA_USER_MASK,
                            "jobid=" + jobId};

                        xmlResultRetval = oldDataBridge.sendCmd(statusCmd, m_diagnosticsession);
                        log.println("CLIPExecute.runTests(): xml result = " +
                                xmlResultRetval, 97);
                        
                        checkForFatalOobStatus(xmlResultRetval);
                        break; // all tests are done running
                    }
                }

                // Polls every 3 seconds.
                Thread.sleep(3*1000);
            }
        }
        catch(Exception e)
        {
            log.println("CLIPExecute.runTests(): " + e.getMessage(), 95);
        }

        // If polling failed, xmlResultRetval is still null and nothing is appended.
        if (xmlResultRetval != null) xmlOutBuffer.append(xmlResultRetval);
 
        ArrayList validList = new ArrayList();
        try
        {
            String validIndexes = XMLUtils.getElementNodeValue(
                xmlResultRetval, "ValidDeviceIndexList", null);
            log.println("CLIPExecute.runTests(): ValidDeviceIndexList = " + validIndexes, 97);

            if( validIndexes != null && !"".equals(validIndexes) )
            {
                StringTokenizer tokenizer = new StringTokenizer( validIndexes, ",") ;

                while(tokenizer.hasMoreTokens())
                {
                    // A token that is not a number stops the parse, and the indexes gathered so
                    // far are kept.
                    validList.add(new Integer(tokenizer.nextToken()));
                }
            }
        }
        catch (Exception ex)
        {
            log.println("CLIPExecute.runTests(): " + ex.getMessage(), 95);
        }

        return validList;
    }

    /**
     * Function to check for the return status to the input query to server. If this response is fatal
     * ("OOB_Fatal_Status") then the execution is terminated.
     *
     * @param retStr Return string from server
     */
    private void  checkForFatalOobStatus(String retStr)
    {
        // A fatal status ends the whole JVM with exit code -1. No response object is returned and
        // destroyCLIP is not called.
        if ((retStr != null) && retStr.startsWith("OOB_Fatal_Status"))
        {
            log.println("CLIPExecute.checkForFatalOobStatus() : Fatal status returned. Exiting process. " + retStr, 97);

            // get the actual reason for termination.
            int idx = retStr.indexOf("=");
            // Everything after the first '='. With no '=', idx is -1 and the whole string is
            // printed.
            String userMessage = retStr.substring(idx+1);

            System.out.println("\r\n");
            System.out.println(userMessage);

            System.exit(-1);
        }

    }

    /**
     * For the plain omdiag command, usage is returned directly. For a package command, usage is
     * shown only if the package exists.
     */
    private CLIPCmdResponse processHelpCommand(String[] nvPair)
    {
        if (getCmd(nvPair).equalsIgnoreCase("omdiag"))
        {
            return setRespObjUsageXML(cliSubCmd,nvPair , CLI_OLCLP_XSL);
        }
        else
        {
            jobId = Long.toString(System.currentTimeMillis()).hashCode();

            m_diagnosticsession = new BaseOMSADiagnosticSession(
                java.util.Locale.ENGLISH, userInfo, jobId, true);
            
            //checks whether the DEVICE is present
            boolean devicePresent = isDevicePresent(m_diagnosticsession);

            //displays the appropriate message, if DEVICE is present  or not
            if(devicePresent)
            {

                return setRespObjUsageXML(cliSubCmd, nvPair, CLI_OLCLP_XSL);
            }
            else
            {
                if (showNVPairs(nvPair))
                {
                    StringBuffer xmlOutputString = new StringBuffer(properties.getProperty("DEVICE_NOTFOUND"));
                    xmlOutputString.append(cliSubCmd.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
                    return exitClip(xmlOutputString.toString(), CLI_DIAG_RESULT_XSL, 2);
                }
                else
                {
                    // The caller receives a null response when the package is missing and no
                    // name-value pairs are shown.
                    return null;
                }
            }
        }
    }


    private boolean isDevicePresent(BaseOMSADiagnosticSession diagnosticSession)
    {
        log.println("isDevicePresent method is called to validate the presence of device", 97);
        String m_mnemonicArray[];
        boolean devicePresent = false;

        // The match is case-insensitive against every package mnemonic the session reports.
        m_mnemonicArray = diagnosticSession.getAllPackageMnemonics(); //returns the array of mnemonic

        for(int i = 0; i<m_mnemonicArray.length; i++)
        {
            if(this.cliSubCmd.equalsIgnoreCase(m_mnemonicArray[i]))
            {
                devicePresent = true;
                break; //break for loop
            }
        }

        return devicePresent;
    }


    /**
     * Function to check whether the user entered parameter string in correct format or not.
     * @param nvPair - Name value pair passed by the calling function
     */
    private String verifyParameters(String[] nvPair)
    {
        log.println("In verifyParameters method ", 97);
        String[] commands = {"device", "passes", "time", "quicktest", "haltonerror"};
        int nVStartIndex = 2, val;
        String paramName = null;
        boolean matched;


        // The first two entries are skipped; the scan starts at index 2.
        for(int index=nVStartIndex; index < nvPair.length; index++)
        {
            matched = false;

            StringTokenizer paramTokenizer = new StringTokenizer(nvPair[index], "=");
            paramName = paramTokenizer.nextToken();

            // Parameters from clpusrmask onward are not user input, so the scan stops there.
            if(paramName.equals("clpusrmask")) break;

            for (val = 0; val < commands.length; val++)
            {
                if (commands[val].equalsIgnoreCase(paramName))
                {
                    matched = true;
                    break;
                }
            }

            if(matched == false ) return paramName;
        }

        // If the array has no clpusrmask entry, this is the last name scanned, or null when there
        // are fewer than 3 entries.
        return paramName;
    }


    private void validateInputParams(String[] nvPair)
    {
        log.println( "CLIPExecute.validateInputParams() :",97);

        // passes and time cannot be given together.
        if(cliTimeValue != null && cliIterationValue != null)
        {
            IllegalArgumentException errorMsg = new IllegalArgumentException(properties.getProperty("PASSESTIME_MESSAGE"));
            log.println("CLIPExecute.validateInputParams(): Throwing error" + errorMsg.getMessage(), 95);
            throw errorMsg;
        }

        // validates and  returns the device parameters specified by the user
        populateDeviceVector(cliDeviceValue);

        String  errorParam = verifyParameters(nvPair);
        //Exception will be thrown when an unrecognized parameter is found
        if (!errorParam.equalsIgnoreCase("clpusrmask"))
        {
            Object[] formatArray = {new String(errorParam)};
            IllegalArgumentException errorMsg  = new IllegalArgumentException(MessageFormat.format(properties.getProperty("UNRECOGNIZED"), formatArray));
            log.println("CLIPExecute.validateInputParams(): Throwing error" + errorMsg.getMessage(), 95);
            throw errorMsg;
            }
        }


    /**
     * Builds a BadDevice element that lists the requested indexes not in validList. For example,
     * requested 1,2,5 with valid 1,2 gives display="5". An empty list gives display="".
     */
    private StringBuffer identifyDevicesNotPresent(ArrayList validList)
    {
		// Lists the requested devices that are not contained in validList.

		log.println( "CLIPExecute.displayWaringMessages(): ", 97);
		StringBuffer deviceNotSupported = new StringBuffer("<BadDevice display=\"");
		for(int i=0; i<deviceList.size(); i++)
	{
	if(!validList.contains(deviceList.get(i)))
	{
		deviceNotSupported.append(deviceList.get(i).toString());
		deviceNotSupported.append(",");
	}
	}
		if (deviceNotSupported.toString().endsWith(","))
	{
	// Removes the trailing comma left by the loop.
	deviceNotSupported.deleteCharAt(deviceNotSupported.length()-1);
	}
    
		deviceNotSupported.append("\"></BadDevice>");
    
		return deviceNotSupported;
	}

    /**
     * Function to retutn appropriate message to the user based upon the command passed in
     *
     * @param msgToken String passed by the calling function by its respective calling function
     * @param clp_Command_Arg - Name value pair passed by the calling function
     * @param msgXSLFileName String the XSL sheet path
     * @return CLIPCmdResponse CLIP command
     */
    private CLIPCmdResponse setRespObjUsageXML(String msgToken, String clp_Command_Arg[], String msgXSLFileName) {
        log.println("CLIPExecute.setRespObjUsageXML(): Message String - "+msgToken, 97);
        
        CLIPCmdResponse clipResponse = new CLIPCmdResponse();
        clipResponse.dataBufType = 21;
        
        //Shortening of OMCLI command
        int size = cliSubCmd.length();
        // The sub command shown in the usage XML is cut to at most 15 characters.
        if (size>15)
        {
            size = 15;
        }
        
        clipResponse.pDataBuf = "<OMA>";
        clipResponse.pDataBuf += "<CLIMsgString>" + msgToken + "</CLIMsgString>";
        clipResponse.pDataBuf += "<CLIShowNVPairs>"+showNVPairs(clp_Command_Arg)+"</CLIShowNVPairs>";
        clipResponse.pDataBuf += "<CLISubCommand>"+ cliSubCmd.substring(0,size) + "</CLISubCommand>";
        clipResponse.pDataBuf +="</OMA>";

        clipResponse.styleBufType = 32;
        clipResponse.pStyleBuf = getXSLDocPath("oldiags", "cli", msgXSLFileName);
        clipResponse.dataType = 42;
        clipResponse.retCode = 0;

        return clipResponse;
    }

    /**
     * Function to return the output of the function taking into account the type of reply
     * i.e. XML or HTML
     *
     *
     * @param xmlOutputString Either help message or error message.
     * @param xslOutputFile The xsl format for the XML data.
     * @param returnedCode Returns the success or failure of the  command.
     * @return CLIPCmdResponse
     */
    private CLIPCmdResponse exitClip(String xmlOutputString, String xslOutputFile, int returnedCode)
    {
        StringBuffer resultXml;
        if (returnedCode == 0)
        {
            resultXml = new StringBuffer("<OMA>");
            resultXml.append(xmlOutputString).append("</OMA>");
        }
        else
        {
            // Error text goes into an XML attribute without escaping, so quotes in the message
            // would break the XML.
            resultXml = new StringBuffer("<OMA><Error display=\"");
            resultXml.append(xmlOutputString).append("\"></Error></OMA>");
        }

        CLIPCmdResponse clipResponse = new CLIPCmdResponse();
        clipResponse.dataBufType = 21;
        clipResponse.pDataBuf = resultXml.toString();
        clipResponse.styleBufType = 32;
        clipResponse.pStyleBuf = getXSLDocPath("oldiags", "cli", xslOutputFile);
        clipResponse.dataType = 41;
        clipResponse.retCode = returnedCode;
        return clipResponse;
    }

    /**
     * Method to populate the vector with the list of devices to be tested.
     * The parameter string specification defined for devices are as follows:
     * "index,index,index" or "index-index" or "all", which can be located inside the string.
     * The range is specified as begin-end.
     */
    private boolean populateDeviceVector(String cliParam)
    {
        log.println("CLIPExecute.populateDeviceVector(): CliParam "+ cliParam, 97);
        String errorString   = properties.getProperty("DEVICE_MESSAGE");
        // A fresh list on each call, so a previous request's devices never carry over.
        this.deviceList = new ArrayList();

        // If cliParam is equal to null this means do all devices so we
        // just return true
        if ( cliParam == null || cliParam.trim().equalsIgnoreCase("all"))
        {
            //The device list stays empty in this case
            return true;
        }
        else if( cliParam.trim().equals("") )
        {
            throw new IllegalArgumentException(errorString);
        }

        // Now we will parse cliParam to look for entries
        StringTokenizer st = new StringTokenizer(cliParam, ",");

        // For each token in cliParam
        while(st.hasMoreTokens())
        {
            try
            {
                Integer x;
                Integer y;
                String s =  st.nextToken().trim();

                if (s.indexOf("-") >= 0)
                {
                    // We know that this is a range of devices ie 4-7
                    x = new Integer(s.substring(0, s.indexOf("-")).trim());
                    // For "4-7", x is 4 and y is 7. "-3" has an empty start and fails to parse.
                    y = new Integer(s.substring(s.indexOf("-") + 1, s.length()).trim());
                }
                else
                {
                    // This is a specific device ie 3
                    y = new Integer(s);
                    x = new Integer(s);
                }

                // Negative indexes and reversed ranges such as "7-4" are rejected.
                if ((x.intValue() < 0) || (y.intValue() < 0) || (x.intValue() > y.intValue()))
                    throw new IllegalArgumentException(errorString);
                else
                {

                    // We got ok input, so parse it
                    for (int cnt = x; cnt <= y.intValue(); cnt++)
                    {
                        Integer ival = new Integer(cnt);
                        //Avoids duplicates
                        if(this.deviceList.contains(ival))
                        {
                            // An overlap such as "1-3,2" is an error, not something silently
                            // merged.
                            log.println("CLIPExecute.populateDeviceVector(): Throwing error" + errorString, 95);
                            throw new IllegalArgumentException(errorString);
                        }
                        this.deviceList.add(ival);                        
                    }
                }
            }
            catch (Exception e)
            {
                // Every failure, including NumberFormatException, is reported with the same device
                // message.
                throw new IllegalArgumentException(errorString);
            }
        }
        return true;
    }
}
