/*
 * Polls a diagnostic session on its own thread for the result of one test request until a fetched
 * result reports completion. It then hands the finished result to a progress pool and removes
 * itself from that pool. Between polls it sleeps for a period that grows with the number of active
 * threads in its thread group. While it runs, other code reads progress through getCurrentResult
 * and getTestRequest.
 */
package com.selnenia.omaha.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.obj.ITestRequest;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestRequest;

    public class DiagnosticProgressThread extends Thread implements IDiagProgress
  {
      // Polling slows down as more threads run in the group, capped at 10x.
      private long calcLoadFactor()
      {
          // CLI sessions always poll at the base rate, whatever the size of the group.
          if( m_diagnosticsession.isCliSession() )
              return 1L;
          long defaultloadfactor = 1L;
          int cnt = m_myGroup.activeCount();
          if( cnt > 5 )
          {
              // Integer division: 12 active threads give 2, so a 6 s sleep; 60 give 12, clamped to
              // 10, so 30 s; 6 to 9 threads still give 1.
              long iterations = cnt / 5;
              long testFactor = defaultloadfactor * iterations;
              defaultloadfactor = testFactor <= 10L ? testFactor : 10L;
          }
          return defaultloadfactor;
      }
  
      public static synchronized int getSerial()
      {
          // Returns the count and then increments it, so the first thread is numbered 1; the class
          // lock keeps numbers distinct across concurrent constructors.
          return runcount++;
      }
  
      public Result getCurrentResult()
      {
          return m_currentResult;
      }
  
      public TestRequest getTestRequest()
      {
          // Null when the request is some other ITestRequest type, or after run has cleared it.
          if( m_testRequest instanceof TestRequest )
              return (TestRequest)m_testRequest;
          else
              return null;
      }
  
      public void run()
      {
          DiagnosticEngine.getLog().println((new StringBuffer()).append("DiagnosticProgressThread.run(<=").append(m_testRequest).append(">)").toString(), 97);
          do
          {
              // The check comes before the fetch, so a result that has just completed is still
              // followed by one more sleep. On the first pass the result is null, so a fetch
              // always happens.
              if( m_currentResult != null && m_currentResult.isComplete() )
                  break;
              // Access to the session is serialized on the session object itself.
              synchronized( m_diagnosticsession )
              {
                  m_currentResult = m_diagnosticsession.getResult(m_testRequest);
              }
              if(m_diagnosticsession.isCliSession())
            	  m_currentResult.addAttribute("clitest", "true");
              try
              {
                  // An interrupt only cuts the current sleep short; it does not stop the loop.
                  Thread.sleep(3000L * calcLoadFactor());
              }
              catch( InterruptedException e) { 
              }
          } while( true );
          // A session in state 4 does not keep its completed result.
          if( m_diagnosticsession.getSessionState() != 4 )
              m_pool.storeCompletedResult(m_diagnosticsession.getOsDependentUserName(), m_diagnosticsession.getSessionId(), m_currentResult);
          // Removal from the pool happens whether or not the result was stored. The fields are
          // then cleared, so getTestRequest returns null afterwards, while getCurrentResult keeps
          // the final result.
          m_pool.removeProgressThread(m_diagnosticsession.getOsDependentUserName(), m_diagnosticsession.getSessionId(), this);
          m_diagnosticsession = null;
          m_testRequest = null;
          DiagnosticEngine.getLog().println((new StringBuffer()).append("DiagnosticProgressThread.run(): Progress Thread ").append(getName()).append("shutting down").toString(), 97);
      }
  
       public DiagnosticProgressThread(ThreadGroup tGroup, IProgressPool pool, BaseOMSADiagnosticSession diagnosticsession, ITestRequest testRequest)
      {
          // The serial is taken while the name is built, so every constructed thread uses up a
          // number, even one that is never started.
          super(tGroup, (new StringBuffer()).append("DPT[").append(diagnosticsession.toString()).append("]:(").append(getSerial()).append(")").toString());
          m_currentResult = null;
          m_testRequest = null;
          m_diagnosticsession = null;
          m_pool = null;
          // The group is kept so calcLoadFactor can count its active threads.
          m_myGroup = tGroup;
          m_pool = pool;
          m_diagnosticsession = diagnosticsession;
          m_testRequest = testRequest;
      }
  
      private Result m_currentResult;
      private ITestRequest m_testRequest;
      private BaseOMSADiagnosticSession m_diagnosticsession;
      private IProgressPool m_pool;
      private ThreadGroup m_myGroup;
      private static int runcount = 1;
  
  }
