package com.selnenia.diagnostic.scheduler;

import com.selnenia.diagnostic.obj.ITestRequest;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.session.IRemoteDiagnosticMutex;
import com.selnenia.diagnostic.session.RemoteDiagnosticMutex;
import com.selnenia.oma.common.OMALogging;

import java.rmi.RemoteException;

/**
 * Polls the diagnostic session for the result of a scheduled test until it is complete,
 * then hands the completed result back to the session.
 */
public class ScheduledTestProgressThread extends Thread {
    private Result m_currentResult;
    private ITestRequest m_testRequest;
    private SchedulerDiagnosticSession m_diagnosticSession;
    @SuppressWarnings("unused")
    private SchedulerSettings m_settings;
    /**
     * Shared by every instance, so each thread gets a distinct serial; only read and advanced
     * through the synchronized getSerial().
     */
    private static int runcount = 1;
    private ThreadGroup m_myGroup;

    public ScheduledTestProgressThread(ThreadGroup tGroup, SchedulerDiagnosticSession schedulerSession, ITestRequest testRequest, SchedulerSettings settings) {
        // getSerial() runs before the superclass constructor, so the thread name carries this
        // instance's serial.
        super(tGroup, "OLD-SPT]:(" + getSerial() + ")");
        m_myGroup = tGroup;
        m_diagnosticSession = schedulerSession;
        m_testRequest = testRequest;
        m_settings = settings;
    }

    public static synchronized int getSerial() {
        return runcount++;
    }

    /**
     * Scales the poll interval with the group's active thread count so many pollers back off
     * together; e.g. 12 threads gives 12/5 = 2, a 6 second sleep, and 50 or more gives the cap of
     * 10, 30 seconds.
     */
    private long calcLoadFactor() {
        //determine the total # of threads in this ThreadGroup
        int cnt = m_myGroup.activeCount();
        long loadFactor = 1;	//1 x the base sleep time for just this thread

        //there are more than 5 threads active
        //loadFactor = floor(cnt / 5), capped at 10
        if (cnt > 5) {
            // Integer division floors, so 6 to 9 threads still yields 1.
            long calc = (cnt / 5 * 1);	//1 extra for each 5
            loadFactor = (calc > 10) ? 10 : calc;	//never sleep for more than 30 seconds
        }
        return loadFactor;
    }

    public Result getCurrentResult() {
        return m_currentResult;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        OMALogging.getInstance().write(OMALogging.cDebug, "ScheduledTestProgressThread.run(<=" + m_testRequest + ">)");
        IRemoteDiagnosticMutex iremoteDiagnosticMutex = null;
        // Loops until the session reports a complete result; a RemoteException leaves the previous
        // result in place and the loop polls again.
        while (m_currentResult == null || !m_currentResult.isComplete()) {
            try {
                // The global diagnostic mutex is taken before the session lock, so any other code
                // taking both must use the same order to avoid deadlock.
                synchronized (iremoteDiagnosticMutex = RemoteDiagnosticMutex.getInstance()) { //make sure something else trying to run a diag does not interfere

                    synchronized (m_diagnosticSession) {
                        m_currentResult = m_diagnosticSession.getResult(m_testRequest);
                    }
                    // Marks every polled result, running or complete, as coming from a scheduled
                    // run.
                    m_currentResult.addAttribute("scheduled", "true");
                } //close sync on iRemoteDiagnosticMutex
            } catch (RemoteException e) {
                OMALogging.getInstance().write(OMALogging.cError, "ScheduledTestProgressThread.run() : Exception - " + e.getMessage());
            }

            try {
                Thread.sleep(calcLoadFactor() * 3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                m_diagnosticSession.removeProgressThread(this);
                return;
            }
        }
        //the scheduled test result is complete - store it so it can be fetched later
        m_diagnosticSession.storeCompletedResult(m_currentResult);
        m_diagnosticSession.removeProgressThread(this);		//remove this thread from the list
    } //close run
}
