package com.selnenia.omaha.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestRequest;
import com.selnenia.util.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * This class manages sessions, the progress threads and test requests of running tests,
 * and the completed results stored per user (userResultsContainer).
 * There may be multiple users, each user may have multiple sessions
 * and each session may have multiple progress threads running (one for each test).
 * 
 * <p>
 * Completed results are stored per user in a map sorted by timestamp, request ID and
 * session ID. Results of CLI runs are kept under a user name prefixed with a CLI marker.
 * Completed scheduled test results are collected from the scheduler through a proxy session.
 * </p>
 * 
 * Policy enforced by timer tasks: the oldest results of a non-CLI user are removed once
 * the user exceeds the maximum number of results, results of non-CLI users older than the
 * maximum store time are removed, expired sessions without running tests are marked dirty
 * and dirty sessions are removed.
 */
public class SessionManager
{
    /** user ---> [session ID -> [ <Test Request> ]] */
    private HashMap userTestRequestsContainer;
    
    /** user ->> [session ID -> [ <Progress Thread> ]] */
    private HashMap userProgThreadsContainer;
    
    private boolean cliOnly = false;
    
    private boolean sessionsInitialized = false;
	
    private ILog logger;
    
    private final String CURRENT_COMPLETED = "-[CURRENT_COMPLETED]-";
    
    private final String COMPLETED_ONLY = "-[COMPLETED_ONLY]-";
    
    private final String CLI_USER_MARKER = "$#CLI#$";
    
    /** removes the oldest results of users exceeding the maximum number of results */
    private Timer maxDisTimer;
    
    /** removes results stored longer than the maximum store time */
    private Timer storeTimeTimer;
    
    /** marks idle expired sessions dirty and removes dirty sessions */
    private Timer sessionCleanerTimer;
    
    private Timer schedResultsTimer;
    
    private static boolean runningOnWindows = false;
    private static String WIN_ENV_COMPUTERNAME = "";
    
    public SessionManager()
    {
        logger = DiagnosticEngine.getLog();
        logger.println("SessionManager : Constructor called", 97);

        userResultsContainer = new HashMap();
        userProgThreadsContainer = new HashMap();
        userTestRequestsContainer = new HashMap();

        sessionContainer = new HashMap();
        
        // The oldiags.clijvm system property set to "true" selects CLI-only mode.
        String processType = System.getProperty("oldiags.clijvm");
        if ("true".equals(processType)) {
            cliOnly = true;
            logger.println("SessionManager : clionly = " + cliOnly, 97);
        }
        
        String osName = System.getProperty("os.name");
        if (osName != null) {
            String osname = osName.toLowerCase(); 
            if (osname.indexOf("windows") != -1) {
            	runningOnWindows = true;
            }
        }
        
        if (runningOnWindows) {
        	
        	try {
        		Properties envProps = SystemUtils.getEnvVars();
        		if (envProps != null) {
        			WIN_ENV_COMPUTERNAME = envProps.getProperty("COMPUTERNAME", "");
        		}
        		logger.println("SessionManager : Windows COMPUTERNAME - " + WIN_ENV_COMPUTERNAME, 97);
        	} catch (IOException ioe) {
        		logger.println("SessionManager : Error in getting env variables. Exception - " + ioe.getMessage(), 95);
        	}
        }
        
        // Daemon timers so that these periodic tasks never keep the JVM alive. The staggered first
        // delays (5, 6, 7 and 8 minutes) keep the tasks from starting together.
        maxDisTimer = new Timer(true);
        
        /** run every 5 mins */
        maxDisTimer.scheduleAtFixedRate(new MaxResultsPolicyKeeper(this), 300000, 300000);
        
        storeTimeTimer = new Timer(true);

        /** run every 5 mins */        
        storeTimeTimer.scheduleAtFixedRate(new MaxTimePolicyKeeper(this), 360000, 300000);

        sessionCleanerTimer = new Timer(true);
        
        /** run every 10 mins */ 
        sessionCleanerTimer.scheduleAtFixedRate(new SessionCleaner(this), 420000, 600000);

        // Scheduled results are collected only outside CLI-only mode. In that mode
        // schedResultsTimer stays null, which reset has to allow for.
        if (!cliOnly) {
        	schedResultsTimer = new Timer(true);
        	
            /* run every 6 mins */
	        schedResultsTimer.scheduleAtFixedRate(new SchedulerResultsCollector(this), 480000, 360000);        	
        }
    }

    public synchronized boolean reset()
    {
        logger.println("SessionManager : reset called", 97);
        userResultsContainer.clear();
        userProgThreadsContainer.clear();
        userTestRequestsContainer.clear();
        sessionContainer.clear();
        
        // A cancelled Timer cannot be restarted. After reset, this manager runs none of its
        // policies until a new SessionManager is built.
        maxDisTimer.cancel();
        storeTimeTimer.cancel();
        sessionCleanerTimer.cancel();
        if (schedResultsTimer != null) {
        	schedResultsTimer.cancel();
        }
        return true;
    }
    
    public synchronized void initializeProxySessions() {
    	
		// Guards against creating a second proxy session. Repeat calls do nothing.
		if (!sessionsInitialized) {
	        
	        logger.println("SessionManager : initializing scheduler proxy session.", 97);
	        proxySchedulerSession = new BaseOMSADiagnosticSession(Locale.ENGLISH);
	        proxySchedulerSession.setSessionId("scheduler-proxy-1");
	        // Just so this scheduler session does not look blank in the logs
	        proxySchedulerSession.setUserName("scheduler-proxy-1");
	        
	        storeSession(proxySchedulerSession);
	        
	        sessionsInitialized = true;
		}
    }
    
    public synchronized boolean isInitialized() {
    	return sessionsInitialized;
    }
    
    /** session ID -> session */
    private HashMap sessionContainer;
    
    private BaseOMSADiagnosticSession proxySchedulerSession;
    
    public synchronized boolean hasInStore(String sessionId) {
        
    	return sessionContainer.containsKey(sessionId);
    }
    
    public synchronized boolean storeSession(BaseOMSADiagnosticSession session) {
        
        logger.println("SessionManager : Storing session - " +  session.getSessionId() + "/" 
                        + session.getOsDependentUserName(), 97 );
        
        sessionContainer.put(session.getSessionId(), session);
        // Storing marks the session as state 2. An existing session with the same ID is replaced.
        session.setSessionState(2);
        
        return true;
    }
    
    public synchronized boolean expireSession(BaseOMSADiagnosticSession session) {
        
        logger.println("SessionManager : Expiring session - " +  session.getSessionId() + "/"
                        + session.getOsDependentUserName(), 97);
        
        // Only a stored (state 2) session can expire. The expiry time it records drives the dirty
        // timeout in SessionCleaner.
        if (session.getSessionState() == 2) {
            session.setSessionState(3);
            session.setExpiryTime(System.currentTimeMillis());
        }

        return true;
    }
    
    public synchronized boolean removeSession(BaseOMSADiagnosticSession session) {
        
        logger.println("SessionManager : Removing session - " +  session.getSessionId() + "/"
                + session.getOsDependentUserName(), 97);
     
        // The session is marked dirty even when it was not in the container. The return value
        // tells whether it was actually present.
        session.setSessionState(4);
        Object obj = sessionContainer.remove(session.getSessionId());
        
        return (obj != null); 
    }
    
    public synchronized Collection getSessions() {
        
        
        // Returns the live values view. Callers that iterate it outside this monitor race with the
        // cleaner timer.
        return sessionContainer.values();
    }
    
    /**
     * This method will remove the input progress thread object from UserProgThreadsContainer
     * corresponding to the input user id and session id parameter.
     * @param userId
     * @param sessionId
     * @param progressThread
     * @return
     */
    public synchronized boolean removeProgressThread(String userId, String sessionId, IDiagProgress progressThread) {
        TestRequest testReq = progressThread.getTestRequest();
        int reqId = testReq.getRequestId();
        // The matching test request is dropped before the thread, so the two containers stay in
        // step.
        removeTestRequest(userId, sessionId, reqId);
       
        HashMap userProgThreadsBySid = (HashMap) userProgThreadsContainer.get(userId);
        if (userProgThreadsBySid == null) {
            return true;
        }
        
        ArrayList threadList = (ArrayList) userProgThreadsBySid.get(sessionId);
        if (threadList != null) {
            logger.println("SessionManager : Removing progress thread -> ReqId=" + reqId 
                    + " UserId=" + userId + " Total threads for session=" + threadList.size(), 97);
            
            // When the last thread of an expired session ends, the session is marked dirty at
            // once. It does not wait for the cleaner's expiry timeout.
            if (threadList.size() == 1) {
                /** If this is the last thread for the session and the session is already expired then mark it for cleanup */
                BaseOMSADiagnosticSession userSession = (BaseOMSADiagnosticSession) sessionContainer.get(sessionId);
                if ( (userSession != null) && (userSession.getSessionState() == 3) ) {
                    logger.println("SessionManager : In Remove progress thread -> Marking session for UserId="
                                   + userId + " SessionId=" + sessionId + " as DIRTY", 97);
                    userSession.setSessionState(4);
                } 
            }
            
            // The return value reflects only whether the thread was found in the list. It has no
            // bearing on the request removal above.
            return threadList.remove(progressThread);
        }
        return false;
    }

    /**
     * This method will store the input user id, session id and the progress thread object in the UserProgThreadsContainer 
     * @param userId
     * @param sessionId
     * @param progressThread
     * @return
     */
    public synchronized boolean addProgressThread(String userId, String sessionId, IDiagProgress progressThread) {
        HashMap userProgThreadsBySid = (HashMap) userProgThreadsContainer.get(userId);
        if (userProgThreadsBySid == null) {
            userProgThreadsBySid = new HashMap();
            userProgThreadsContainer.put(userId, userProgThreadsBySid);
        }
        
        ArrayList threadList = (ArrayList) userProgThreadsBySid.get(sessionId);
        if (threadList == null) {
            threadList = new ArrayList();
            userProgThreadsBySid.put(sessionId, threadList);
        }
        
        TestRequest testReq = progressThread.getTestRequest();
        // Every progress thread has its test request registered as well. getTestReqObj can then
        // find the request while the thread runs.
        addTestRequest(userId, sessionId, testReq);
        
        logger.println("SessionManager : Adding progress thread -> ReqId=" + testReq.getRequestId() 
                + " UserId=" + userId, 97);
        
        return threadList.add(progressThread);
    }
    
    /**
     * Get count of executing tests for the input user id and session id 
     * @param userId
     * @param sessionId
     * @return
     */
    public synchronized int getExecutingTestCount(String userId, String sessionId) {
        HashMap userProgThreadsBySid = (HashMap) userProgThreadsContainer.get(userId);
        if (userProgThreadsBySid == null) {
            return 0;
        }
        
        ArrayList threadList = (ArrayList) userProgThreadsBySid.get(sessionId);
        if (threadList != null) {
            return threadList.size();
        }
        
        return 0;
    }

    /**
     * Get total count of executing tests in this session manager, including running scheduled tests
     * @return
     */
    public synchronized int getTotalExecutingTestCount() {
        int count = 0;
        
        Iterator sidThreadsIter = userProgThreadsContainer.values().iterator();
        while (sidThreadsIter.hasNext()) {
             HashMap userProgThreadsBySid = (HashMap) sidThreadsIter.next();
             
             Iterator threadListIter = userProgThreadsBySid.values().iterator();
             while (threadListIter.hasNext()) {
                 ArrayList threadList = (ArrayList) threadListIter.next();
                 if (threadList != null) {
                     count += threadList.size();
                 }
             }
        }
        logger.println("SessionManager : executing test count excluding currently running scheduled tests=" + count, 97);
        
        // Adds the scheduler's running threads, which are not tracked in userProgThreadsContainer.
        int schedulerThreads = DiagnosticEngine.getScheduleEngine().getCurrentlyRunningScheduledThreads();
        logger.println("SessionManager : Currently running Scheduled test threads=" + schedulerThreads, 97);
        
        count += schedulerThreads;
        logger.println("SessionManager : Total executing test count=" + count, 97);
        
        return count;
    }
    
    public synchronized boolean addTestRequest(String userId, String sessionId, TestRequest testReq) {
        HashMap userTestRequestsBySid = (HashMap) userTestRequestsContainer.get(userId);
        if (userTestRequestsBySid == null) {
            userTestRequestsBySid = new HashMap();
            userTestRequestsContainer.put(userId, userTestRequestsBySid);
        }
        
        ArrayList testReqList = (ArrayList) userTestRequestsBySid.get(sessionId);
        if (testReqList == null) {
            testReqList = new ArrayList();
            userTestRequestsBySid.put(sessionId, testReqList);
        }
        
        return testReqList.add(testReq);
    }
    
    public synchronized boolean removeTestRequest(String userId, String sessionId, int reqId) {
        HashMap userTestRequestsBySid = (HashMap) userTestRequestsContainer.get(userId);
        if (userTestRequestsBySid == null) {
            return false;
        }
        
        ArrayList testReqList = (ArrayList) userTestRequestsBySid.get(sessionId);
        if (testReqList == null) {
            // A missing session list, or a request ID that is not found, still returns true. Only
            // an unknown user returns false.
            return true;
        }
        
        TestRequest tempRequest;
        for (int i = 0; i < testReqList.size(); i++) {
            tempRequest = (TestRequest) testReqList.get(i);
            if (tempRequest.getRequestId() == reqId) {
                return (testReqList.remove(i) != null);
            }
        }
        
        return true;
    }
    
    public synchronized TestRequest getTestReqObj(String userId, int reqId) {

        HashMap userTestRequestsBySid = (HashMap) userTestRequestsContainer.get(userId);
        if (userTestRequestsBySid != null) {
            Iterator sidTestReqIter = userTestRequestsBySid.values().iterator();
            
            ArrayList testReqList;
            TestRequest tempRequest;
            
            while (sidTestReqIter.hasNext()) {
                
                testReqList = (ArrayList) sidTestReqIter.next();
                for (int i = 0; i < testReqList.size(); i++) {
                    tempRequest = (TestRequest) testReqList.get(i);
                    if (tempRequest.getRequestId() == reqId) {
                        return tempRequest;
                    }
                }
            }
        }
        
        /** If the input parameter userid is just the username (with no domain prefix),
         * no match may be found. So in Windows platform, if the userid does not have a
         * domain prefix, try to prefix with the windows environment variable COMPUTERNAME
         * and see if any match is found using the special userid.
         */
        if (runningOnWindows && (userId.indexOf("\\") == -1) ) {
        	String specialUserName = WIN_ENV_COMPUTERNAME + "\\" + userId;
        	
            userTestRequestsBySid = (HashMap) userTestRequestsContainer.get(specialUserName);
            if (userTestRequestsBySid != null) {
            	Iterator sidTestReqIter = userTestRequestsBySid.values().iterator();
                
                ArrayList testReqList;
                TestRequest tempRequest;
                
                while (sidTestReqIter.hasNext()) {
                    
                    testReqList = (ArrayList) sidTestReqIter.next();
                    for (int i = 0; i < testReqList.size(); i++) {
                        tempRequest = (TestRequest) testReqList.get(i);
                        if (tempRequest.getRequestId() == reqId) {
                            return tempRequest;
                        }
                    }
                }
            }
            
        }
        
        return null;
    }
    
    /**
     * Get a collection of TestRequest objects by the user id and session id
     * @param userId
     * @param sessionId
     * 
     * @return ArrayList of TestRequest objects
     */
    public synchronized ArrayList getTestReqObjsByUserSessionId(String userId, String sessionId) {
        HashMap userTestRequestsBySid = (HashMap) userTestRequestsContainer.get(userId);
        if (userTestRequestsBySid == null) {
            // Returns the live list, or null when the user or session is unknown.
            return null;
        }
        
        ArrayList testObjsBySid = (ArrayList) userTestRequestsBySid.get(sessionId);
        return testObjsBySid;
    }
    
    /** user --> [ResultSortKey -> Result] */
    private HashMap userResultsContainer;
    
    public synchronized boolean storeCompletedResult(String userId, String sessionId,  Result result) {
        logger.println("SessionManager : Store completed results by user/session. User=" + userId
        		+ " Session=" + sessionId, 97);
        
        Date resTimestamp = result.getTimeStamp();
        TestRequest testReq = (TestRequest) result.getTestRequest();
        
        TreeMap sortedUserResults = null;
        
        // A job ID other than -1 marks the result as part of a CLI run. It is then kept under the
        // CLI-marked key, out of reach of the cleanup policies.
        if (testReq.getJobId() != -1) {
            String queryKey = getModifiedCliUsername(userId);
            sortedUserResults = (TreeMap) userResultsContainer.get(queryKey);
            if (sortedUserResults == null) {
                sortedUserResults = new TreeMap();
                userResultsContainer.put(queryKey, sortedUserResults);
            }
        } else {
            sortedUserResults = (TreeMap) userResultsContainer.get(userId);
            if (sortedUserResults == null) {
                sortedUserResults = new TreeMap();
                userResultsContainer.put(userId, sortedUserResults);
            }
        }
        
        // Session, timestamp and request ID together form the key. A result repeated with all
        // three equal overwrites the earlier entry.
        ResultSortKey rsk = new ResultSortKey(sessionId, resTimestamp, testReq.getRequestId());
        sortedUserResults.put(rsk, result);
        
        return true;
    }
    
    public synchronized boolean clearCompletedCliResultsByUser(String userId, String sessionId) {
        logger.println("SessionManager : Clearing completed CLI results by user/session. User=" + userId
    		+ " Session=" + sessionId, 97);
        
        String queryKey = getModifiedCliUsername(userId);
        TreeMap sortedUserResults = (TreeMap) userResultsContainer.get(queryKey);
        if (sortedUserResults == null) {
            return true;
        }
        
        Iterator sortKeyIter = sortedUserResults.keySet().iterator();
        logger.println("SessionManager : Clearing completed results by user/session. Size before cleaning="
    		                   + sortedUserResults.size(), 97);
        
        ResultSortKey rsk;
        while (sortKeyIter.hasNext()) {
            rsk = (ResultSortKey) sortKeyIter.next();
            // Only this session's CLI results are removed. Removal goes through the iterator to
            // avoid a ConcurrentModificationException.
            if (rsk.m_sid.equals(sessionId)) {
                sortKeyIter.remove();
            }
        }
        
        logger.println("SessionManager : Clearing completed results by user/session. Size after cleaning="
        		+ sortedUserResults.size(), 97);
        
        return true;
    }
    
    public synchronized boolean clearCompletedResultsByUser(String userId) {
        logger.println("SessionManager : Clearing completed results by user/session. User=" + userId, 97);
        TreeMap sortedUserResults = (TreeMap) userResultsContainer.get(userId);
        if (sortedUserResults == null) {
            return true;
        }
        // Clears only the non-CLI store for this key. The user's entry stays in the map with an
        // empty TreeMap.
        sortedUserResults.clear();        
        return true;
    }
    
    public synchronized boolean clearAllResults() {
        logger.println("SessionManager : Clearing all completed results from store.", 97);
        Iterator userResultsIter = userResultsContainer.values().iterator();
        
        TreeMap sortedUserResults;
        
        while (userResultsIter.hasNext()) {
            sortedUserResults = (TreeMap) userResultsIter.next();
            if (sortedUserResults == null) {
                continue;
            }
            sortedUserResults.clear();
        }
        return true;
    }
    
    public synchronized boolean clearAllTestRequests() {
        logger.println("SessionManager : Clearing all test requests from store.", 97);
        Iterator userTestRequestsIter = userTestRequestsContainer.values().iterator();
        
        HashMap userTestRequestsBySid;
        
        while (userTestRequestsIter.hasNext()) {
            userTestRequestsBySid = (HashMap) userTestRequestsIter.next();
            if (userTestRequestsBySid == null) {
                continue;
            }
            userTestRequestsBySid.clear();
        }
        return true;
    }
    
    /**
     * 
     * @param userId
     * @param testId
     * @return the result for the test ID, or null if none is found
     */
    public synchronized Result getTestResult(String userId, int testId) {
        logger.println("SessionManager : Get test result called for User=" + userId
    		           + " TestId=" + testId, 97);
        
        /** Ask the scheduler to dump its completed results in the current session storage */
        Result schedCurrentResult = null;
        HashMap schedStore = getScheduledResults(userId, CURRENT_COMPLETED);
        if (schedStore != null) {
        	ArrayList completedResults = (ArrayList)schedStore.get("COMPLETED");
        	if (completedResults != null && (completedResults.size() > 0)) {
        		Iterator resIter = completedResults.iterator();
        		Result res;
        		TestRequest testReq;
        		while (resIter.hasNext()) {
        			res = (Result) resIter.next();
        			testReq = (TestRequest) res.getTestRequest();
        			// Every completed scheduled result is copied into the store, even after a
        			// match is found. This keeps later lookups from depending on the scheduler.
        			storeCompletedResult(testReq.getOsDependentUserName(), proxySchedulerSession.getSessionId(), res);
        			if (testReq.getRequestId() == testId) {
        				schedCurrentResult = res;
        			}
        		}
        		if (schedCurrentResult != null) {
        			return schedCurrentResult;
        		}
        	}
        	
        	ArrayList nonCompletedResults = (ArrayList)schedStore.get("NONCOMPLETED");
        	if (nonCompletedResults != null && (nonCompletedResults.size() > 0)) {
        		Iterator resIter = nonCompletedResults.iterator();
        		Result res;
        		TestRequest testReq;
        		while (resIter.hasNext()) {
        			res = (Result) resIter.next();
        			testReq = (TestRequest) res.getTestRequest();
        			if (testReq.getRequestId() == testId) {
        				return res; // non completed yet
        			}
        		}
        	}
        }
        
        /** Check progress threads store for the last results of execution */
        HashMap progThreadsBySid = (HashMap) userProgThreadsContainer.get(userId);
        if (progThreadsBySid != null) {
            Iterator progThreadIter = progThreadsBySid.values().iterator();
            while (progThreadIter.hasNext()) {
                ArrayList sidThreads = (ArrayList) progThreadIter.next();
                DiagnosticProgressThread dpt;
                Result currentResult;
                TestRequest tempRequest;
                for (int i = 0; i < sidThreads.size(); i++) {
                    // Assumes every registered IDiagProgress is a DiagnosticProgressThread. Any
                    // other type throws ClassCastException.
                    dpt = (DiagnosticProgressThread) sidThreads.get(i);
                    currentResult = dpt.getCurrentResult();
                    if (currentResult != null) {
                        tempRequest = (TestRequest) currentResult.getTestRequest();
                        if (tempRequest.getRequestId() == testId) {
                            return currentResult;
                        }
                    }
                }
            }
        }
        
        /** Check the results store */
        TreeMap sortedUserResults = (TreeMap) userResultsContainer.get(userId);
        if (sortedUserResults != null) {
            Iterator userResultsIter = sortedUserResults.values().iterator();
            Result result;
            TestRequest req;
            while (userResultsIter.hasNext()) {
                result = (Result) userResultsIter.next();
                req = (TestRequest) result.getTestRequest();
                if (req.getRequestId() == testId) {
                    return result;
                }
            }
        }
        
        /** If the userId is just the username (with no domain prefix), no match may be found.
         * So in Windows platform, if the userid does not have a domain prefix, try to prefix
         * with the windows environment variable COMPUTERNAME and see if any match is found
         * using the special userid.
         */
        if (runningOnWindows && (userId.indexOf("\\") == -1) && (WIN_ENV_COMPUTERNAME != null) && (!"".equals(WIN_ENV_COMPUTERNAME))) {
	        HashMap cliProgThreadsBySid = (HashMap) userProgThreadsContainer.get(WIN_ENV_COMPUTERNAME + "\\" + userId);
	        
	        if (cliProgThreadsBySid != null) {
	            Iterator progThreadIter = cliProgThreadsBySid.values().iterator();
	            while (progThreadIter.hasNext()) {
	                ArrayList sidThreads = (ArrayList) progThreadIter.next();
	                DiagnosticProgressThread dpt;
	                Result currentResult;
	                TestRequest tempRequest;
	                for (int i = 0; i < sidThreads.size(); i++) {
	                    dpt = (DiagnosticProgressThread) sidThreads.get(i);
	                    currentResult = dpt.getCurrentResult();
	                    if (currentResult != null) {
	                        tempRequest = (TestRequest) currentResult.getTestRequest();
	                        if (tempRequest.getRequestId() == testId) {
	                            return currentResult;
	                        }
	                    }
	                }
	            }
	        }
        }
        
        /** Check if the results store contains the last results of execution for the CLI session */
        String queryKey = getModifiedCliUsername(userId);
        TreeMap sortedCLIUserResults = (TreeMap) userResultsContainer.get(queryKey);
        if (sortedCLIUserResults != null) {
            Iterator userResultsIter = sortedCLIUserResults.values().iterator();
            Result result;
            TestRequest req;
            while (userResultsIter.hasNext()) {
                result = (Result) userResultsIter.next();
                req = (TestRequest) result.getTestRequest();
                if (req.getRequestId() == testId) {
                    return result;
                }
            }
        }
        
        return null;
    }
    
    public synchronized HashMap getCLITestResultsByUserSessionId(String userId, String sessionId) {
        logger.println("SessionManager : Get CLI test results called for User=" + userId
	                   + " SessionId=" + sessionId, 97);
        
        HashMap results2Types = new HashMap();
        ArrayList completedResults = new ArrayList();
        ArrayList nonCompletedResults = new ArrayList();
        results2Types.put("COMPLETED", completedResults);
        results2Types.put("NONCOMPLETED", nonCompletedResults);
        
        /** Check progress threads store for the results of execution */
        HashMap progThreadsBySid = (HashMap) userProgThreadsContainer.get(userId);
        ArrayList threadList;
        
        if (progThreadsBySid != null) {
            threadList = (ArrayList) progThreadsBySid.get(sessionId);
            DiagnosticProgressThread dpt;
            Result currentResult;
            for (int i = 0; threadList != null && i < threadList.size(); i++) {
                dpt = (DiagnosticProgressThread) threadList.get(i);
                currentResult = dpt.getCurrentResult();
                if (currentResult != null) {
                    if (currentResult.isComplete()) {
                        completedResults.add(currentResult);
                    } else {
                        nonCompletedResults.add(currentResult);
                    }
                    
                }
            }
        }
        
        /** Get and add completed results from results store for the CLI session */
        String queryKey = getModifiedCliUsername(userId);
        TreeMap sortedUserResults = (TreeMap) userResultsContainer.get(queryKey);
        if (sortedUserResults != null) {
            ResultSortKey rsk;
            Iterator keysIter = sortedUserResults.keySet().iterator();
            while (keysIter.hasNext()) {
                rsk = (ResultSortKey) keysIter.next();
                // Walks the keys rather than the values so that results can be filtered by session
                // ID.
                if (rsk.m_sid.equals(sessionId)) {
                    completedResults.add(sortedUserResults.get(rsk));
                }
            }
        }
        
        return results2Types;
    }
    
    /**
     * Get and put in the 2-type HashMap the test results corresponding to the input user.
     * @param userId
     * @return 2-type map containing completed and not-completed results
     */
    public synchronized HashMap getTestResultsByUserId(String userId) {
        logger.println("SessionManager : Get test results called for User=" + userId, 97);
        HashMap results2Types = new HashMap();
        ArrayList completedResults = new ArrayList();
        ArrayList nonCompletedResults = new ArrayList();
        results2Types.put("COMPLETED", completedResults);
        results2Types.put("NONCOMPLETED", nonCompletedResults);
        
        /** Ask the scheduler to dump its completed results in the current session storage */
        HashMap schedStore = getScheduledResults(userId, CURRENT_COMPLETED);
        if (schedStore != null) {
        	ArrayList sCompletedResults = (ArrayList)schedStore.get("COMPLETED");
        	if (sCompletedResults != null && (sCompletedResults.size() > 0)) {
        		Iterator resIter = sCompletedResults.iterator();
        		Result res;
        		TestRequest testReq;
        		while (resIter.hasNext()) {
        			res = (Result) resIter.next();
        			testReq = (TestRequest) res.getTestRequest();
        			// Completed scheduled results are moved into the store and picked up by the
        			// addAll further down. Adding them directly here would list them twice.
        			storeCompletedResult(testReq.getOsDependentUserName(), proxySchedulerSession.getSessionId(), res);
        		}
        	}
        	
        	ArrayList sNonCompletedResults = (ArrayList)schedStore.get("NONCOMPLETED");
        	if (sNonCompletedResults != null && (sNonCompletedResults.size() > 0)) {
        		Iterator resIter = sNonCompletedResults.iterator();
        		Result res;
        		while (resIter.hasNext()) {
        			res = (Result) resIter.next();
        			nonCompletedResults.add(res);
        		}
        	}
        }
        
        /** Check progress threads store for the last results of execution */
        HashMap progThreadsBySid = (HashMap) userProgThreadsContainer.get(userId);
        if (progThreadsBySid != null) {
            Iterator progThreadIter = progThreadsBySid.values().iterator();
            while (progThreadIter.hasNext()) {
                ArrayList sidThreads = (ArrayList) progThreadIter.next();
                DiagnosticProgressThread dpt;
                Result currentResult;
                for (int i = 0; i < sidThreads.size(); i++) {
                    dpt = (DiagnosticProgressThread) sidThreads.get(i);
                    currentResult = dpt.getCurrentResult();
                    if (currentResult != null) {
                        if (currentResult.isComplete()) {
                            completedResults.add(currentResult);
                        } else {
                            nonCompletedResults.add(currentResult);
                        }
                    }
                }
            }
        }
        
        /** If the userId is just the username (with no domain prefix), no match may be found.
         * So in Windows platform, if the userid does not have a domain prefix, try to prefix
         * with the windows environment variable COMPUTERNAME and see if any match is found
         * using the special userid.
         */
        if (runningOnWindows && (userId.indexOf("\\") == -1) && (WIN_ENV_COMPUTERNAME != null) && (!"".equals(WIN_ENV_COMPUTERNAME))) {
	        HashMap cliProgThreadsBySid = (HashMap) userProgThreadsContainer.get(WIN_ENV_COMPUTERNAME + "\\" + userId);
	        if (cliProgThreadsBySid != null) {
	            Iterator progThreadIter = cliProgThreadsBySid.values().iterator();
	            while (progThreadIter.hasNext()) {
	                ArrayList sidThreads = (ArrayList) progThreadIter.next();
	                DiagnosticProgressThread dpt;
	                Result currentResult;
	                for (int i = 0; i < sidThreads.size(); i++) {
	                    dpt = (DiagnosticProgressThread) sidThreads.get(i);
	                    currentResult = dpt.getCurrentResult();
	                    if (currentResult != null) {
	                        if (currentResult.isComplete()) {
	                            completedResults.add(currentResult);
	                        } else {
	                            nonCompletedResults.add(currentResult);
	                        }
	                    }
	                }
	            }
	        }
        }
        
        /** Add the completed results from the results store */
        TreeMap sortedUserResults = (TreeMap) userResultsContainer.get(userId);
        if (sortedUserResults != null) {
            // Stored results are added in key order, from oldest to newest.
            completedResults.addAll(sortedUserResults.values());
        }
        
        String queryKey = getModifiedCliUsername(userId);
        TreeMap sortedCliUserResults = (TreeMap) userResultsContainer.get(queryKey);
        if (sortedCliUserResults != null) {
            completedResults.addAll(sortedCliUserResults.values());
        }
        
        return results2Types;
    }
    
    private String getModifiedCliUsername(String userId) {
        // A null or empty user ID maps to "". No stored key can be built that way, so such lookups
        // find nothing.
        if ( (userId == null) || ("".equals(userId)) ) {
            return "";
        }
        
        String modifiedUserId = "";
        
        // A bare user name is widened with COMPUTERNAME on Windows. For example, "alice" becomes
        // the marker followed by COMPUTERNAME\\alice.
        if (runningOnWindows && (userId.indexOf("\\") == -1)) {
        	/** Prefix the user ID with the computer name */ 
            modifiedUserId = CLI_USER_MARKER + WIN_ENV_COMPUTERNAME + "\\" + userId;
        } else {
        	modifiedUserId = CLI_USER_MARKER + userId;	
        }

        return modifiedUserId;
    }
    
    /**
     * Get the map of scheduled results ("COMPLETED" / "NONCOMPLETED") for the userid
     * from the scheduler proxy session, according to the directive.
     * 
     * @return the map, or null in CLI-only mode or before the proxy session exists
     */
    private synchronized HashMap getScheduledResults(String userId, String directive) {
    	// Returns null in CLI-only mode and until initializeProxySessions has run.
    	if (cliOnly || proxySchedulerSession == null) {
    		return null;
    	}
    	HashMap schedResults = proxySchedulerSession.getScheduledResults(new String[] {userId, directive});
    	return schedResults;
    }
    
    
    public synchronized String getSessionManagerStats() {
        
        String newLine = System.getProperty("line.separator");
        StringBuffer stats = new StringBuffer();
        
        stats.append("***********    OLD Session Manager (Statistics)   ***********" + newLine);
        stats.append("Sessions :" + newLine);
        stats.append("==========" + newLine);
        stats.append("No. of user sessions : " + sessionContainer.size() + newLine);
        
        // Keys are session IDs, so the "Name" shown in the stats is the session ID itself.
        Iterator sessUnameIter = sessionContainer.keySet().iterator();
        String name;
        BaseOMSADiagnosticSession session;
        while (sessUnameIter.hasNext()) {
            name = (String) sessUnameIter.next();
            session = (BaseOMSADiagnosticSession) sessionContainer.get(name);
            stats.append("Name : " + name + " SessionID : " + session.getSessionId() 
                         + " Session state : " + session.getSessionState() + newLine);
        }
        
        stats.append(newLine);
        
        stats.append("Results (per user, including scheduled test results) :" + newLine);
        stats.append("======================================================" + newLine);
                
        Iterator usersIter = userResultsContainer.keySet().iterator();
        String user;
        TreeMap sortedResults;
        while (usersIter.hasNext()) {
            user = (String) usersIter.next();
            sortedResults = (TreeMap) userResultsContainer.get(user);
            stats.append("User Name : " + user + " Store size : " + sortedResults.size() + newLine);
        }
        
        stats.append(newLine);
        stats.append("*************************************************************");
        
        return stats.toString();
    }
    
    /**
     * Sort key of a stored result: timestamp, then request ID, then session ID.
     */
    class ResultSortKey implements Comparable {
        
        /** Session ID + Timestamp + RequestId should be unique in the store */
        public String m_sid;
        public Date m_ts;
        public int m_reqId;
        
        public ResultSortKey(String sid, Date ts, int reqId) {
            m_sid = sid;
            m_ts = ts;
            m_reqId = reqId;
        }
        
        /**
         * TreeMap finds keys with compareTo, not equals. Keep this method consistent with
         * compareTo, or key lookups and removals will disagree with equality. hashCode is not
         * overridden, so these keys must not be placed in hash-based collections.
         */
        public boolean equals(Object b) {
            // 1 Contract

            if (b == null) {
                return false;
            }

            // 2 Same data type and initialized

            if (b instanceof ResultSortKey) {
                ResultSortKey bKey = (ResultSortKey) b;
                
                if ( (m_sid != null) && m_sid.equals(bKey.m_sid) && (m_ts != null) && m_ts.equals(bKey.m_ts) && 
                		( m_reqId == bKey.m_reqId)
                	) {
                   return true;
                }
            }

            return false;
        }

        public int compareTo(Object b) {
            
            // 1 Contract

            if (b == null) {
                throw new NullPointerException();
            }

            // 2 Are same type
            
            ResultSortKey bKey = (ResultSortKey) b;
            
            // Primary order is by timestamp, so firstKey() of a user's map is always the oldest
            // result. Both the count and the time policies rely on this. A null timestamp on
            // either key throws here.
            int primarySort = m_ts.compareTo(bKey.m_ts);
            
            /** different timestamps: order by timestamp */
            if (primarySort != 0) {
                return primarySort;
            }

            /** if 2 requests have the same timestamp
             * we use the request ID for sorting
             */
            int secondarySort = (m_reqId == bKey.m_reqId)
                            ? 0
                            : -9; /** arbitrary non-zero marker for differing request IDs */
                        
            if (secondarySort != 0) {
                secondarySort = (m_reqId < bKey.m_reqId)
                                ? -1
                                : 1;
                return secondarySort;
			    
            }
            
            /** timestamps and ids are also same */
            return m_sid.compareTo(bKey.m_sid);
        }
        
        public String toString() {
            return (new StringBuffer().append("Session ID : ").append(m_sid)
                                      .append(" Request ID : ").append(m_reqId)
                                      .append(" Timestamp : ").append(m_ts.toString()))
                    .toString();
        }
    }
    
	/**
     * This class defines a specific policy engine which removes the oldest
     * results of each non-CLI user whose store exceeds the configured
     * maximum number of completed results.
     */
    static class MaxResultsPolicyKeeper extends TimerTask
    {
        private final SessionManager manager;
        
        MaxResultsPolicyKeeper(SessionManager manager)
        {
            this.manager = manager;
        }
        
        public void run()
        {
            manager.logger.println("MaxResultsPolicyKeeper : Running @ " + new Date(System.currentTimeMillis()).toString(),
            					   97);
            
            int maxResultsPerUser = DiagnosticEngine.getMaxCompletedDisplay();
            // A setting of -1 falls back to 50 results per user.
            if (maxResultsPerUser == -1) {
            	maxResultsPerUser = 50; // Default           	
            }
            manager.logger.println("MaxResultsPolicyKeeper : MAX RESULTS SIZE (appl setting) : " + maxResultsPerUser, 97);
            
            synchronized (manager)
            {
                /** Remove the oldest results for each user if he has 
                 * total results more than the permissible limit 
                 */
                Iterator userResultsIter = manager.userResultsContainer.values().iterator();
                // The values iterator and the keySet iterator of one unmodified HashMap walk the
                // same order. Pairing them gives each result map its user name. Neither loop may
                // add or remove users, or the pairing breaks.
                Iterator keyIter = manager.userResultsContainer.keySet().iterator();
                
                TreeMap sortedResults;
                String userName;
                
                while (userResultsIter.hasNext()) {
                    sortedResults = (TreeMap) userResultsIter.next();
                    userName = (String)keyIter.next();
                    
                    manager.logger.println("MaxResultsPolicyKeeper : MAX RESULTS SIZE CLEANUP @entry -> (username="
                                     + userName + " : store size=" + sortedResults.size() + ")", 97);
                    
                    // Keys built by getModifiedCliUsername carry this prefix. Results of CLI runs
                    // are therefore never trimmed by count.
                    if (userName.startsWith(manager.CLI_USER_MARKER)) {
                    	manager.logger.println("MaxResultsPolicyKeeper : CLI session, so it will not be cleaned up",
                                               97);
                    	continue; /** CLI session so it will not be cleaned up */
                    }
                    
                    if (sortedResults.size() <= maxResultsPerUser)
                    {
                        continue;
                    }
                    
                    Object firstKey;
                    try {
                    	// Drops the oldest entries until exactly the limit remains. With a limit
                    	// of 50 and 53 stored, the three earliest keys are removed.
                    	while (sortedResults.size() > maxResultsPerUser)
	                    {
	                        firstKey = sortedResults.firstKey();
	                        sortedResults.remove(firstKey);
	                        manager.logger.println("MaxResultsPolicyKeeper : MAX RESULTS SIZE CLEANUP Removing -> " + (ResultSortKey) firstKey,
	                                				97);
	                    }
                    } catch(NoSuchElementException nsee) {
                    	nsee.printStackTrace();
                    }
                    
                    manager.logger.println("MaxResultsPolicyKeeper : MAX RESULTS SIZE CLEANUP @exit -> (username="
                            + userName + " : store size=" + sortedResults.size() + ")", 97);
                }
                
                // Runs while holding the manager monitor. getSessionManagerStats is synchronized
                // but can be re-entered.
                manager.logger.println("MaxResultsPolicyKeeper : " + manager.getSessionManagerStats(), 97);
            }
        }
    }
    
    /**
     * This class defines a specific policy engine which removes results
     * of non-CLI users that have been stored longer than the configured
     * maximum memory store time.
     */
    static class MaxTimePolicyKeeper extends TimerTask
    {
        private final SessionManager manager;
        
        MaxTimePolicyKeeper(SessionManager manager)
        {
            this.manager = manager;
        }
        
        public void run()
        {
            manager.logger.println("MaxResultsPolicyKeeper : Running @ " + new Date(System.currentTimeMillis()).toString(), 
            					   97);
            
            int maxMemoryStoreMins = DiagnosticEngine.getMaxMemoryStoreMins();
            // The 1000L literal makes the whole product a long. With 30 minutes: 30 * 60 * 1000 =
            // 1,800,000 ms.
            long storeDeltaTime = maxMemoryStoreMins * 60 * 1000L;
            
            manager.logger.println("MaxResultsPolicyKeeper : MAX STORE TIME (appl setting) : "
                            		+ (storeDeltaTime / 60000), 97);
            
            synchronized (manager)
            {
                /** Remove the results for each user if has existed more than the permissible time limit.
                 */
                Iterator userResultsIter = manager.userResultsContainer.values().iterator();
                Iterator keyIter = manager.userResultsContainer.keySet().iterator();
                
                TreeMap sortedResults;
                ResultSortKey rsk;
                String userName;
                
                while (userResultsIter.hasNext()) {
                    sortedResults = (TreeMap) userResultsIter.next();
                    userName = (String)keyIter.next();
                    
                    manager.logger.println("MaxResultsPolicyKeeper : MAX STORE TIME CLEANUP @entry -> (username="
                                     + userName + " : store size=" + sortedResults.size() + ")", 97);
                    
                    // CLI result stores are exempt from the time limit as well.
                    if (userName.startsWith(manager.CLI_USER_MARKER)) {
                    	manager.logger.println("MaxResultsPolicyKeeper : CLI session, so it will not be cleaned up",
                                               97);
                    	continue; /** CLI session so it will not be cleaned up */
                    }
                    
                    // Only removes from the head of the sorted map. This keeps each pass
                    // proportional to the number of expired results, not to the size of the store.
                    while (sortedResults.size() > 0)
                    {
                        Object firstKey = sortedResults.firstKey();
                        rsk = (ResultSortKey) firstKey;
                        // Stops at the first result still inside the window. Every later key has
                        // an equal or newer timestamp, so nothing after it can be expired. With
                        // store minutes of 30, storeDeltaTime is 1,800,000 ms, and a result
                        // stamped 31 minutes ago is removed.
                        if ( rsk.m_ts.getTime() >= (System.currentTimeMillis() - storeDeltaTime) ) {
                            break;
                        }
                        
                        sortedResults.remove(firstKey);
                        manager.logger.println("MaxResultsPolicyKeeper : MAX STORE TIME CLEANUP Removing -> " + rsk,
                        					   97);
                    }
                    
                    manager.logger.println("MaxResultsPolicyKeeper : MAX STORE TIME CLEANUP @exit -> (username=" 
                            				+ userName + " : store size=" + sortedResults.size() + ")", 97);
                }                
            }
        }
    }
    
    /** 
     * Get scheduled test 'completed' results from the scheduler 
     */
    static class SchedulerResultsCollector extends TimerTask
    {
        private final SessionManager manager;
        
        SchedulerResultsCollector(SessionManager manager)
        {
            this.manager = manager;
        }
        
        public void run()
        {
            manager.logger.println("SchedulerResultsCollector : Running @ " + new Date(System.currentTimeMillis()).toString(),
            					   97);
            
            synchronized (manager) {
            	
            	// The proxy session is created lazily on the first collector run, 8 minutes after
            	// construction. Until then getScheduledResults returns null, and no scheduled
            	// results are gathered.
            	if (!manager.isInitialized()) {
            		manager.initializeProxySessions();
            	}
            	
            	// The user ID is empty and the directive is COMPLETED_ONLY. Completed results are
            	// then filed under the user name carried in each test request.
            	HashMap schedResults = manager.getScheduledResults("", manager.COMPLETED_ONLY);
            	if (schedResults != null) {
	            	ArrayList completedResults = (ArrayList)schedResults.get("COMPLETED");
	            	if (completedResults == null || (completedResults.size() == 0)) {
	            		// The return is inside the synchronized block, so the monitor is still
	            		// released when it exits.
	            		return;
	            	}
	            	Iterator resIter = completedResults.iterator();
		    		Result res;
		    		TestRequest testReq;
		    		while (resIter.hasNext()) {
		    			res = (Result) resIter.next();
		    			testReq = (TestRequest) res.getTestRequest();
		    			// Scheduled results are stored with the proxy session's ID. They live in
		    			// each user's ordinary result map, subject to the count and time policies.
		    			manager.storeCompletedResult(testReq.getOsDependentUserName(), manager.proxySchedulerSession.getSessionId(), res);
		    		}
            	}
            }
        }
    }
    
    
    /**
     * This class defines a specific policy engine which is responsible for
     * removing dirty sessions and marking idle expired sessions dirty.
     */
    static class SessionCleaner extends TimerTask
    {
        /**
         * 5 * 60 * 1000 = 300,000 ms, which is 5 minutes.
         */
        private long EXPIRED_TO_DIRTY_TIMEOUT = 5 * 60 * 1000L;
        
        private final SessionManager manager;
        
        SessionCleaner(SessionManager manager)
        {
            this.manager = manager;
        }
        
        public void run()
        {
            manager.logger.println("SessionCleaner : Running @ " + new Date(System.currentTimeMillis()).toString(),
            					   97);
            
            synchronized (manager)
            {
                /** Remove dirty sessions */
                Iterator sessionUserIter = manager.sessionContainer.keySet().iterator();
                BaseOMSADiagnosticSession session;
                String sessionId;
                
                while (sessionUserIter.hasNext()) {
                    sessionId = (String) sessionUserIter.next();
                    session = (BaseOMSADiagnosticSession) manager.sessionContainer.get(sessionId);
                    
                    // A session can be removed here and still be checked for state 3 below. This
                    // is harmless because a dirty session has state 4. Removal goes through the
                    // iterator to avoid a ConcurrentModificationException.
                    if (session.getSessionState() == 4) {
                        manager.logger.println("SessionCleaner : Cleaning DIRTY session Session ID ="
                        					+ sessionId, 97);
                        sessionUserIter.remove();
                    }
                    
                    if (session.getSessionState() == 3) {
                        /** If more than the EXPIRED_TO_DIRTY_TIMEOUT time has elapsed since
                         * session expiry then check if any test threads are still running
                         * for this dead session. If none are running then mark the session dirty
                         * and so it will be removed in the next run. Else don't touch the session.
                         */
                        if (System.currentTimeMillis() - session.getExpiryTime() > EXPIRED_TO_DIRTY_TIMEOUT) {
                            
                            // Calling a synchronized method of the manager while holding its
                            // monitor is allowed. Java monitors are reentrant.
                            int threadCount = manager.getExecutingTestCount(session.getOsDependentUserName(), session.getSessionId());
                            manager.logger.println("SessionCleaner : Thread count for expired session SessionId="
                                            + session.getSessionId() + " = " + threadCount, 97);
                            
                            if (threadCount == 0) {
                                manager.logger.println("SessionCleaner : Making session with SessionId="
                                                + session.getSessionId() + " dirty for cleanup.", 97);
                                
                                session.setSessionState(4);
                            }
                        }
                    }
                }                
            }
        }
    }
}
