package com.selnenia.diagnostic.scheduler;

import java.util.HashMap;

/**
 * This interface defines the operations that the scheduller engine must support;
 */
public interface ISchedulerEngine {

  /**
   * Appends DiagnosticScheduledTask object to the registered tasks.
   * 
   * @param task
   *            Object DiagnosticScheduledTask that contains scheduled task related values
   * @return A status value
   */
  public String scheduleTask(DiagnosticScheduledTask task);

  /**
   * Returns the list of failed or succesful or scheduled results.
   * 
   * @param params
   *            An array of parameters that contains a result type and size of the result to be
   *            returned
   * @return Hashmap of results
   */

  public HashMap getScheduledResults(String[] params);

  /**
   * Get all the registered tasks.
   * 
   * @return Array of registered DiagnosticScheduledTasks
   */
  public DiagnosticScheduledTask[] getAllRegisteredTask();

  /**
   * Cancel all tasks.
   * 
   * @return A status value
   */
  public String cancelAllTask();

  /**
   * Cancel the specific task.
   * 
   * @param taskIdentifier
   *            Task identifier to cancel
   * @return A status value
   */
  public String cancelTask(String taskIdentifier);

  /**
   * Returns the scheduled task for the provided task identifier.
   * 
   * @param taskIdentifier
   *            Task identifier to retrieve
   * @return A DiagnosticScheduledTask object identified by the id
   */
  public DiagnosticScheduledTask getRegisteredTaskById(String taskIdentifier);

  /**
   * Cancel given task and re-register new task
   * 
   * @param taskIdentifier
   *            Identifier of the task to cancel
   * @param task
   *            Object that contains scheduled task related values
   * @return A status value
   */
  public String reScheduleTask(String taskIdentifier, DiagnosticScheduledTask task);

  /* Returns the current running state of the scheduler */
  public boolean isSchedulerRunning();

  /**
   * Clear all completed results.
   */
  void clearCompletedResults(String[] params);

  /**
   * Get Number of currently running scheduled threads (have not yet finished running)
   */
  int getCurrentlyRunningScheduledThreads();

  /**
   * Shuts down the Scheduler engine
   */
  public boolean shutdown();

}
