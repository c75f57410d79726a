package com.selnenia.omaha.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.log.IUserLog;
import com.selnenia.diagnostic.engine.log.text.TextFileLog;
import com.selnenia.diagnostic.engine.log.xml.XMLFileLog;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.DeviceTestPair;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.diagnostic.obj.IDevice;
import com.selnenia.diagnostic.obj.ITest;
import com.selnenia.diagnostic.obj.ITestRequest;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestRequest;
import com.selnenia.diagnostic.obj.XMLSerializationFilter;
import com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask;
import com.selnenia.diagnostic.scheduler.SchedulerSettings;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.util.rmi.RMIUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * OMOLDIAGSRemoteDataBridge is the remote class for OMOLDIAGS. It contains methods and commands
 * used to access and modify the session data. It implements {@link IOMOLDIAGSRemoteDataBridge}.
 */
public class OMOLDIAGSRemoteDataBridge extends UnicastRemoteObject implements IOMOLDIAGSRemoteDataBridge, IProgressPool {
    private SessionManager m_sessMgr;
    protected boolean m_isEnumerating = false;
    protected int m_percentcomplete = -1;

    private final String genericSchedulerError = "SCHEDULER_ERROR";
    private final String genericSchedulerErrorXML = "<Status><MessageType>ERROR</MessageType><MessageDetails index=\"1\">" + genericSchedulerError + "</MessageDetails></Status>";
    private final String RUNNINGTEST_FILTER = "-[RUNNINGTEST]-";
    private ThreadGroup progressThreadGroup;

    public OMOLDIAGSRemoteDataBridge() throws RemoteException {

        super();
        m_sessMgr = new SessionManager();
        progressThreadGroup = DiagnosticEngine.getProgressThreadGroup();

    }

    /**
     * Removes the {@link IDiagProgress} from the session list.
     * @param userId The user owning the progress thread.
     * @param sessionId The session owning the progress thread.
     * @param progressThread The progress thread to remove.
     * @return The result reported by the session manager.
     */
    public synchronized boolean removeProgressThread(String userId, String sessionId, IDiagProgress progressThread) {
        return m_sessMgr.removeProgressThread(userId, sessionId, progressThread);
    }

    /**
     * Stores the result in the local cache, if the result and session id are given.
     * @param userId The user owning the result.
     * @param sessionId The session owning the result.
     * @param result The result to store.
     * @return false if the result or session id is missing, otherwise the result reported by the session manager.
     */
    public synchronized boolean storeCompletedResult(String userId, String sessionId, Result result) {
        // Precondition cannot be inserted into memory store, reject.
        if(result == null || sessionId == null || "".equals(sessionId)) {
            return false;
        }

        return m_sessMgr.storeCompletedResult(userId, sessionId, result);
    }

    /**
     * sendCmd is the main method used to send commands. It is called with a name-value pair of commands
     * and the {@link BaseOMSADiagnosticSession}. It chooses the appropriate method in which to send the command to.
     * @param nvPair The name-value pair containing the command(s) to be sent.
     * @param diagnosticsession The current session.
     * @return The collection object that contains the commands result or updated {@link BaseOMSADiagnosticSession}. Specifically, it contains an XML String containing the command results to be parsed by the sender.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    public synchronized Collection sendCmd(String nvPair[], BaseOMSADiagnosticSession diagnosticsession) throws InvalidRequestException, RemoteException {

        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.sendCmd(String[] nvPair<="+nvPair.length+">)");
        if(!m_sessMgr.isInitialized()) {
            // Will initialize if not already initialized.
            m_sessMgr.initializeProxySessions();
        }

        synchronized(diagnosticsession) {
            if(!m_sessMgr.hasInStore(diagnosticsession.getSessionId())) {
                OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.sendCmd() : Adding session with id - " + diagnosticsession.toString() + " to valid sessions store");
                m_sessMgr.storeSession(diagnosticsession);
            }

            StringTokenizer tokenizer = null;

            for (int index = 0; index < nvPair.length; index++)
            {
                OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.sendCmd(): nvPair["+index+"]<="+nvPair[index]+">");
                if (nvPair[index].indexOf("omacmd") != -1)
                {
                    tokenizer = new StringTokenizer(nvPair[index], "=");
                }
            }

            if (tokenizer == null)
            {
                throw new InvalidRequestException ("No OMACMD key found!");
            }

            String cmdname = null;
            String cmdvalue = null;
            while (tokenizer.hasMoreTokens())
            {
                if (cmdname == null)
                {
                    cmdname = tokenizer.nextToken();
                }
                else
                {
                    cmdvalue = tokenizer.nextToken();
                }
            }
            Collection retval = new Vector();



            try
            {
                if (cmdvalue.equalsIgnoreCase("getCliOverallStatus"))
                {
                    retval.add(getCliOverallStatus(diagnosticsession, nvPair));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("getCliResult"))
                {
                    retval.add(getCliResult(diagnosticsession, nvPair));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("getApplicationSettings"))
                {
                    retval.add(getApplicationSettings(diagnosticsession));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("setApplicationSettings"))
                {
                    retval.add(setApplicationSettings(diagnosticsession, nvPair));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("getAdvancedSettings"))
                {
                    retval.add(getAdvancedSettings(diagnosticsession, nvPair));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("setAdvancedSettings"))
                {
                    retval.add(setAdvancedSettings(diagnosticsession, nvPair, retval));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("getResultHistoryLog"))
                {
                    retval.add(getResultHistoryLog(diagnosticsession));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("clearResultHistoryLog"))
                {
                    retval.add(clearResultHistoryLog(diagnosticsession));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("getDiagDiff"))
                {
                    retval.add(getDiagDiff(diagnosticsession));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("clearDiagDiff"))
                {
                    retval.add(clearDiagDiff(diagnosticsession));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("getDiffHistoryLog"))
                {
                    retval.add(getDiffHistoryLog(diagnosticsession));
                    return retval;
                }
                if (cmdvalue.equalsIgnoreCase("clearDiffHistoryLog"))
                {
                    retval.add(clearDiffHistoryLog(diagnosticsession));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getOMSAWelcomeXML"))
                {
                    retval.add(getOMSAWelcomeXML(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getSummary"))
                {
                    retval.add(getSummary(diagnosticsession));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getStatus"))
                {
                    retval.add(getStatus(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("abortTests"))
                {
                    retval.add(abortTests(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getHelpByPackageName"))
                {
                    retval.add(getHelpByPackageName(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getTestCollection"))
                {
                    retval.add(getTestCollection(diagnosticsession));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getDevicesByComponentGroup"))
                {
                    retval.add(getDevicesByComponentGroup(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getTestsByComponentGroup"))
                {
                    retval.add(getTestsByComponentGroup(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getDevicesByDeviceClass"))
                {
                    retval.add(getDevicesByDeviceClass(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getTestsByDeviceClass"))
                {
                    retval.add(getTestsByDeviceClass(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getCurrentSelection"))
                {
                    retval.add(getCurrentSelection(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("queueSelectedTests"))
                {
                    retval.add(queueSelectedTests(diagnosticsession));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("addTestsToSelection"))
                {
                    retval.add(addTestsToSelection(diagnosticsession, nvPair, retval));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("clearSelectedTests"))
                {
                    retval.add(clearSelectedTests(diagnosticsession, retval));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("removeSelectedTest"))
                {
                    retval.add(removeSelectedTest(diagnosticsession, nvPair, retval));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("addDeviceTestPairToSelection"))
                {
                    retval.add(addDeviceTestPairToSelection(diagnosticsession, nvPair, retval));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("clearCompletedTests"))
                {
                    retval.add(clearCompletedTests(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("suspendTests"))
                {
                    retval.add(suspendTests(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("resumeTests"))
                {
                    retval.add(resumeTests(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getDevicesByPackage"))
                {
                    retval.add(getDevicesByPackage(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getTestsByPackage"))
                {
                    retval.add(getTestsByPackage(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("enumerateAll"))
                {
                    retval.add(enumerateAll(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getEnumerationProgress"))
                {
                    retval.add(getEnumerationProgress(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getRegisteredTasks")){
                    retval.add(getRegisteredTasks(diagnosticsession, nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("scheduleTask")){
                    retval.add(scheduleTask(diagnosticsession,nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("unscheduleTask")){
                    retval.add(cancelTask(diagnosticsession,nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("cancelAllTask")){
                    retval.add(cancelAllTask(diagnosticsession,nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getTaskDetails")){
                    retval.add(getTaskDetails(diagnosticsession,nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("reScheduleTask")){
                    retval.add(reScheduleTask(diagnosticsession,nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("getWelcome")){
                    retval.add(getWelcome(diagnosticsession,nvPair));
                    return retval;
                }
                if(cmdvalue.equalsIgnoreCase("setWelcome")){
                    retval.add(setWelcome(diagnosticsession,nvPair));
                    return retval;
                }
                throw new InvalidRequestException("Unsupported command!");
            }
            catch (Exception e) {
                OMALogging.getInstance().write(OMALogging.cError, "OMOLDIAGSRemoteDataBridge.sendCmd(): Uncaught exception " + e.getMessage());
                DiagnosticEngine.getLog().println("OMOLDIAGSRemoteDataBridge.sendCmd(): Uncaught exception " + e.getMessage(), 95);
                PrintWriter writer = ((TextFileLog) DiagnosticEngine.getLog()).getPrintWriter();
                if(writer != null) {
                    e.printStackTrace(writer);
                    writer.flush();
                }
                else {
                    OMALogging.getInstance().write(OMALogging.cError, "OMOLDIAGSRemoteDataBridge.sendCmd(): Exception PrintWriter null");
                    DiagnosticEngine.getLog().println("OMOLDIAGSRemoteDataBridge.sendCmd(): Exception PrintWriter null", 95);
                }
                throw new InvalidRequestException("OMOLDIAGSRemoteDataBridge.sendCmd(): Uncaught exception " + e.getMessage());
            }
        }
    }

    private String getApplicationSettings(BaseOMSADiagnosticSession diagnosticsession)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getApplicationSettings(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        StringBuffer buffer = new StringBuffer();
        buffer.append("<AppSettings>");
        buffer.append("<LogFileSetting>");
        buffer.append("<Type>History</Type>");
        buffer.append("<Size unit=\"MB\">");
        buffer.append(DiagnosticEngine.getResultLog().getMaxFileSizeKB() / 1024L);
        buffer.append("</Size>");
        buffer.append("</LogFileSetting>");
        buffer.append("<LogFileSetting>");
        buffer.append("<Type>DiagDiff</Type>");
        buffer.append("<Size unit=\"MB\">");
        buffer.append(DiagnosticEngine.getDiagDiffLog().getMaxFileSizeKB() / 1024L);
        buffer.append("</Size>");
        buffer.append("</LogFileSetting>");

        buffer.append("<SystemAlertSetting>");
        buffer.append(DiagnosticEngine.hasSystemAlert());
        buffer.append("</SystemAlertSetting>");
        buffer.append("<TestAlertSettings>");
        buffer.append(DiagnosticEngine.hasTestAlerts());
        buffer.append("</TestAlertSettings>");
        buffer.append("<EmailAlertSettings>");
        buffer.append(DiagnosticEngine.hasEmailAlerts());
        buffer.append("</EmailAlertSettings>");

        buffer.append("<RMIRegistryPortSetting>");
        buffer.append(RMIUtils.getRMIRegistryPort());
        buffer.append("</RMIRegistryPortSetting>");

        buffer.append("<MaxCompletedTests>");
        buffer.append(DiagnosticEngine.getMaxCompletedDisplay());
        buffer.append("</MaxCompletedTests>");

        buffer.append("<ResultStoreTimeout>");
        buffer.append(DiagnosticEngine.getMaxMemoryStoreMins());
        buffer.append("</ResultStoreTimeout>");

        buffer.append("<WelcomePageDisplay>");
        buffer.append(DiagnosticEngine.hasDisplayWelcome());
        buffer.append("</WelcomePageDisplay>");

        buffer.append("</AppSettings>");
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getApplicationSettings() returning :" + buffer.toString());
        return buffer.toString();

    }

    /**
     * Method to be invoked when application settings configuration is changed. For example, maximum results to store in cache,
     * maximum number of completed tests to display.
     * @param diagnosticsession {@link BaseOMSADiagnosticSession} in order to send information regarding the session's state.
     * @param nvPair Name - value pair to insert data into.
     * @return A String containing a status of how saving the settings executed.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String setApplicationSettings(BaseOMSADiagnosticSession diagnosticsession, String nvPair[]) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.setApplicationSettings(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        boolean rebootFlag = false;
        String[] paramNames = new String[] {
            "ResultHistoryValue", "DiffHistoryValue", "SystemAlertValue", "TestAlertsValue", "EmailAlertsValue", "RMIRegistryPortValue",
            "MaxCompletedTestsValue", "ResultStoreTimeoutValue", "DisplayWelcome"
        };
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);

        int currentRmiPort = RMIUtils.getRMIRegistryPort();
        int newRmiPort = (paramValues[5] != null) ? Integer.parseInt(paramValues[5]) : currentRmiPort;
        StringBuffer buffer = new StringBuffer();
        if(currentRmiPort != newRmiPort)
        {
            // Probe whether the new port is free.
            ServerSocket probe = null;
            try {
                probe = new ServerSocket(newRmiPort);
                rebootFlag = true;
            }
            catch (IOException ex){
                return "USEDPORT";
            }
            catch (SecurityException ex) {
                return "USEDPORT";
            }
            finally {
                try {
                    if (probe != null) {
                        probe.close();
                    }
                }
                catch (Exception e) {
                    // OK to squelch
                }
            }
        }

        if (paramValues[0] != null)
        {
            DiagnosticEngine.getResultLog().setMaxFileSizeKB(Long.parseLong(paramValues[0])*1024);
        }
        if (paramValues[1] != null)
        {
            DiagnosticEngine.getDiagDiffLog().setMaxFileSizeKB(Long.parseLong(paramValues[1])*1024);
        }
        if (paramValues[2] != null && !(paramValues[2].equalsIgnoreCase("null")))
        {
            DiagnosticEngine.setSystemAlert(true);
        }
        else
            DiagnosticEngine.setSystemAlert(false);
        if (paramValues[3] != null && !(paramValues[3].equalsIgnoreCase("null")))
        {
            DiagnosticEngine.setTestAlert(true);
        }
        else
            DiagnosticEngine.setTestAlert(false);
        if (paramValues[4] != null && !(paramValues[4].equalsIgnoreCase("null")))
        {
            DiagnosticEngine.setEmailAlert(true);
        }
        else
            DiagnosticEngine.setEmailAlert(false);

        if (paramValues[5] != null)
        {
            RMIUtils.setRMIRegistryPort(Integer.parseInt(paramValues[5]));
        }

        if(paramValues[6] != null)
        {
            int value = Integer.parseInt(paramValues[6]);
            if(value < 0)
                DiagnosticEngine.setMaxCompletedDisplay(10);
            else
                DiagnosticEngine.setMaxCompletedDisplay(value);
        }
        else
            DiagnosticEngine.setMaxCompletedDisplay(10);

        if(paramValues[7] != null)
        {
            int value = Integer.parseInt(paramValues[7]);
            if(value < 0)
                DiagnosticEngine.setMaxMemoryStoreMins(30);
            else
                DiagnosticEngine.setMaxMemoryStoreMins(value);
        }
        else
            DiagnosticEngine.setMaxMemoryStoreMins(30);

        if (paramValues[8] != null && !(paramValues[8].equalsIgnoreCase("null")))
        {
            DiagnosticEngine.setDisplayWelcome(true);
        }
        else
            DiagnosticEngine.setDisplayWelcome(false);

        saveDiagnosticApplicationSettings();
        return (rebootFlag ?  "RESTART_WEBSVR" : "");

    }

    /**
     * Saves important settings to override the defaults from the properties file. This includes file sizes of testing logs, RMI port settings,
     * caching settings, and welcome page display.
     */
    private void saveDiagnosticApplicationSettings(){
        DiagnosticEngine.getLog().println("public void DiagnosticEngine.saveDiagnosticApplicationSettings()", 97);
        Properties properties = new Properties();
        Integer historylogfilesize = new Integer(new Long(DiagnosticEngine.getResultLog().getMaxFileSizeKB()/1024L).intValue());
        Integer diagdifflogfilesize = new Integer(new Long(DiagnosticEngine.getDiagDiffLog().getMaxFileSizeKB()/1024L).intValue());

        FileInputStream inputfile = null;
        try {
            inputfile = new FileInputStream(DiagnosticEngine.m_usersettings_props);
            properties.load(inputfile);
        }
        catch (FileNotFoundException e){
            DiagnosticEngine.getLog().println("DiagnosticEngine.saveDiagnosticApplicationSettings(): DiagnosticSettings.properties file couldn't be found: " + e.toString(), 95);
        }
        catch (IOException e){
            DiagnosticEngine.getLog().println("DiagnosticEngine.saveDiagnosticApplicationSettings(): DiagnosticSettings.properties file couldn't be read: " + e.toString(), 95);
        }
        finally {
            try {
                if (inputfile != null) {
                    inputfile.close();
                }
            }
            catch (IOException e) {
                // OK to squelch
            }
        }

        properties.setProperty("MAX_HISTORY_LOGFILE_SIZE_MB", historylogfilesize.toString());
        properties.setProperty("MAX_DIAGDIFF_LOGFILE_SIZE_MB", diagdifflogfilesize.toString());

        properties.setProperty("SYSTEMALERT", new Boolean(DiagnosticEngine.hasSystemAlert()).toString());
        properties.setProperty("TESTALERTS", new Boolean(DiagnosticEngine.hasTestAlerts()).toString());
        properties.setProperty("EMAILALERTS", new Boolean(DiagnosticEngine.hasEmailAlerts()).toString());

        properties.setProperty("DISPLAYWELCOME", new Boolean(DiagnosticEngine.hasDisplayWelcome()).toString());

        properties.setProperty("RMI_PORT", Integer.toString(RMIUtils.getRMIRegistryPort()));

        properties.setProperty("MAX_COMPLETED_TEST_DISPLAYED", new Integer(DiagnosticEngine.getMaxCompletedDisplay()).toString());
        properties.setProperty("MEMORY_STORE_TIMEOUT", new Integer(DiagnosticEngine.getMaxMemoryStoreMins()).toString());

        DiagnosticEngine.getLog().println("public void DiagnosticEngine.saveDiagnosticApplicationSettings()"
            + "- Read and set modified properties", 97);

        FileOutputStream outputfile = null;
        try{
            outputfile = new FileOutputStream(DiagnosticEngine.m_usersettings_props);
            properties.store(outputfile, "--------------------  OLD : Diagnostic Engine ------------------------#");
            outputfile.close();
            DiagnosticEngine.getLog().println("public void DiagnosticEngine.saveDiagnosticApplicationSettings()"
                + "- Wrote Properties to the DiagnosticSettings.properties file.", 97);
        }
        catch (FileNotFoundException e){
            DiagnosticEngine.getLog().println("DiagnosticEngine.saveDiagnosticApplicationSettings(): DiagnosticSettings.properties file couldn't be found: " + e.toString(), 95);
        }
        catch (IOException e){
            DiagnosticEngine.getLog().println("DiagnosticEngine.saveDiagnosticApplicationSettings(): DiagnosticSettings.properties file couldn't be written: " + e.toString(), 95);
        }
        finally {
            try {
                if (outputfile != null) {
                    outputfile.close();
                }
            }
            catch (IOException e) {
                // OK to squelch
            }
        }
    }

    /**
     * Returns the advanced settings in XML format.
     * @param diagnosticsession The current session.
     * @param nvPair The parameters represented in name-value pair format to retrieve.
     * @return The advanced settings and parameters.
     */
    private String getAdvancedSettings(BaseOMSADiagnosticSession diagnosticsession, String[] nvPair)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getAdvancedSettings(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        DiagnosticSettings settings = diagnosticsession.getDiagnosticSettings();
        XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
        StringBuffer buffer = new StringBuffer(settings.toXML(false, filter));
        String[] paramNames = new String[] {"CurrentSelectionIndex"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if (paramValues[0] != null)
        {
            buffer.append("<");
            buffer.append("CurrentSelectionIndex");
            buffer.append(">");
            buffer.append(paramValues[0]);
            buffer.append("</");
            buffer.append("CurrentSelectionIndex");
            buffer.append(">");
        }

        return buffer.toString();
    }

    /**
     * Sets the advanced settings for the current {@link BaseOMSADiagnosticSession}.
     * @param diagnosticsession The current session.
     * @param nvPair The name-value pair to change the information in.
     * @param collection Contains the updated {@link BaseOMSADiagnosticSession}.
     * @return The XML representing the settings now set.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String setAdvancedSettings(BaseOMSADiagnosticSession diagnosticsession, String[] nvPair, Collection collection) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.setAdvancedSettings(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        DiagnosticSettings settings = new DiagnosticSettings();
        String[] paramNames = new String[] {
            "HaltOnError", "Quicktest", "NumberOfPasses", "RunTime", "HaltOnMultiPassError", "CurrentSelectionIndex"
        };
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if (paramValues[0] != null && !(paramValues[0].equalsIgnoreCase("null")))
        {
            settings.setHaltOnError(true);
        }
        else
            settings.setHaltOnError(false);
        if (paramValues[1] != null && !(paramValues[1].equalsIgnoreCase("null")))
        {
            settings.setQuickTestMode(true);
        }
        else
            settings.setQuickTestMode(false);
        if (paramValues[2] != null && !(paramValues[2].equalsIgnoreCase("null")))
        {
            settings.setNoOfPasses(Integer.parseInt(paramValues[2]));
        }
        else
            settings.setNoOfPasses(Integer.parseInt("-1"));
        if (paramValues[3] != null && !(paramValues[3].equalsIgnoreCase("null")))
        {
            settings.setRunTime(Integer.parseInt(paramValues[3]));
        }
        else
            settings.setRunTime(Integer.parseInt("-1"));
        if (paramValues[4] != null && !(paramValues[4].equalsIgnoreCase("null")))
        {
            settings.setHaltOnMultiPassError(true);
        }
        else
            settings.setHaltOnMultiPassError(false);
        if (paramValues[5] != null && !(paramValues[5].equalsIgnoreCase("null")))
        {
            diagnosticsession.setSelectionSettings(Integer.parseInt(paramValues[5]), settings);
        }
        else
        {
            diagnosticsession.setDiagnosticSettings(settings);
        }

        collection.add(diagnosticsession);
        return getAdvancedSettings(diagnosticsession, nvPair);
    }

    /**
     * Gets the result history of the tests.
     * @param diagnosticsession The current session.
     * @return The log containing the history of tests from the result log.
     */
    private String getResultHistoryLog(BaseOMSADiagnosticSession diagnosticsession)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getResultHistoryLog(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        String resultLog = DiagnosticEngine.getResultLog().getLog();
        return resultLog;
    }

    /**
     * Clears the history of the tests.
     * @param diagnosticsession The current session.
     * @return Returns the new log.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String clearResultHistoryLog(BaseOMSADiagnosticSession diagnosticsession ) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.clearResultHistoryLog(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        IUserLog historyLog = DiagnosticEngine.getResultLog();
        ((XMLFileLog) historyLog).resetDocument();
        historyLog.writeLog();
        return getResultHistoryLog(diagnosticsession);
    }

    /**
     * Retrieve the XML representation of the system differences of the current session.
     * @param diagnosticsession The current session.
     * @return The differences in XML.
     */
    private String getDiagDiff(BaseOMSADiagnosticSession diagnosticsession)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getDiagDiff(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        String retval = null;
        if (diagnosticsession.getSystemDifferences()!=null)
        {
            XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
            retval = diagnosticsession.getSystemDifferences().getTestCollection().toXML(true, filter);
        }
        else
        {
            retval = "<Session><Differences><Empty /></Differences></Session>";
        }

        return retval;
    }

    /**
     * Clears the differences of the host by writing the current system configuration.
     * @param diagnosticsession The current session.
     * @return The new differences XML.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String clearDiagDiff(BaseOMSADiagnosticSession diagnosticsession ) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.clearDiagDiff(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        diagnosticsession.writeSystemConfiguration();
        return getDiagDiff(diagnosticsession);
    }

    /**
     * Retrieve differences history XML representation from the diff log.
     * @param diagnosticsession The current session.
     * @return The differences history in XML, or an empty session element if the log has no differences.
     */
    private String getDiffHistoryLog(BaseOMSADiagnosticSession diagnosticsession)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getDiffHistoryLog(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        String diagDiffLog = DiagnosticEngine.getDiagDiffLog().getLog();
        String retval = null;
        if (diagDiffLog.indexOf("Differences")==-1)
        {
            retval = "<DiagnosticResults><Session><Empty /></Session></DiagnosticResults>";
        }
        else
        {
            retval = diagDiffLog;
            OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getDiffHistoryLog() : <"+retval+">");
        }
        return retval;
    }

    /**
     * Clears the differences history log.
     * @param diagnosticsession The current session.
     * @return The new differences history XML.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String clearDiffHistoryLog(BaseOMSADiagnosticSession diagnosticsession ) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.clearDiffHistoryLog(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        IUserLog diffLog = DiagnosticEngine.getDiagDiffLog();
        ((XMLFileLog) diffLog).resetDocument();
        diffLog.writeLog();
        return getDiffHistoryLog(diagnosticsession);
    }

    /**
     * Updates the system alert setting and returns the warning flags for the welcome page.
     * @param diagnosticsession The current session.
     * @param nvPair The parameters represented in name-value pair format to retrieve.
     * @return The system alert and system difference warnings in XML.
     */
    private String getOMSAWelcomeXML(BaseOMSADiagnosticSession diagnosticsession, String nvPair[])
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getOMSAWelcomeXML(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        String[] paramNames = new String[] {"SystemAlertValue"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if (paramValues[0] != null && !(paramValues[0].equalsIgnoreCase("null")))
            DiagnosticEngine.setSystemAlert(false);
        else
            DiagnosticEngine.setSystemAlert(true);

        StringBuffer buffer = new StringBuffer();
        buffer.append("<Welcome>");
        buffer.append("<DisplayWarningMessage>");
        buffer.append(DiagnosticEngine.hasSystemAlert());
        buffer.append("</DisplayWarningMessage>");
        buffer.append("<DiagDiffWarning>");
        buffer.append(diagnosticsession.hasSystemDifference());
        buffer.append("</DiagDiffWarning>");
        buffer.append("</Welcome>");


        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getOMSAWelcomeXML() returning :" + buffer.toString());

        return buffer.toString();

    }

    /**
     * Retrieve the product version information about OLDiags.
     * @param diagnosticsession The current session.
     * @return The OLDiags attributes in XML.
     */
    private String getSummary(BaseOMSADiagnosticSession diagnosticsession)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getSummary(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        StringBuffer buffer = new StringBuffer();
        ResourceBundle localresource = null;

        try{
            localresource = ResourceBundle.getBundle("Omaha", diagnosticsession.getLocale());
        }
        catch (MissingResourceException e){
            OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getSummary(): " + e.getMessage());
            throw e;
        }

        buffer.append("<OLDiagsSummary>");
        buffer.append("<SectionName>" + localresource.getString("SECTIONNAME") + "</SectionName>");
        buffer.append("<ProductInfo>" + localresource.getString("PRODUCTINFO") + "</ProductInfo>");
        buffer.append("<DescriptionInfo>" + localresource.getString("DESCRIPTIONINFO") + "</DescriptionInfo>");
        buffer.append("<Manufacturer>" + localresource.getString("MANUFACTURER") + "</Manufacturer>");
        buffer.append("<VersionInfo>" + localresource.getString("VERSION") + "</VersionInfo>"); 
        buffer.append("<Build>" + localresource.getString("BUILD") + "</Build>");
        buffer.append("</OLDiagsSummary>");

        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getSummary() returning :" + buffer.toString());

        return buffer.toString();
    }

    /**
     * CLI version to get a text string representing the status.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The job id and whether all tests are complete, separated by "~".
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String getCliOverallStatus(BaseOMSADiagnosticSession diagnosticsession, String[] nvPair) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getCliOverallStatus(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        int jobId = -1;
        String[] paramNames = new String[] {"jobid"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if (paramValues[0] != null)
        {
            jobId = Integer.parseInt(paramValues[0]);
        }

        boolean allJobTestsComplete = true;
        int numTests = 0;

        numTests = m_sessMgr.getExecutingTestCount(diagnosticsession.getOsDependentUserName(), diagnosticsession.getSessionId());
        if(numTests > 0)
            allJobTestsComplete = false;

        StringBuffer sb = new StringBuffer();

        if (!allJobTestsComplete)
        {
            sb.append("JobId=" + jobId);
            sb.append("~");
            sb.append("AllComplete=false");
        }
        else
        {
            sb.append("JobId=" + jobId);
            sb.append("~");
            sb.append("AllComplete=true");
        }

        return sb.toString();
    }

    /**
     * Gets the CLI test results of the current session.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The test results formatted in XML that would be parsed in order to convert this information.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String getCliResult(BaseOMSADiagnosticSession diagnosticsession, String[] nvPair) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getCliResult(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        int requestId = -1;
        int jobId = -1;

        String[] paramNames = new String[] {"jobid", "username", "omausrinfo"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);

        if (paramValues[0] != null)
        {
            jobId = Integer.parseInt(paramValues[0]);
        }

        HashMap results2Types = m_sessMgr.getCLITestResultsByUserSessionId(diagnosticsession.getOsDependentUserName(), diagnosticsession.getSessionId());

        ArrayList completedResults = ((ArrayList) results2Types.get("COMPLETED"));
        ArrayList nonCompletedResults = ((ArrayList) results2Types.get("NONCOMPLETED"));

        if(nonCompletedResults.size() > 0)
        {
            OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getCliResult( ) : " + nonCompletedResults.size() + " Uncompleted test result(s) found.");
        }

        ArrayList deviceIndexList = new ArrayList();
        StringBuffer buffer = new StringBuffer();
        StringBuffer delimitedIndexes = new StringBuffer();

        buffer.append("<DiagnosticStatus update=\"" + "false" + "\">");

        if(completedResults.size() == 0)
        {
            buffer.append("<Empty>No Status Available</Empty>");
            buffer.append("</DiagnosticStatus>");
            return buffer.toString();
        }

        Iterator iter = completedResults.iterator();

        while(iter.hasNext())
        {
            Result res = (Result) iter.next();
            TestRequest req = (TestRequest) res.getTestRequest();
            Device dev = req.getDevice();
            int devIndex = dev.getDeviceIndex();

            if(!(deviceIndexList.contains(new Integer(devIndex))))
            {
                deviceIndexList.add(new Integer(devIndex));
                delimitedIndexes.append(devIndex + ",");
            }
        }

        Result[] allCompleted = (Result[]) completedResults.toArray(new Result[0]);
        // sortResultsByTime uses a bubble sort, so it could be slow if there are many results.
        allCompleted = sortResultsByTime(allCompleted);

        if(delimitedIndexes.toString().endsWith(","))
            delimitedIndexes.deleteCharAt(delimitedIndexes.length() - 1);

        buffer.append("<ValidDeviceIndexList>" + delimitedIndexes.toString() + "</ValidDeviceIndexList>");
        XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());

        for(int i = 0; i < allCompleted.length; i++)
        {
            buffer.append(allCompleted[i].toXML(true, filter));
        }

        buffer.append("</DiagnosticStatus>");

        return(buffer.toString());
    }


    /**
     * getSingleStatus retrieves the status of one test.
     * @param diagnosticsession The current session.
     * @param userName The user name associated with the current configuration and currently running tests.
     * @param testId Used to identify the requested single test for which to provide requested information.
     * @return The status of the test in XML.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String getSingleStatus(BaseOMSADiagnosticSession diagnosticsession, String userName, int testId) throws InvalidRequestException, RemoteException
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<DiagnosticStatus update=\"" + "false" + "\">");
        boolean found = false;
        Result result = m_sessMgr.getTestResult(userName, testId);

        if(result != null)
        {
            XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
            buffer.append(result.toXML(true, filter));
            found = true;
        }

        if(!found) buffer.append("<Empty>No Status Available</Empty>");
        buffer.append("</DiagnosticStatus>");

        return buffer.toString();
    }

    /**
     * Retrieves all possible status for all tests executed under the given user name.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The status in XML.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String getStatus(BaseOMSADiagnosticSession diagnosticsession, String nvPair[]) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getStatus(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        int requestId = -1;
        String userName = null;

        ArrayList completedStore = new ArrayList();
        ArrayList nonCompletedStore = new ArrayList();

        int displayCompletedSize = DiagnosticEngine.getMaxCompletedDisplay();

        String[] paramNames = new String[] {"requestid", "username", "omausrinfo"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);

        if (paramValues[0] != null)
        {
            requestId = Integer.parseInt(paramValues[0]);
        }

        int numTests = 0;

        // Single test was requested to be checked for.
        if(requestId != -1)
        {
            return getSingleStatus(diagnosticsession, diagnosticsession.getOsDependentUserName(), requestId);
        }

        // Gets all test information for the user.
        HashMap results2Types = m_sessMgr.getTestResultsByUserId(diagnosticsession.getOsDependentUserName());
        ArrayList completedResults = (ArrayList) results2Types.get("COMPLETED");
        ArrayList nonCompletedResults = (ArrayList) results2Types.get("NONCOMPLETED");

        // Copy the results to a temporary store to sort them.
        completedStore.addAll(completedResults);
        nonCompletedStore.addAll(nonCompletedResults);

        Result[] allCompleted = (Result[])completedStore.toArray(new Result[0]);
        allCompleted = sortResultsByTime(allCompleted);

        Result[] nonCompleted = (Result[])nonCompletedStore.toArray(new Result[0]);

        // Estimates the buffer size for the results that will be written.
        int numResults = ((completedStore.size() > displayCompletedSize) ? displayCompletedSize : completedStore.size()) + nonCompletedStore.size();
        int allocSize = numResults * 1536 + 2048;

        // The results are now held in arrays, so clear the temporary stores.
        completedStore.clear();
        nonCompletedStore.clear();

        StringBuffer buffer = new StringBuffer(allocSize);
        buffer.append("<DiagnosticStatus update=\"" + "false" + "\">");
        if(allCompleted.length == 0 && nonCompleted.length == 0)
            buffer.append("<Empty>No Status Available</Empty>");
        else {
            XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
            filter.setFilterType(3);
            for(int i = 0; i < nonCompleted.length; i++)
            {
                buffer.append(nonCompleted[i].toXML(true, filter));
            }
            for(int i = allCompleted.length; i > 0 && i > (allCompleted.length - displayCompletedSize); i--)
            {
                buffer.append(allCompleted[i-1].toXML(true, filter));
            }

        }

        buffer.append("</DiagnosticStatus>");

        return buffer.toString();
    }

    /**
     * Sorts the {@link Result}[] according to the timestamps of the results.
     * @param unsorted The current result array that needs to sorted.
     * @return The newly sorted result array.
     */
    private Result[] sortResultsByTime(Result[] unsorted)
    {
        // If there is no array to sort, return nothing.
        if(unsorted == null)
            return null;

        int len = unsorted.length;
        boolean switched = true;
        Result hold = null;

        for(int i = 0; i < (len - 1) && switched; i++)
        {
            switched = false;
            for(int j = 0; j < (len - i - 1); j++)
            {
                long ts1 = unsorted[j].getTimeStamp().getTime();
                long ts2 = unsorted[j+1].getTimeStamp().getTime();

                if(ts1 > ts2)
                {
                    switched = true;
                    hold = unsorted[j];
                    unsorted[j] = unsorted[j+1];
                    unsorted[j+1] = hold;
                }
            }
        }
        return unsorted;
    }

    /**
     * Aborts the test with the requested id, or all tests if no id is given.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The session status XML that will be parsed by the caller.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String abortTests(BaseOMSADiagnosticSession diagnosticsession, String nvPair[]) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.abortTests(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");

        int requestId = -1;

        String[] paramNames = new String[] {"requestid"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);

        if (paramValues[0] != null)
        {
            requestId = Integer.parseInt(paramValues[0]);
        }

        if(requestId != -1)
        {
            ITestRequest testRequest = null;
            boolean found = false;

            testRequest = m_sessMgr.getTestReqObj(diagnosticsession.getOsDependentUserName(), requestId);
            if(testRequest != null) found = true;

            HashMap schedStore = diagnosticsession.getScheduledResults(new String[] { diagnosticsession.getOsDependentUserName(), RUNNINGTEST_FILTER });
            ArrayList nonCompletedSchedResults = ((ArrayList) schedStore.get("NONCOMPLETED"));

            if(nonCompletedSchedResults != null && nonCompletedSchedResults.size() > 0)
            {
                Iterator resIter = nonCompletedSchedResults.iterator();
                while(resIter.hasNext())
                {
                    Result res = (Result) resIter.next();
                    if(res.isComplete())
                        continue;

                    TestRequest schedTest = (TestRequest) res.getTestRequest();
                    if(schedTest.getRequestId() == requestId)
                    {
                        testRequest = schedTest;
                        found = true;
                        break;
                    }
                }
            }

            if(testRequest != null)
                diagnosticsession.abortTest(testRequest);
            else
                OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.abortTests(BaseOMSADiagnosticSession session<="+diagnosticsession+">)" + " No test to abort for requestId - " + requestId);
        }
        else
        {
            OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.abortTests(BaseOMSADiagnosticSession session<="+diagnosticsession+">)" + " Calling abort all tests...");
            diagnosticsession.abortAllTests();
        }

        String[] retval = new String[1];
        retval[0] = "omacmd=getStatus";
        return getStatus(diagnosticsession, retval);
    }

    /**
     * Retrieve the help information about a given package in the testing collection object.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The help information of the package.
     */
    private String getHelpByPackageName(BaseOMSADiagnosticSession diagnosticsession,String nvPair[])
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getHelpByPackageName(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        String packageName = getPackageMnemonicFromNVPair(nvPair);
        String retval = null;
        retval = diagnosticsession.getHelpByPackageName(packageName);
        return retval;
    }

    /**
     * Retrieve testing collection object from the current running session in XML format.
     * @param diagnosticsession The current session.
     * @return The contents of a TestCollection object in xml format.
     */
    private String getTestCollection(BaseOMSADiagnosticSession diagnosticsession)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getTestCollection(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");

        String testCollection = null;
        XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
        testCollection = diagnosticsession.getTestCollection().toXML(true, filter);

        return testCollection;
    }

    /**
     * An XML component group containing {@link Device}'s by component name.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The XML representation of the devices by a given component name.
     */
    private String getDevicesByComponentGroup(BaseOMSADiagnosticSession diagnosticsession, String nvPair[])
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getDevicesByComponentGroup(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");

        if(m_isEnumerating)
            return getEnumerationProgress(diagnosticsession, nvPair);

        StringBuffer retval = new StringBuffer();
        ComponentGroup componentGroup = getComponentGroupFromNVPair(nvPair);
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getDevicesByComponentGroup() : Resolved ComponentGroup - <" + componentGroup + ">");
        XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
        filter.setComponentGroup(componentGroup);
        filter.setFilterType(0);
        retval.append(diagnosticsession.getTestCollection().toXML(true, filter));
        return retval.toString();
    }

    /**
     * An XML component group containing {@link Test}'s by component name.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The XML representation of tests by a given component name.
     */
    private String getTestsByComponentGroup(BaseOMSADiagnosticSession diagnosticsession, String nvPair[])
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getTestsByComponentGroup(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");

        if(m_isEnumerating)
            return getEnumerationProgress(diagnosticsession, nvPair);

        StringBuffer retval = new StringBuffer();
        ComponentGroup componentGroup = getComponentGroupFromNVPair(nvPair);
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getTestsByComponentGroup() : Resolved ComponentGroup - <" + componentGroup + ">");
        XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
        filter.setComponentGroup(componentGroup);
        ITest[] itestarray = diagnosticsession.getTestCollection().getTestsByComponentGroup(componentGroup);
        for (int index = 0; index < itestarray.length; index++)
        {
            Test itest = (Test) itestarray[index];
            retval.append(itest.toXML(true, filter));
        }
        return retval.toString();
    }

    /**
     * Grouping devices by a given deviceclass, returns them as an XML.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The XML representation of devices by a given device class.
     */
    private String getDevicesByDeviceClass(BaseOMSADiagnosticSession diagnosticsession, String[] nvPair)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getDevicesByDeviceClass(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        StringBuffer retval = new StringBuffer();
        String deviceClass = getDeviceClassFromNVPair(nvPair);
        IDevice[] tempDevices = diagnosticsession.getTestCollection().getDevicesByDeviceClass(deviceClass);

        for (int index = 0; index < tempDevices.length; index++)
        {
            XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
            retval.append(tempDevices[index].toXML(true, filter));
        }
        return retval.toString();
    }

    /**
     * Grouping tests by a given deviceclass, returns them as an XML.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The XML representation of tests by a given device class.
     */
    private String getTestsByDeviceClass(BaseOMSADiagnosticSession diagnosticsession, String[] nvPair)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getTestsByDeviceClass(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        StringBuffer retval = new StringBuffer();
        String deviceClass = getDeviceClassFromNVPair(nvPair);
        ITest[] tempTests = diagnosticsession.getTestCollection().getTestsByDeviceClass(deviceClass);

        for (int index = 0; index < tempTests.length; index++)
        {
            XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
            retval.append(tempTests[index].toXML(true, filter));
        }

        return retval.toString();
    }

    /**
     * Retrieve the XML representation of the currently selected Devices, Tests, Settings and Alerts.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The current selection of devices, tests, and settings in XML.
     */
    private String getCurrentSelection(BaseOMSADiagnosticSession diagnosticsession, String nvPair[])
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getCurrentSelection(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        List selectedDevices = diagnosticsession.getSelectedDevices();
        List selectedTests = diagnosticsession.getSelectedTests();
        List selectedsettings = diagnosticsession.getSelectionSettings();
        StringBuffer buffer = new StringBuffer();
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getCurrentSelection : No. of Selected Devices:<"+ selectedDevices.size()+">");
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getCurrentSelection : No. of Selected Tests  :<"+ selectedTests.size()+">");
        buffer.append("<ShowTestAlert>" + (DiagnosticEngine.hasTestAlerts() ? "true" : "false") + "</ShowTestAlert>");
        for (int i=0;i<selectedDevices.size();i++)
        {
            IDevice idevice = (Device) selectedDevices.get(i);
            ITest itest = (Test) selectedTests.get(i);
            DiagnosticSettings settings = (DiagnosticSettings) selectedsettings.get(i);
            XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
            DeviceTestPair devicetestpair = new DeviceTestPair(idevice, itest);
            devicetestpair.setDiagnosticSettings(settings);
            devicetestpair.addAttribute("CurrentSelectionIndex", Integer.toString(i));
            buffer.append(devicetestpair.toXML(false, filter));
        }
        return buffer.toString();
    }

    /**
     * Given a set of devices and tests, queues them all for running.
     * @param diagnosticsession The current session.
     * @return The queued test requests in XML format.
     */
    private String queueSelectedTests(BaseOMSADiagnosticSession diagnosticsession)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.queueSelectedTests(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        StringBuffer retval = new StringBuffer();
        int numTests = -1;
        ITestRequest[] tempRequests = null;
        numTests = diagnosticsession.getSelectedTests().size();
        if (numTests!=0)
        {
            tempRequests = new ITestRequest[numTests];
            for (int index = 0; index <numTests ; index++)
            {
                try
                {
                    tempRequests[index] = diagnosticsession.queueTestOnDevice((ITest)
                        diagnosticsession.getSelectedTests().get( index ),
                        (IDevice)diagnosticsession.getSelectedDevices().get( index ),
                        (DiagnosticSettings) diagnosticsession.getSelectionSettings().get(index));

                    //Now mark the request as CLI test, if the session is a CLI session
                    if(diagnosticsession.isCliSession())
                    {
                        tempRequests[index].addAttribute("CLITEST", "true");
                    }

                    XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
                    retval.append(tempRequests[index].toXML(true, filter));
                    DiagnosticProgressThread tempProgressThread = new DiagnosticProgressThread(progressThreadGroup, this, diagnosticsession, tempRequests[index]);
                    m_sessMgr.addProgressThread(diagnosticsession.getOsDependentUserName(), diagnosticsession.getSessionId(), tempProgressThread);
                    tempProgressThread.start();
                }
                catch( InvalidTestException e )
                {
                    OMALogging.getInstance().write(OMALogging.cError, e + e.getMessage()  );
                    OMALogging.getInstance().write(OMALogging.cError, "OMOLDIAGSRemoteDataBridge.queueSelectedTests(): InvalidTestException"  );
                }
                catch( InvalidDeviceException e1 )
                {
                    OMALogging.getInstance().write(OMALogging.cError, e1 + e1.getMessage()  );
                    OMALogging.getInstance().write(OMALogging.cError, "OMOLDIAGSRemoteDataBridge.queueSelectedTests(): InvalidDeviceException"  );
                }
            }
            diagnosticsession.clearSelection();
        }
        return retval.toString();
    }

    /**
     * Given a {@link Device}-{@link Test} pair as an index within the current selection, remove the selected test.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @param collection The refreshed {@link BaseOMSADiagnosticSession} that for the current session.
     * @return An Acknowledgment String indicating that the remove command executed successfully.
     */
    private String removeSelectedTest(BaseOMSADiagnosticSession diagnosticsession, String nvPair[], Collection collection)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.removeSelectedTest(BaseOMSADiagnosticSession diagnosticsession<="+diagnosticsession+">)");
        String deviceTestPairIndexString = null;

        String[] paramNames = new String[] {"CurrentSelectionIndex"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);

        if (paramValues[0] != null)
        {
            deviceTestPairIndexString = paramValues[0];
        }

        diagnosticsession.deselectTestableDeviceTestPairs(deviceTestPairIndexString);
        collection.add(diagnosticsession);
        return "<Status>Removed</Status>";
    }

    /**
     * Clears out the completed test results of the session's user.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The current status.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String clearCompletedTests(BaseOMSADiagnosticSession diagnosticsession, String nvPair[]) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.clearCompletedTests(BaseOMSADiagnosticSession diagnosticsession<="+diagnosticsession+">)");

        String[] paramNames = new String[] {"omausrinfo"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        String currentUser = null;

        if (paramValues!=null && paramValues.length > 0)
        {
            currentUser = paramValues[0];
        }

        m_sessMgr.clearCompletedResultsByUser(diagnosticsession.getOsDependentUserName());

        diagnosticsession.clearCompletedScheduledResults(new String[] {diagnosticsession.getUserName()});

        String[] retval = new String[1];
        retval[0] = "omacmd=getStatus";
        return getStatus(diagnosticsession, retval);
    }

    /**
     * Clear out the current selected devices and tests.
     * @param diagnosticsession The current session.
     * @param collection The refreshed {@link BaseOMSADiagnosticSession} that for the current session.
     * @return An empty string.
     */
    private String clearSelectedTests(BaseOMSADiagnosticSession diagnosticsession, Collection collection)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.clearSelectedTests(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        StringBuffer retval = new StringBuffer();
        int numTests = diagnosticsession.getSelectedTests().size();

        if (numTests!=0)
        {
            diagnosticsession.clearSelection();
        }

        collection.add(diagnosticsession);
        return retval.toString();
    }

    /**
     * Add tests to selected devices in {@link BaseOMSADiagnosticSession} which can run its diagnostics.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @param collection The refreshed {@link BaseOMSADiagnosticSession} that for the current session.
     * @return An acknowledgment String indicating that the add command executed.
     */
    private String addDeviceTestPairToSelection(BaseOMSADiagnosticSession diagnosticsession, String nvPair[], Collection collection)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.addDeviceTestPairToSelection(BaseOMSADiagnosticSession diagnosticsession<="+diagnosticsession+">)");
        String deviceLocation = null;
        String deviceParentLocation = null;
        String packageUniqueId = null;
        String testIndexString = null;
        boolean recurseflag = false;

        String[] paramNames = new String[] {"DeviceLocation", "DeviceParentLocation", "TestIndex", "UniqueId", "Recurse"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);

        if (paramValues[0] != null)
            deviceLocation = paramValues[0];
        if (paramValues[1] != null)
            deviceParentLocation = paramValues[1];
        if (paramValues[2] != null)
            testIndexString = paramValues[2];
        if (paramValues[3] != null)
            packageUniqueId = paramValues[3];
        if (paramValues[4] != null && paramValues[4].equalsIgnoreCase("true"))
            recurseflag = true;

        diagnosticsession.selectTestableDeviceTestPairs(deviceParentLocation, deviceLocation, packageUniqueId + "~" + testIndexString, recurseflag);

        collection.add(diagnosticsession);
        return "<Status>Added</Status>";
    }

    /**
     * Selects the given test of a package on all devices it can run on.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @param collection The refreshed {@link BaseOMSADiagnosticSession} that for the current session.
     * @return String representing a done execution of this method.
     */
    private String addTestsToSelection(BaseOMSADiagnosticSession diagnosticsession, String nvPair[], Collection collection)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.addTestsToSelection(BaseOMSADiagnosticSession diagnosticsession<="+diagnosticsession+">)");
        StringTokenizer indexTokenizer = null;
        String packageUniqueId = null;
        String testIndexString = null;

        String[] paramNames = new String[] {"pkgtestindex"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);

        if (paramValues[0] != null)
        {
            indexTokenizer = new StringTokenizer(paramValues[0], "~");

            while (indexTokenizer.hasMoreTokens())
            {
                if (packageUniqueId == null)
                {
                    packageUniqueId = indexTokenizer.nextToken();
                }
                else
                    testIndexString = indexTokenizer.nextToken();
            }

            int testIndex = Integer.parseInt(testIndexString);

            com.selnenia.diagnostic.obj.Package[] allPackages = diagnosticsession.getTestCollection().getAllPackages();

            for(int pkgIndex = 0; pkgIndex < allPackages.length; pkgIndex++)
            {
                if(allPackages[pkgIndex].getUniqueId().equalsIgnoreCase(packageUniqueId))
                {
                    Test[] pkgTests = allPackages[pkgIndex].getTests();
                    for(int tstIndex=0;tstIndex< pkgTests.length;tstIndex++)
                    {
                        if(pkgTests[tstIndex].getTestIndex() == testIndex)
                        {
                            IDevice[] testDevices = pkgTests[tstIndex].getDevices();
                            for(int deviceIndex=0;deviceIndex< testDevices.length;deviceIndex++)
                            {
                                diagnosticsession.addSelectedDeviceTestPair(testDevices[deviceIndex], pkgTests[tstIndex]);
                            }
                        }
                    }
                }
            }
            collection.add(diagnosticsession);
        }
        return "<Done />";
    }

    /**
     * Suspends the test with the requested id for the given session from {@link BaseOMSADiagnosticSession}.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The status in XML representation.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String suspendTests(BaseOMSADiagnosticSession diagnosticsession, String nvPair[]) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.suspendTestssts(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        int requestId = -1;

        String[] paramNames = new String[] {"requestid"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);

        if (paramValues[0] != null)
        {
            requestId = Integer.parseInt(paramValues[0]);
        }

        if(requestId != -1)
        {
            boolean found = false;
            ITestRequest testRequest = null;

            testRequest = m_sessMgr.getTestReqObj(diagnosticsession.getOsDependentUserName(), requestId);
            if(testRequest != null) found = true;

            if(!found)
            {
                HashMap schedStore = diagnosticsession.getScheduledResults(new String[] { diagnosticsession.getOsDependentUserName(), RUNNINGTEST_FILTER });
                ArrayList nonCompletedSchedResults = ((ArrayList) schedStore.get("NONCOMPLETED"));

                if(nonCompletedSchedResults != null && nonCompletedSchedResults.size() > 0)
                {
                    Iterator resIter = nonCompletedSchedResults.iterator();
                    while(resIter.hasNext())
                    {
                        Result res = (Result) resIter.next();
                        if(res.isComplete())
                            continue;

                        TestRequest schedTest = (TestRequest) res.getTestRequest();
                        if(schedTest.getRequestId() == requestId)
                        {
                            testRequest = schedTest;
                            found = true;
                            break;
                        }
                    }
                }
            }

            if(testRequest != null)
                diagnosticsession.suspendTest(testRequest);
        }

        String[] retval = new String[1];
        retval[0] = "omacmd=getStatus";
        return getStatus(diagnosticsession, retval);
    }

    /**
     * Resumes the suspended test with the requested id for the given session from {@link BaseOMSADiagnosticSession}.
     * @param diagnosticsession The current session
     * @param nvPair The parameter name-value pair to get information from.
     * @return The status in XML representation.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String resumeTests(BaseOMSADiagnosticSession diagnosticsession, String nvPair[]) throws InvalidRequestException, RemoteException
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.resumeTests(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        int requestId = -1;
        String[] paramNames = new String[] {"requestid"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if (paramValues[0] != null)
        {
            requestId = Integer.parseInt(paramValues[0]);
        }

        if(requestId != -1)
        {
            boolean found = false;
            ITestRequest testRequest = null;

            testRequest = m_sessMgr.getTestReqObj(diagnosticsession.getOsDependentUserName(), requestId);
            if(testRequest != null) found = true;

            if(!found)
            {
                HashMap schedStore = diagnosticsession.getScheduledResults(new String[] { diagnosticsession.getOsDependentUserName(), RUNNINGTEST_FILTER });
                ArrayList nonCompletedSchedResults = ((ArrayList) schedStore.get("NONCOMPLETED"));

                if(nonCompletedSchedResults != null && nonCompletedSchedResults.size() > 0)
                {
                    Iterator resIter = nonCompletedSchedResults.iterator();
                    while(resIter.hasNext())
                    {
                        Result res = (Result) resIter.next();
                        if(res.isComplete())
                            continue;

                        TestRequest schedTest = (TestRequest) res.getTestRequest();
                        if(schedTest.getRequestId() == requestId)
                        {
                            testRequest = schedTest;
                            found = true;
                            break;
                        }
                    }
                }
            }

            if(testRequest != null)
                diagnosticsession.resumeTest(testRequest);
        }
        String[] retval = new String[1];
        retval[0] = "omacmd=getStatus";
        return getStatus(diagnosticsession, retval);
    }

    /**
     * Retrieves all the devices within a given package.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The devices within a given package.
     */
    private String getDevicesByPackage(BaseOMSADiagnosticSession diagnosticsession, String nvPair[])
    {
       OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getDevicesByPackage(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
       StringBuffer retval = new StringBuffer();
       String packageMnemonic = getPackageMnemonicFromNVPair(nvPair);
       com.selnenia.diagnostic.obj.Package requestedPackage = null;
       com.selnenia.diagnostic.obj.Package[] allPackages = diagnosticsession.getTestCollection().getAllPackages();
       for(int packageIndex = 0; packageIndex < allPackages.length; packageIndex++)
       {
           if(allPackages[packageIndex].getMnemonic().equalsIgnoreCase(packageMnemonic))
           {
               requestedPackage = allPackages[packageIndex];
               break;
           }
       }

       IDevice[] devices = diagnosticsession.getTestCollection().getDevicesByPackage(requestedPackage);
       XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
       for(int index = 0; index < devices.length; index++)
       {
           retval.append(devices[index].toXML(false, filter));
       }

       return retval.toString();

   }

    /**
     * Retrieves all the tests within a given package.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The tests within a given package.
     */
    private String getTestsByPackage(BaseOMSADiagnosticSession diagnosticsession, String nvPair[])
   {
       OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getTestsByPackage(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
       StringBuffer retval = new StringBuffer();
       String packageMnemonic = getPackageMnemonicFromNVPair(nvPair);
       com.selnenia.diagnostic.obj.Package requestedPackage = null;
       com.selnenia.diagnostic.obj.Package[] allPackages = diagnosticsession.getTestCollection().getAllPackages();
       for(int packageIndex = 0; packageIndex < allPackages.length; packageIndex++)
       {
           if(allPackages[packageIndex].getMnemonic().equalsIgnoreCase(packageMnemonic))
           {
               requestedPackage = allPackages[packageIndex];
               break;
           }
       }

       ITest[] tests = diagnosticsession.getTestCollection().getTestsByPackage(requestedPackage);
       XMLSerializationFilter filter = new XMLSerializationFilter(diagnosticsession.getLocale());
       for(int index = 0; index < tests.length; index++)
       {
           retval.append(tests[index].toXML(false, filter));
       }

       return retval.toString();
   }

    /**
     * Re-enumerate everything in the host system that is runnable given the Diagnostics applications.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The enumeration progress in XML, or the device tree if tests are executing.
     */
    private String enumerateAll(BaseOMSADiagnosticSession diagnosticsession, String nvPair[])
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.enumerateAll(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");

        if(isTestExecuting(diagnosticsession, nvPair))
        {
            StringBuffer buffer = new StringBuffer(getDevicesByComponentGroup(diagnosticsession, nvPair));
            buffer.insert(0, "<DiagnosticEnumeration>Tests Executing Currently</DiagnosticEnumeration>");
            return buffer.toString();
        }

        Iterator sessionIterator = m_sessMgr.getSessions().iterator();

        while(sessionIterator.hasNext())
        {
            ((BaseOMSADiagnosticSession) sessionIterator.next()).clearSelection();
        }

        if(!m_isEnumerating)
        {
            Thread enumThread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // The enumeration runs in its own session rather than the calling session.
                            BaseOMSADiagnosticSession enumerationsession = new BaseOMSADiagnosticSession(Locale.ENGLISH);
                            OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.enumerateAll() - Creating a enumeration session : " + enumerationsession.getSessionId());
                            enumerationsession.enumerateAll();

                            // Since we enumerated all devices, no need to hold old results now.
                            m_sessMgr.clearAllResults();

                            // Since we enumerated all devices, no need to hold on to old ITestRequest objects.
                            m_sessMgr.clearAllTestRequests();

                            enumerationsession.cleanup();
                            enumerationsession = null;
                        }
                        finally
                        {
                            m_isEnumerating = false;
                        }
                    }
                },  "old-reenum-thread");

            m_isEnumerating = true;
            enumThread.start();
        }
        return getEnumerationProgress(diagnosticsession, nvPair);
    }

    /**
     * This method schedules the currently selected tests as a task.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The scheduling status, or "Error" if nothing is selected.
     */
    private String scheduleTask(BaseOMSADiagnosticSession diagnosticsession,String nvPair[]){
        if(!diagnosticsession.isSchedulerRunning()){
            return genericSchedulerError;
        }
        String paramNames[]={"TaskName","TaskDesc","Hour","Minute","Calendar","Frequency","ClientGmtOffset","omausrinfo"};
        String paramValues[]=extractParamsFromNVPair(nvPair,paramNames);
        int numTests=-1;
        numTests=diagnosticsession.getSelectedTests().size();
        if(numTests!=0){
            DiagnosticScheduledTask task=new DiagnosticScheduledTask();
            diagnosticsession.setScheduledTask(task);
            for(int i=0;i<numTests;i++){
                IDevice device=(IDevice)diagnosticsession.getSelectedDevices().get(i);;
                ITest test=(ITest)diagnosticsession.getSelectedTests().get(i);;
                DiagnosticSettings diagsettings=(DiagnosticSettings)diagnosticsession.getSelectionSettings().get(i);;
                DeviceTestPair pair=new DeviceTestPair(device,test);
                pair.setDiagnosticSettings(diagsettings);
                task.addDeviceTestPair(pair);
            }
            task.setAttribute("INITIATOR", paramValues[7]);
            task.setTaskName(paramValues[0]);
            task.setTaskDesc(paramValues[1]);
            //convert the java calender time in clientGmt Time
            long adjustedTime=0; //milisecond
            if(paramValues[6] != null && !"".equals(paramValues[6])){
                try{
                    TimeZone tz = Calendar.getInstance().getTimeZone();
                    adjustedTime=(Long.parseLong(paramValues[6])*(60*1000))+tz.getRawOffset();
                }
                catch (NumberFormatException nfe){
                    adjustedTime=0;
                    nfe.printStackTrace();
                }
            }
            Calendar cal=new GregorianCalendar();
            cal.setTime(new Date(Long.parseLong(paramValues[4])-adjustedTime));
            cal.set(cal.HOUR_OF_DAY,Integer.parseInt(paramValues[2]));
            cal.set(cal.MINUTE,Integer.parseInt(paramValues[3]));

            task.setSchedulerSettings(new SchedulerSettings(cal.getTime(),Integer.parseInt(paramValues[5])));
            String status = diagnosticsession.scheduleSelected();
            if("Success".equalsIgnoreCase(status)){
                diagnosticsession.clearSelection();
            }
            return status;
        }
        return "Error";
    }

    /**
     * This method reschedules a registered task with the modified data.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The rescheduling status.
     */
    private String reScheduleTask(BaseOMSADiagnosticSession diagnosticsession ,String nvPair[]){
        if(!diagnosticsession.isSchedulerRunning()){
            return genericSchedulerError;
        }
        String paramNames[]={"TaskId","TaskName","TaskDesc","Hour","Minute","Calendar","Frequency","ClientGmtOffset","omausrinfo"};
        String paramValues[]=extractParamsFromNVPair(nvPair,paramNames);

        DiagnosticScheduledTask task=diagnosticsession.getRegisteredTaskByName(paramValues[0]);
        if(task==null){
            return "Error";
        }
        DiagnosticScheduledTask newtask=new DiagnosticScheduledTask();
        newtask.setDeviceTestPairs(task.getAllDeviceTestPair());
        newtask.setAttribute("IDENTIFIER", paramValues[0]);
        newtask.setAttribute("INITIATOR", paramValues[8]);
        newtask.setTaskName(paramValues[1]);
        newtask.setTaskDesc(paramValues[2]);
        //convert the java calender time in the clientGmt Time
        long adjustedTime=0; //milisecond
        if(paramValues[7] != null && !"".equals(paramValues[7])){
            try{
                TimeZone tz = Calendar.getInstance().getTimeZone();
                adjustedTime=(Long.parseLong(paramValues[7])*(60*1000))+tz.getRawOffset();
            }
            catch (NumberFormatException nfe){
                adjustedTime=0;
            }
        }
        Calendar cal=new GregorianCalendar();
        cal.setTime(new Date(Long.parseLong(paramValues[5])-adjustedTime));
        cal.set(cal.HOUR_OF_DAY,Integer.parseInt(paramValues[3]));
        cal.set(cal.MINUTE,Integer.parseInt(paramValues[4]));

        newtask.setSchedulerSettings(new SchedulerSettings(cal.getTime(),Integer.parseInt(paramValues[6])));

        String status=diagnosticsession.reScheduleTask(paramValues[0],newtask);

        return status;
    }

    /**
     * This method cancels the task with the given id.
     * @param nvPair The parameter name-value pair to get information from.
     * @return A string which acknowledges the cancelling of a task
     */
    private String cancelTask(BaseOMSADiagnosticSession diagnosticsession,String nvPair[]){
        if(!diagnosticsession.isSchedulerRunning()){
            return genericSchedulerError;
        }

        String paramNames[]={"TaskId","omausrinfo"};
        String paramValues[]=extractParamsFromNVPair(nvPair,paramNames);

        return diagnosticsession.cancelTask(paramValues[0]);
    }

    /**
     * This method retrieves a task by the name as given from the {@link BaseOMSADiagnosticSession}. It sends the retrieved task
     * in the form of an XML.
     * @param nvPair The parameter name-value pair to get information from.
     * @return a string representing the XML for the particular task by a given title
     */
    private String getTaskDetails(BaseOMSADiagnosticSession diagnosticsession,String nvPair[]){

        if(!diagnosticsession.isSchedulerRunning()){
            return "<Status><MessageType>ERROR</MessageType><MessageDetails index=\"1\">" + genericSchedulerError + "</MessageDetails></Status>";
        }
        StringBuffer retval=new StringBuffer();
        String paramNames[]={"TaskId","omausrinfo"};
        String paramValues[]=extractParamsFromNVPair(nvPair,paramNames);
        DiagnosticScheduledTask task = diagnosticsession.getRegisteredTaskByName(paramValues[0]);
        if(task==null){
            return "<Error>No Task Details Found</Error>";
        }
        XMLSerializationFilter filter;
        filter = new XMLSerializationFilter(diagnosticsession.getLocale());
        retval.append(task.toXML(true,filter));
        return retval.toString();
    }

    /**
     * This function cancels all the task which are registered in its Task List.
     * @param nvPair The parameter name-value pair to get information from.
     * @return A string which acknowledges the cancelling of tasks
     */
    private String cancelAllTask(BaseOMSADiagnosticSession diagnosticsession,String nvPair[]){
        if(!diagnosticsession.isSchedulerRunning()){
            return "<Status><MessageType>ERROR</MessageType><MessageDetails index=\"1\">" + genericSchedulerError + "</MessageDetails></Status>";
        }
        return diagnosticsession.cancelAllTask();
    }

    /**
     * This method retrieves all the tasks from the {@link BaseOMSADiagnosticSession}.
     * @param nvPair The parameter name-value pair to get information from.
     * @return a string representing all the registered task in the session
     */
    private String getRegisteredTasks(BaseOMSADiagnosticSession diagnosticsession ,String nvPair[]){
        if(!diagnosticsession.isSchedulerRunning()){
            return "<Status><MessageType>ERROR</MessageType><MessageDetails index=\"1\">" + genericSchedulerError + "</MessageDetails></Status>";
        }
        DiagnosticScheduledTask[] tasks=diagnosticsession.getAllRegisteredTask();
        StringBuffer retval=new StringBuffer();

        for(int i=0;i<tasks.length;i++){
            XMLSerializationFilter filter;
            filter = new XMLSerializationFilter(diagnosticsession.getLocale());
            retval.append(tasks[i].toXML(false,filter));
        }
        return retval.toString();
    }

    /**
     * Returns true if any tests are currently executing.
     * @param nvPair The parameter name-value pair to get information from.
     * @param diagnosticssession The current session.
     * @return Returns true if the session manager reports any executing tests.
     */
    private boolean isTestExecuting(BaseOMSADiagnosticSession diagnosticssession, String nvPair[])
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.isTestExecuting(BaseOMSADiagnosticSession session<="+diagnosticssession+">)");

        int totRunningCount = m_sessMgr.getTotalExecutingTestCount();

        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.isTestExecuting() : Number of tests currently running - "+  totRunningCount);

        if(totRunningCount == 0)
            return false;

        return true;
    }

    /**
     * Get the current enumeration progress.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return PercentComplete(int%) enumeration as an XML.
     */
    private String getEnumerationProgress(BaseOMSADiagnosticSession diagnosticsession, String nvPair[])
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getEnumerationProgress(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        String retval = "<DiagnosticEnumeration><PercentComplete>";
        retval = retval + DiagnosticEngine.getEnumerationProgress();
        retval = retval + "</PercentComplete></DiagnosticEnumeration>";
        return retval;
    }

    /**
     * Reinterpret the given name-value pair as a {@link ComponentGroup}.
     * @param nvPair The parameter name-value pair to get information from.
     * @return A {@link ComponentGroup} built from the "path" parameter, or null if it is missing.
     */
    private synchronized ComponentGroup getComponentGroupFromNVPair(String nvPair[])
    {
        ComponentGroup componentGroup = null;

        String[] paramNames = new String[] { "path" };
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if( paramValues[0] != null )
        {
            componentGroup = new ComponentGroup(paramValues[0]);
        }

        return componentGroup;
    }

    /**
     * Reorient the given name-value pair as a device class.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The "deviceclass" parameter, or null if it is missing.
     */
    private synchronized String getDeviceClassFromNVPair(String nvPair[])
    {
        String deviceClass = null;

        String[] paramNames = new String[] { "deviceclass" };
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if( paramValues[0] != null )
        {
            deviceClass = paramValues[0];
        }

        return deviceClass;
    }

    /**
     * Reorient the given name-value pair as a package mnemonic.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The "mnemonic" parameter, or null if it is missing.
     */
    private synchronized String getPackageMnemonicFromNVPair(String nvPair[])
    {
        String packageMnemonic = null;

        String[] paramNames = new String[] { "mnemonic" };
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if( paramValues[0] != null )
        {
            packageMnemonic = paramValues[0];
        }

        return packageMnemonic;
    }

    /**
     * Extract the important information from the name-value pairs.
     *
     * @param nvPair
     * <br>&nbsp;&nbsp;name-value pair to extract from.
     * @param paramName
     * <br>&nbsp;&nbsp;names of the parameter to retrieve values for.
     * @return a String array containing the parameter values for the matching parameter name.
     */
    private synchronized String[] extractParamsFromNVPair(String nvPair[], String[] paramName)
    {
        StringTokenizer paramTokenizer = null;
        String tempParamName = null;
        String tempParamValue = null;
        String[] retval = new String[paramName.length];

        for (int nvPairIndex = 0; nvPairIndex < nvPair.length; nvPairIndex++)
        {
            paramTokenizer = new StringTokenizer(nvPair[nvPairIndex], "=");
            tempParamName = null;
            tempParamValue = null;

            while (paramTokenizer.hasMoreTokens())
            {
                if(tempParamName == null)
                {
                    tempParamName = paramTokenizer.nextToken();
                }
                else
                    tempParamValue = paramTokenizer.nextToken();
            }

            OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.extractParamsFromNVPair(): " +
                    "tempParamName[" + nvPairIndex + "]<="+tempParamName+">, tempParamValue["+ nvPairIndex + "]<="+tempParamValue+">");
            for (int paramIndex=0; paramIndex<paramName.length; paramIndex++)
            {
                if (tempParamName.equalsIgnoreCase(paramName[paramIndex]))
                {
                    retval[paramIndex] = tempParamValue;
               }
            }
         }
        return retval;
    }

    /**
     * Garbage collection.
     *
     * @throws java.lang.Throwable
     */
     protected void finalize() throws Throwable
    {
        m_sessMgr = null;
    }

    /**
     * Destroys all session data, revert back to initial state.
     * @throws java.rmi.RemoteException
     */
    public synchronized void destroyDB() throws java.rmi.RemoteException
    {
        m_sessMgr.reset();
    }

    /**
     * invalidateSession will clear out and remove the user logged in from the valid sessions store.
     * @param session The current session that needs to be invalidated.
     */
    public void invalidateSession(BaseOMSADiagnosticSession session) throws RemoteException {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.invalidateSession(): Invalidating session - " + session.toString());
        if(session.isCliSession())
        {
            m_sessMgr.clearCompletedCliResultsByUser(session.getOsDependentUserName(), session.getSessionId());
            session.setSessionState(4);
            m_sessMgr.removeSession(session);
        }
        else {
            m_sessMgr.expireSession(session);
        }
    }

    /**
     * Simple get statement to see if the enumeration is running
     * @return true or false depending on the running of the enumeration.
     * @throws java.rmi.RemoteException
     */
    public boolean isEnumerationInProgress() throws java.rmi.RemoteException
    {
        return m_isEnumerating;
    }

    /**
     * Receives information regarding the warning message on the Welcome page.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return OMASystem alert formatted in an XML representation.
     */
    private String getWelcome(BaseOMSADiagnosticSession diagnosticsession ,String nvPair[]){
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getWelcome(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        String[] paramNames = new String[] {"SystemAlertValue"};
        String[] paramValues = extractParamsFromNVPair(nvPair, paramNames);
        if (paramValues[0] != null && !(paramValues[0].equalsIgnoreCase("null")))
            DiagnosticEngine.setSystemAlert(false);
        else
            DiagnosticEngine.setSystemAlert(true);

        StringBuffer buffer = new StringBuffer();
        buffer.append("<Welcome>");
        buffer.append("<DisplayWarningMessage>");
        buffer.append(DiagnosticEngine.hasSystemAlert());
        buffer.append("</DisplayWarningMessage>");
        buffer.append("<DiagDiffWarning>");
        buffer.append(diagnosticsession.hasSystemDifference());
        buffer.append("</DiagDiffWarning>");
        buffer.append("</Welcome>");
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.getWelcome() returning :" + buffer.toString());
        return buffer.toString();

    }

    /**
     * Returns the current system alert setting used by the welcome page.
     * @param diagnosticsession The current session.
     * @param nvPair The parameter name-value pair to get information from.
     * @return The system alert flag as a string.
     * @throws InvalidRequestException
     * @throws RemoteException
     */
    private String setWelcome(BaseOMSADiagnosticSession diagnosticsession, String nvPair[]) throws InvalidRequestException, RemoteException{
        OMALogging.getInstance().write(OMALogging.cDebug, "OMOLDIAGSRemoteDataBridge.setWelcome(BaseOMSADiagnosticSession session<="+diagnosticsession+">)");
        StringBuffer buffer = new StringBuffer();
        buffer.append(DiagnosticEngine.hasSystemAlert());
        return buffer.toString();
    }
}
