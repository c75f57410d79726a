/*
 * Event carrying a source object plus a free-form name, stored in a public field that the
 * constructor always sets.
 */
package com.selnenia.diagnostic.scheduler;

import java.util.EventObject;

public class TaskSchedulerEvent extends EventObject {
    public String m_eventname = "";

    /**
     * Constructor for TaskSchedulerEvent.
     * @param source
     * @param eventname
     */
    public TaskSchedulerEvent(Object source, String eventname) {
        super(source);
        m_eventname = eventname;
    }
}
