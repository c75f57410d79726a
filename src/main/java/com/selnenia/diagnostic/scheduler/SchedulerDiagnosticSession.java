package com.selnenia.diagnostic.scheduler;

import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestRequest;
import com.selnenia.diagnostic.session.DiagnosticSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Tracks the pollers of scheduled tests and keeps their completed results until a client fetches
 * or clears them; all access to both lists is synchronized on this session.
 */
public class SchedulerDiagnosticSession extends DiagnosticSession {
    /**
     * Stores the 'active' progress threads; these threads are removed from this list when
     * they are completed
     */
    private ArrayList m_progressThreads;
    private ArrayList m_completedResults;	//stores the completed results of tests
    private final String RUNNINGTEST_FILTER = "-[RUNNINGTEST]-";
    private final String CURRENT_COMPLETED = "-[CURRENT_COMPLETED]-";
    private final String COMPLETED_ONLY = "-[COMPLETED_ONLY]-";

    /**
     * Constructor.
     */
    public SchedulerDiagnosticSession() {
        super(Locale.getDefault(), false);
        m_progressThreads = new ArrayList();
        m_completedResults = new ArrayList();
    }

    public synchronized void addProgressThread(ScheduledTestProgressThread thread) {
        m_progressThreads.add(thread);
    }

    public synchronized void removeProgressThread(ScheduledTestProgressThread thread) {
        m_progressThreads.remove(thread);
    }

    /**
     * Get number of running scheduled threads
     */
    public synchronized int getCurrentlyRunningScheduledThreads() {
        return m_progressThreads.size();
    }

    /**
     * Filter the scheduled test results to provide scheduled results for the current logged in user
     * @param params String parameters where params[0] = userName
     * @return HashMap Collection of scheduled test Results
     */
    public synchronized HashMap getScheduledResults(String[] params) {
        if (params == null || params.length == 0) {
            // Empty input returns a map with no COMPLETED or NONCOMPLETED keys, unlike every other
            // path.
            return new HashMap();
        }
        String userName = null;
        String directive = null;

        boolean onlyRunningTests = false;
        boolean currentAndCompleted = false;
        boolean onlyCompleted = false;

        ArrayList completedResults = new ArrayList();
        ArrayList nonCompletedResults = new ArrayList();
        HashMap store = new HashMap();

        store.put("COMPLETED", completedResults);
        store.put("NONCOMPLETED", nonCompletedResults);

        // A null user name becomes "", which matches only requests whose user name is also "".
        userName = (params[0] != null) ? params[0] : "";
        if (params.length > 1) {
            directive = params[1];
        }

        if (RUNNINGTEST_FILTER.equals(directive)) {
            onlyRunningTests = true;
        }
        if (CURRENT_COMPLETED.equals(directive)) {
            currentAndCompleted = true;
        }
        if (COMPLETED_ONLY.equals(directive)) {
            onlyCompleted = true;
        }

        if (!onlyCompleted) {
            int currentsize = m_progressThreads.size();
            for (int i = 0; i < currentsize; i++) {
                ScheduledTestProgressThread stpt = (ScheduledTestProgressThread) m_progressThreads.get(i);
                Result currentResult = stpt.getCurrentResult();
                // A thread that has not polled yet has no result and is skipped.
                if (currentResult != null) {
                    //keep only the running results that belong to the user we are interested in
                    TestRequest tempRequest = (TestRequest) currentResult.getTestRequest();
                    if (userName.equals(tempRequest.getOsDependentUserName())) {
                        nonCompletedResults.add(currentResult);
                    }
                }
            } //close loop
        }

        if (onlyRunningTests) {
            return store;    		//just give up the list that we have
        }
        // Completed results are returned for every user, not only for userName.
        completedResults.addAll(m_completedResults);

        //if the tool wants all the current results and the completed results,
        //we should clear the completed list so we don't resend it on the next
        //request
        if (currentAndCompleted || onlyCompleted) {
            // The returned list holds its own copy, so clearing here does not empty what the
            // caller receives.
            m_completedResults.clear();
        }
        return store;
    }

    public synchronized boolean storeCompletedResult(Result res) {
        return m_completedResults.add(res);
    }

    public synchronized void clearCompletedResults(String[] params) {
        if ((params == null) || (params.length == 0)) {
            return;
        }
        String currentUser = params[0];
        //remove all completed test results belonging to the user
        Iterator resIter = m_completedResults.iterator();
        while (resIter.hasNext()) {
            TestRequest treq = (TestRequest) ((Result) resIter.next()).getTestRequest();
            String userName = treq.getOsDependentUserName();
            // Results whose request has no user name are kept.
            if (userName != null && userName.equals(currentUser)) {
                resIter.remove();
            }
        }
    }
}
