package com.selnenia.diagnostic.scheduler;

import java.util.TimerTask;

/**
 * TimerTask that notifies the scheduler connector when it fires.
 * 
 */
public class OLDTimerTask extends TimerTask {

  /**
   * Two minutes: a run that starts this late, for example after the machine woke from sleep, is
   * skipped instead of firing late.
   */
  public static final long MAX_TARDINESS = 120000L; // value in milliseconds
  private String           m_id          = "";

  public OLDTimerTask( String id ) {
    m_id = id;
  }

  /**
   * This method is invoked when the wakeup notification arrives.
   * 
   * <p>
   * Unless the run is MAX_TARDINESS or more late, this method gets the MNFSchedulerConnector
   * and lets it notify its registered listeners.
   */
  public void run() {
    long tardiness = System.currentTimeMillis() - scheduledExecutionTime();
    // A skipped run of a fixed-delay task also skips its re-arming in the engine, so that task
    // does not fire again.
    if( tardiness < MAX_TARDINESS ) {
      MNFSchedulerConnector schedConnector = MNFSchedulerConnector.getInstance();

      schedConnector.notifyTaskHandler( m_id );
    }
  }
}
