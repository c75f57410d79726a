package com.selnenia.oma.common;

import java.util.ArrayList;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * This class is used to listen for session creation and destruction events.
 * <p>
 *  The objectives of this module is as follows :
 * <br>1. To maintain a list of all active/open sessions in the current application context
 * <br>2. To encapsulate session operations which needs to be done across an application on session creation
 witout having to specify any configuration to get invoked.
 * <br>
 */
public class OMASessionListener implements HttpSessionListener
{
    /**
     * Static and shared by all listener instances; ArrayList is unsynchronized, so updates
     * lock on the list itself.
     */
    private static ArrayList<HttpSession> activeSessions = new ArrayList<HttpSession>();

    /**
    * This function is called when an new session gets created.
    *
    * @param  event Event That necessitated this call.
    */
    public void sessionCreated(HttpSessionEvent event)
    {
        synchronized (activeSessions)
        {
            activeSessions.add(event.getSession());
        }
    }

    /**
    * This function is called when a session gets destroyed.
    *
    * @param  event Event That necessitated this call.
    */
    public void sessionDestroyed(HttpSessionEvent event)
    {
        // Removes by equality; an unknown session leaves the list unchanged.
        synchronized (activeSessions)
        {
            activeSessions.remove(event.getSession());
        }
    }

    /**
     * This function returns the list of active sessions
     *
     * @return ArrayList of all active sessions
     */
    public static ArrayList<HttpSession> getActiveSessions() 
    {
        // Returns the live list itself, so callers see later changes and can alter it.
        return activeSessions;
    }

}//End of class OMASessionListener
