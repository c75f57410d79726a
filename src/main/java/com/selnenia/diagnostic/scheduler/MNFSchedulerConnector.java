package com.selnenia.diagnostic.scheduler;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

/**
 * Singleton that registers tasks with timers and notifies listeners when they fire.
 * 
 */
public class MNFSchedulerConnector {

  /* Static Variables */
  private static MNFSchedulerConnector m_connector = null;
  /**
   * Keyed by task name, not by the generated registration id; each value is the Timer that serves
   * that task.
   */
  private static Hashtable             m_tickproviders;
  private static Vector                m_listeners;
  private static Random                m_random;

  /**
   * The constructor resets the static maps, so creating a second instance drops every timer and
   * listener held by the first.
   */
  public MNFSchedulerConnector() {
    m_random = new Random( System.currentTimeMillis() );
    m_tickproviders = new Hashtable();
    m_listeners = new Vector();
  }

  /**
   * returns an instance of MNFSchedulerConnector
   * 
   * @return An instance of MNFSchedulerConnector
   */
  public static MNFSchedulerConnector getInstance() {
    // Lazy creation is synchronized so that only one instance is built at first use.
    synchronized( MNFSchedulerConnector.class ) {
      if( m_connector == null ) {
        m_connector = new MNFSchedulerConnector();
      }
      return m_connector;
    }
  }

  /**
   * Method that allows a listener to be notified when a particular context is notified
   * 
   * @param listener
   *            Object implementing TSEventListener
   */
  public void addTSListener( TSEventListener listener ) {

    if( !m_listeners.contains( listener ) ) {
      m_listeners.add( listener );
    }

  }

  /**
   * Method that removes a registered listener
   * 
   * @param listener
   *            Object implementing TSEventListener
   */
  public void removeTSListener( TSEventListener listener ) {

    if( m_listeners.contains( listener ) ) {
      m_listeners.remove( listener );
    }

  }

  /* Notifies the listeners */
  protected void fireTSEvent( TaskSchedulerEvent event ) {
    // Listeners are copied to an array first so a listener can add or remove listeners while the
    // event is delivered.
    TSEventListener[] listeners = (TSEventListener[]) m_listeners
        .toArray( new TSEventListener[0] );
    for( int i = 0; i < listeners.length; i++ ) {
      listeners[i].tsEventFired( event );
    }
  }

  /**
   * Checks if the task is registered for receiving wake up notifications.
   * 
   * @param identifier
   *            Unique id for registering the task
   * @return true if task is already registered, false otherwise
   */
  public boolean isTaskRegistered( String identifier ) {
    if( m_tickproviders.containsKey( identifier ) ) {
      return true;
    }
    return false;
  }

  /**
   * Cancels a task from receiving wake up notifications.
   * 
   * @param identifier
   *            Unique id for the task
   */
  public void cancelTask( String identifier ) {
    if( isTaskRegistered( identifier ) ) {
      // The timer is removed from the map before it is cancelled, so the name can be registered
      // again straight away.
      Timer timer = (Timer) m_tickproviders.get( identifier );
      m_tickproviders.remove( identifier );
      timer.cancel();
    }
  }

  /**
   * Registers a task for receiving wake up notifications.
   * 
   * @param identifier
   *            Identifier for a scheduler settings
   * @param schedSettings
   *            SchedulerSettings of the task to register
   * @return A new identifier that is unique based on system time & random long
   */
  public String registerForNotification( String identifier, SchedulerSettings schedSettings ) {

    // Sleep briefly so that each registration gets a distinct timestamp in its id

    try {
      // With millisecond timestamps, two registrations in the same millisecond would share a
      // prefix; the random long after "~" keeps them distinct as well.
      Thread.sleep( 1 );
    } catch( InterruptedException ie ) {
      Thread.currentThread().interrupt();
    }
    StringBuffer uniqId = new StringBuffer();
    uniqId.append( System.currentTimeMillis() );
    uniqId.append( "~" );

    // The id has the form "<millis>~<random long>", for example "1700000000000~-4212", and is what
    // the timer task reports back when it fires.
    uniqId.append( m_random.nextLong() );

    /*
     * Timer is used to get notified when the time to launch a diagnostic has arrived
     */

    if( schedSettings.isRecurring() ) {
      // Each task gets its own non-daemon Timer thread, so a registered task keeps the JVM alive
      // until it is cancelled.
      Timer timer = new Timer( false );
      OLDTimerTask timertask = new OLDTimerTask( uniqId.toString() );
      // Only fixed-rate tasks get a repeating schedule; fixed-delay tasks run once here and are
      // re-armed through setNewTimer after each firing.
      if( schedSettings.isFixedRateExecution() ) {
        // Using Fixed Rate Execution
        timer.scheduleAtFixedRate( timertask, schedSettings.getNextExecutionDate(),
            schedSettings.getDelayMillis() );
      }
      else {
        // Using Fixed Delay Execution
        timer.schedule( timertask, schedSettings.getNextExecutionDate() );
      }
      // Registering the same name again replaces the map entry without cancelling the older Timer.
      m_tickproviders.put( identifier, timer );
    }
    else {
      Timer timer = new Timer( false );

      OLDTimerTask tt = new OLDTimerTask( uniqId.toString() );
      Date nextDate = schedSettings.getNextExecutionDate();
      // A timer with nothing scheduled is still stored, so the name counts as registered and later
      // duplicates are refused.
      if( nextDate == null ) {
        // No next execution date for a non-recurring task; register without scheduling
        m_tickproviders.put( identifier, timer );
      }
      else {
        timer.schedule( tt, schedSettings.getNextExecutionDate() );
        m_tickproviders.put( identifier, timer );
      }
    }
    return uniqId.toString();
  }

  /**
   * The old timer for this name is cancelled and replaced, and the registration id stays the same
   * so the engine still finds the task under its key. Non-recurring settings are left untouched.
   */
  public String setNewTimer( String identifier, SchedulerSettings schedSettings, String regId ) {

    if( schedSettings.isRecurring() && !schedSettings.isFixedRateExecution() ) {
      // Assumes the name is registered; a missing entry here throws a NullPointerException.
      Timer oldTimer = (Timer) m_tickproviders.get( identifier );
      oldTimer.cancel();
      Timer newTimer = new Timer( false );
      OLDTimerTask timertask = new OLDTimerTask( regId );
      newTimer.schedule( timertask, schedSettings.getNextExecutionDate() );
      m_tickproviders.put( identifier, newTimer );
    }
    else if( schedSettings.isRecurring() && schedSettings.isFixedRateExecution() ) {
      Timer oldTimer = (Timer) m_tickproviders.get( identifier );
      oldTimer.cancel();
      Timer newTimer = new Timer( false );
      OLDTimerTask timertask = new OLDTimerTask( regId );
      newTimer.scheduleAtFixedRate( timertask, schedSettings.getNextExecutionDate(), schedSettings
          .getDelayMillis() );
      m_tickproviders.put( identifier, newTimer );
    }

    return regId;
  }

  /* Notifies all registered listeners */
  public synchronized void notifyTaskHandler( String id ) {
    fireTSEvent( new TaskSchedulerEvent( this, id ) );
  }

  /**
   * This method is used to shutdown the scheduler i.e, cancels all scheduled tasks in memory
   * 
   * @return Always returns true
   */
  public synchronized boolean shutdown() {
    // After this, the static maps stay null until a new instance is created; getInstance creates
    // one because the singleton is cleared too.
    m_listeners.clear();

    Enumeration enumElems = m_tickproviders.elements();
    Timer timer = null;

    while( enumElems.hasMoreElements() ) {
      timer = (Timer) enumElems.nextElement();
      timer.cancel();
    }
    m_tickproviders.clear();
    m_tickproviders = null;
    m_connector = null;
    return true;
  }
}
