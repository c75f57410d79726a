package com.selnenia.diagnostic.scheduler;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.obj.DeviceTestPair;
import com.selnenia.diagnostic.obj.ITestRequest;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.vendor.diagcontroller.DiagControllerDiagnosticVendor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Singleton engine that maps registration ids to tasks, persists them to a file on every change
 * and starts test runs when the connector fires.
 */
public class OLDSchedulerEngine implements TSEventListener, ISchedulerEngine {

  private static final String      STATUS_DUPLICATE         = "Duplicate";
  private static final String      STATUS_SUCCESS           = "Success";
  private static final String      STATUS_ERROR             = "Error";
  private static final String      TASK_INITIATOR_KEY       = "INITIATOR";
  private static final String      TASK_IDENTIFIER_KEY      = "IDENTIFIER";
  private static final String      TASK_NAME_KEY            = "TASKNAME";
  private static final String      TASK_DESC_KEY            = "TASKDESC";
  private static final String      SCHEDULER_ERROR          = "SCHEDULER_ERROR";

  // Singleton Instance of Scheduler Engine
  private static OLDSchedulerEngine         m_scheduler;

  // Session for scheduler purpose; All rescheduling will be done on the same session
  private SchedulerDiagnosticSession m_session;
  // File holding the serialized tasks
  private File                       m_taskfile;
  // tasks persistence objects
  private TasksPersistence           m_persistence;
  // Connector that delivers timer notifications
  private MNFSchedulerConnector      m_connector;

  // Indictes whether the engine has been initialized
  private boolean                    m_initialized            = false;
  // List of Registered timed Task with the corresponding id the identifies the tasks
  private Hashtable                  m_timedTasks;

  // Thread group for progression threads
  private ThreadGroup                m_progressGroup;
  // Diagnostic Engine Log
  private ILog                       m_log;
  // Variable that stores current running state of the scheduler
  private boolean                    m_health_ok              = false;

  /**
   * Singleton that returns an instance of Scheduler Engine
   * 
   */
  public static OLDSchedulerEngine getInstance() {
    // Lazy creation is not synchronized; concurrent first calls could build two engines.
    if( m_scheduler == null ) {
      m_scheduler = new OLDSchedulerEngine();
    }
    return m_scheduler;
  }

  /* Constructor */
  private OLDSchedulerEngine() {
    m_timedTasks = new Hashtable();
    // Use the same progress threadgroup that is used by Diagnostic Engine
    m_progressGroup = DiagnosticEngine.getProgressThreadGroup();
    m_log = DiagnosticEngine.getLog();

    // A JVM started with oldiags.clijvm=true never initializes, so the connector, session and
    // persistence fields stay null and most methods will fail.
    String processType = System.getProperty( "oldiags.clijvm" );
    if( "true".equals( processType ) ) {
      m_log
          .println(
              "OLDSchedulerEngine() : CLI JVM, so scheduler engine will not be initialized.", 97 );
    }
    else {
      initialize();
    }
  }

  /**
   * Variable that is used to determine if the engine has been initialized or not.
   * 
   * @return true if the engine has been initialized
   */
  public boolean isInitialized() {
    return m_initialized;
  }

  /**
   * This method returns whether the scheduler engine is up and running.
   * 
   * 
   * @return true if the engine is running and healthy.
   */
  public boolean isSchedulerRunning() {
    return m_health_ok;
  }

  /**
   * Returns the SchedulerDignosticSession.
   * 
   * @return SchedulerDiagnosticSession
   */
  public SchedulerDiagnosticSession getSchedulerSession() {
    return m_session;
  }

  /**
   * Clear all completed results.
   */
  public void clearCompletedResults( String[] params ) {
    m_session.clearCompletedResults( params );
  }

  /**
   * Get Number of currently running scheduled threads (have not yet finished running)
   */
  public int getCurrentlyRunningScheduledThreads() {
    return m_session.getCurrentlyRunningScheduledThreads();
  }

  /**
   * Callback method implementation of TSEventListener interface.
   * 
   * <P>
   * This method is invoked when any of the tasks that is scheduled fire.
   * 
   * @param event
   *            Object TaskSchedulerEvent that contains id of the scheduled task
   */

  public synchronized void tsEventFired( TaskSchedulerEvent event ) {

    String LOGHEADER = "OLDSchedulerEngine.tsEventFired(): Exception ";
    // Events that arrive after a persistence failure or before initialization are dropped.
    if( !isInitialized() || !isSchedulerRunning() ) {
      return;
    }

    String ident = event.m_eventname;

    DiagnosticEngine engine = DiagnosticEngine.getInstance();
    ITestRequest[] testRequests;

    // Extract the registered task by passing its id
    DiagnosticScheduledTask task = (DiagnosticScheduledTask) m_timedTasks.get( ident );
    SchedulerSettings schedSettings = task.getSchedulerSettings();

    // Retrieve test/device pairs;
    DeviceTestPair[] pairs = task.getAllDeviceTestPair();

    // Queue test for each pairs
    testRequests = new ITestRequest[pairs.length];
    for( int i = 0; i < pairs.length; i++ ) {
      try {
        testRequests[i] = engine.queueTestOnDevice( pairs[i].getTest(), pairs[i].getDevice(),
            pairs[i].getDiagnosticSettings() );
        // The INITIATOR attribute becomes the user name of each queued request; null when the
        // attribute was never set.
        testRequests[i].setUserName( task.getAttibute( TASK_INITIATOR_KEY ) );
        // A scheduled job, so there is no jobId
        testRequests[i].setJobId( -1 );

        testRequests[i].addAttribute( TASK_NAME_KEY, task.getTaskName() );
        testRequests[i].addAttribute( TASK_DESC_KEY, task.getTaskDesc() );

        // The last run time is set for every pair, so it ends up as the time of the last pair
        // queued.
        schedSettings.setLastRunTime( new Date( System.currentTimeMillis() ) );
        m_log.println( "OLDSchedulerEngine.tsEventFired(): Last run time for "
            + pairs[i].toString() + " : " + schedSettings.getLastRunTime().toString(), 97 );
        // Persists registered tasks on any update
        if( !m_persistence.persist( m_taskfile, m_timedTasks ) ) {
          m_log
              .println(
                  "OLDSchedulerEngine.tsEventFired(): Persistence problem... Diabling all scheduler operations",
                  96 );
          m_health_ok = false;
          break;
        }

        // Initialize progress thread object for each testPairs and assign mapping testRequest to
        // each thread
        SchedulerSettings cloned = (SchedulerSettings) schedSettings.clone();
        ScheduledTestProgressThread stpt = new ScheduledTestProgressThread( m_progressGroup,
            m_session, testRequests[i], cloned );

        m_session.addProgressThread( stpt );
        stpt.start();

      } catch( InvalidTestException ite ) {
        m_log.println( LOGHEADER + ite.getMessage(), 95 );
      } catch( InvalidDeviceException ide ) {
        m_log.println( LOGHEADER + ide.getMessage(), 95 );
      }
    }

    // Recurring tasks get a fresh timer for their next run instead of adjusting the old one
    if( schedSettings.isRecurring()
        && ( !schedSettings.isFixedRateExecution() || ( schedSettings.isFixedRateExecution() && schedSettings
            .needDaylightSavingsAdjustmentForTimer() ) ) ) {
      m_log.println( "OLDSchedulerEngine.tsEventFired(): Creating new timer for "
          + task.getTaskName() + ". FixedRateExecution = "
          + schedSettings.isFixedRateExecution(), 97 );
      // Keyed by task name, the name under which the connector stores the timer; the id stays the
      // same so the m_timedTasks entry stays valid.
      m_connector.setNewTimer( task.getTaskName(), schedSettings, ident );
    }
  }

  /**
   * Adds a new timed task to the registered list.
   * 
   * <p>
   * The method returns one of the status values: "Success" - returned if the new timed task is
   * successfully added to the registered list "Duplicate" - returned if the timed task was already
   * added previously
   * 
   * <p>
   * The method appends task to a file which will help us to rebuild all the tasks in case of
   * system shutdown.
   * 
   * @param task
   *            the DiagnosticScheduledTask to add
   * @return status value
   */

  public synchronized String scheduleTask( DiagnosticScheduledTask task ) {
    return scheduleTask( task, false );
  }

  /**
   * Adds a new timed task to the registered list.
   * 
   * <p>
   * The method returns one of the status values: "Success" - returned if the new timed task is
   * successfully added to the registered list "Duplicate" - returned if the timed task was already
   * added previously
   * 
   * <p>
   * The method appends task to a file which will help us to rebuild all the tasks in case of
   * system shutdown.
   * 
   * @param task
   *            the DiagnosticScheduledTask to add
   * @param initialize
   *            indicates whether engine is starting up
   * @return status value
   */

  public synchronized String scheduleTask( DiagnosticScheduledTask task, boolean initialize ) {
    // Duplicate Task Registration will be rejected.
    if( isTaskRegistered( task ) ) {
      m_log.println(
          "OLDSE.scheduleTask(): Duplicate submission for  " + task.getTaskName(), 96 );
      return STATUS_DUPLICATE;
    }

    // Register for notification
    String ident = m_connector.registerForNotification( task.getTaskName(), task
        .getSchedulerSettings() );

    task.setAttribute( TASK_IDENTIFIER_KEY, ident );
    m_timedTasks.put( ident, task );

    // Persists registered tasks on any update
    if( !initialize ) {
      if( !m_persistence.persist( m_taskfile, m_timedTasks ) ) {
        m_log
            .println(
                "OLDSchedulerEngine.scheduleTask(): Persistence problem... Diabling all scheduler operations",
                96 );
        m_health_ok = false;
        // The task stays registered in memory and its timer stays armed even though the file write
        // failed.
        return SCHEDULER_ERROR;
      }
    }

    return STATUS_SUCCESS;
  }

  /**
   * Reschedules task. Cancels the task based on the taskId and then re-register the new
   * scheduledTask value for the same session
   * 
   * <p>
   * The method returns one of the status values: "Success" - returned if the new timed task is
   * successfully added to the registered list "Duplicate" - returned if the timed task was already
   * added previously
   * 
   * <p>
   * The method appends task to a file which will help us to rebuild all the tasks in case of
   * system shutdown.
   * 
   * @param taskId
   *            an id of scheduledTask to cancel
   * @param task
   *            the DiagnosticScheduledTask to register
   * @return status value
   */
  public synchronized String reScheduleTask( String taskId, DiagnosticScheduledTask task ) {

    // Check for the task already registered
    if( isTaskRegistered( task ) ) {
      // get All registered tasks
      Iterator iter = m_timedTasks.values().iterator();
      // Loop through the list and check if scheduled task name already exists
      while( iter.hasNext() ) {
        DiagnosticScheduledTask dst = (DiagnosticScheduledTask) iter.next();
        String registeredId = dst.getAttibute( TASK_IDENTIFIER_KEY );
        // Check for task name already exists
        if( !taskId.equals( registeredId ) && dst.getTaskName().equals( task.getTaskName() ) ) {
          m_log.println( "OLDSE.reScheduleTask(): Duplicate submission for  " + task.getTaskName(),
              96 );
          return STATUS_DUPLICATE;
        }
      }
    }

    // The old task is cancelled before the new one is scheduled; if scheduling then fails, the old
    // task is already gone.
    String cancelStatus = cancelTask( taskId );
    if( STATUS_SUCCESS.equals( cancelStatus ) ) {
      return scheduleTask( task );
    }
    else if( SCHEDULER_ERROR.equals( cancelStatus ) ) {
      return SCHEDULER_ERROR;
    }
    else {
      return STATUS_ERROR;
    }
  }

  /**
   * Cancels an existing task.
   * 
   * <p>
   * The method returns one of the status values: "Success" - returned if the timed task is
   * successfully removed from the registered list "Error" - returned if the timed task was not
   * found
   * 
   * <p>
   * The method appends task to a file which will help us to rebuild all the tasks in case of
   * system shutdown.
   * 
   * @param taskId
   *            an id of scheduledTask to cancel
   * @return status value
   */

  public synchronized String cancelTask( String taskId ) {

    // Looked up by registration id, while the connector timer is cancelled by task name.
    if( m_timedTasks.containsKey( taskId ) ) {
      // Unregister this particular task from the connector
      DiagnosticScheduledTask task = (DiagnosticScheduledTask) m_timedTasks.get( taskId );
      if( m_connector.isTaskRegistered( task.getTaskName() ) ) {
        m_connector.cancelTask( task.getTaskName() );
      }
      m_timedTasks.remove( taskId );
      // Persists registered tasks on any update
      if( !m_persistence.persist( m_taskfile, m_timedTasks ) ) {
        m_log
            .println(
                "OLDSchedulerEngine.cancelTask(): Persistence problem... Diabling all scheduler operations",
                96 );
        m_health_ok = false;
        return SCHEDULER_ERROR;
      }

      return STATUS_SUCCESS;
    }
    else {
      return STATUS_ERROR;
    }
  }

  public synchronized String cancelAllTask() {

    // Unregister all task from the connector
    Enumeration keys = m_timedTasks.keys();
    String ident;
    DiagnosticScheduledTask task;
    while( keys.hasMoreElements() ) {
      ident = (String) keys.nextElement();
      task = (DiagnosticScheduledTask) m_timedTasks.get( ident );
      if( m_connector.isTaskRegistered( task.getTaskName() ) ) {
        m_connector.cancelTask( task.getTaskName() );
      }
    }
    // Timers are cancelled first and the map is cleared afterwards, so an empty file is written.
    m_timedTasks.clear();

    // Persists registered tasks on any update
    if( !m_persistence.persist( m_taskfile, m_timedTasks ) ) {
      m_log
          .println(
              "OLDSchedulerEngine.cancelAllTask(): Persistence problem... Diabling all scheduler operations",
              96 );
      m_health_ok = false;
      return SCHEDULER_ERROR;
    }

    return STATUS_SUCCESS;
  }

  /*
   * Checks for task existance for a given task
   */
  public synchronized boolean isTaskRegistered( DiagnosticScheduledTask task ) {
    return m_connector.isTaskRegistered( task.getTaskName() );
  }

  /**
   * Returns an array of registered tasks.
   * 
   * @return Array of registered DiagnosticScheduledTask objects
   */
  public synchronized DiagnosticScheduledTask[] getAllRegisteredTask() {

    Collection tasks = m_timedTasks.values();
    return (DiagnosticScheduledTask[]) tasks.toArray( new DiagnosticScheduledTask[0] );
  }

  /**
   * Returns the list of completed or scheduled results.
   * 
   * @param params
   *            An array of parameters that contains a result type and size of the result to be
   *            returned
   * @return Hashmap of results
   */
  public synchronized HashMap getScheduledResults( String[] params ) {

    return m_session.getScheduledResults( params );
  }

  /**
   * Get scheduled task by id..
   * 
   * @param taskId
   *            An Id associated with a diagnostic task
   * @return A DiagnosticScheduledTask object that was scheduled and is identified by the parameter
   *         id
   */
  public DiagnosticScheduledTask getRegisteredTaskById( String taskId ) {
    // Not synchronized, unlike the other accessors; returns null for an unknown id.
    DiagnosticScheduledTask task = (DiagnosticScheduledTask) m_timedTasks.get( taskId );
    return task;
  }

  /**
   * Reinitialize the scheduler using on disk persisted copy of the scheduled tasks.
   * 
   */
  private void initialize() {
    m_log.println( "OLDSE.initialize(): Initializing scheduler engine...", 97 );

    m_session = new SchedulerDiagnosticSession();

    m_persistence = new TasksPersistence();

    /* Register this engine as a listener on the connector */
    m_connector = MNFSchedulerConnector.getInstance();
    m_connector.addTSListener( this );

    // Re-register the tasks if already persisted.
    String taskFileName = DiagnosticEngine.getResourceBundle().getString(
        "SERIALIZEDTASK_FILENAME" );
    // The file name is read from the engine resource bundle; a missing key there throws before any
    // task is restored.
    m_taskfile = new File( taskFileName );
    try {
      if( m_taskfile.exists() ) {
        // The file holds a Hashtable from registration id to task, as written by TasksPersistence.
        Object deserialized = m_persistence.depersist( m_taskfile );
        // Check for the received persisted object type
        if( deserialized instanceof Hashtable ) {
          m_timedTasks = (Hashtable) deserialized;
          m_health_ok = registerAll();
        }
        else {
          m_timedTasks = new Hashtable();
          m_log.println(
              "OLDSE.initialize(): Persistent task file doesn't contain serializable hashtable object",
              97 );
          m_health_ok = true;
        }
      }
      else {
        m_health_ok = true;
      }

    } catch( IOException ex ) {
      m_log.println( "OLDSE.initialize(): Exception " + ex.getMessage(), 95 );
      m_health_ok = false;
    } catch( ClassNotFoundException cnfe ) {
      m_log.println( "OLDSE.initialize(): Exception " + cnfe.getMessage(), 95 );
      m_health_ok = false;
    }

    // Set even when the load failed, so isInitialized alone does not mean the scheduler works.
    m_initialized = true;
  }

  /**
   * Method to re-register all the tasks saved in the registered list.
   * 
   */
  private boolean registerAll() {
    Enumeration enumeration = m_timedTasks.keys();
    ArrayList list = new ArrayList();
    while( enumeration.hasMoreElements() ) {
      list.add( (String) enumeration.nextElement() );
    }
    // The keys are copied first because scheduleTask adds entries under new ids while this loop
    // runs.
    String oldIds[] = (String[]) list.toArray( new String[0] );

    for( int i = 0; i < oldIds.length; i++ ) {
      DiagnosticScheduledTask task = (DiagnosticScheduledTask) m_timedTasks.get( oldIds[i] );
      // Don't re-register if packages are not installed

      DeviceTestPair[] pairs = task.getAllDeviceTestPair();
      Test test;
      String packageUniqueId;
      boolean removeTask = false;
      for( int index = 0; index < pairs.length; index++ ) {
        test = (Test) pairs[index].getTest();
        packageUniqueId = test.getParentPackage().getUniqueId();
        // A task that uses any test from a package that is not installed is dropped completely.
        if( !DiagControllerDiagnosticVendor.m_packageIndexMap.containsKey( packageUniqueId ) ) {
          m_log.println( "PackageUniqueId : " + packageUniqueId
              + " is not present, So removing task " + task.getTaskName(), 97 );
          removeTask = true;
          break;
        }
      }

      if( !removeTask ) {
        String status = scheduleTask( task, true );
        m_log.println(
            "OLDSchedulerEngine.registerAll(): Re-registering persisted task with id " + oldIds[i]
                + " Status=" + status, 97 );
      }
      // Drop the entry stored under the old id
      m_timedTasks.remove( oldIds[i] );
      // Persists registered tasks on any update
      if( !m_persistence.persist( m_taskfile, m_timedTasks ) ) {
        m_log
            .println(
                "OLDSchedulerEngine.registerAll(): Persistence problem... Diabling all scheduler operations",
                96 );
        // Stops at the first write error, leaving the remaining tasks stored under old ids and
        // without timers.
        return false;
      }

    }
    return true;
  }

  /**
   * Method to shutdown all the schedulercontent.
   * 
   * <p>
   * This method must be called when the scheduler engine is no longer required.
   * 
   */
  public synchronized boolean shutdown() {
    m_initialized = false;
    // Cancels every timer and clears the connector singleton, so a later getInstance starts again
    // with nothing registered.
    m_connector.shutdown();
    m_timedTasks.clear();
    m_connector = null;
    m_scheduler = null;
    m_session = null;
    m_health_ok = false;
    m_log = null;
    m_persistence = null;
    return true;
  }
}
