/*
 * Callback for objects notified when a task scheduler event fires.
 */
package com.selnenia.diagnostic.scheduler;

import java.util.EventListener;

public interface TSEventListener extends EventListener {
    public void tsEventFired(TaskSchedulerEvent tse);
}
