/*
 * Keeps a set of dependents, compared by identity, and passes each notification to all registered
 * dependents; every method locks the dependents vector, so adding, removing and notifying never
 * overlap.
 */
package com.selnenia.oma.common.collaboration;

import java.util.Vector;

public class Collaborator implements ICollaborator
	{
	public Collaborator()
		{
		m_vDependents = new Vector();
		}
    
    public void addDependent(IDependent dependent)
    	{
    	synchronized (m_vDependents)
    		{
    		for (int i = 0; i < m_vDependents.size(); ++i)
    			{
    			// Compares by reference, so a second call with the same object adds nothing, while
    			// an equal but distinct object is still added.
    			if (dependent == (IDependent)m_vDependents.elementAt(i))
    				return;
    			}
    		m_vDependents.addElement(dependent);
            }
        }
    
    public void removeDependent(IDependent dependent)
        {
        synchronized (m_vDependents)
        	{
            for (int i = 0; i < m_vDependents.size(); ++i) 
            	{
                if (dependent == (IDependent)m_vDependents.elementAt(i))
                	m_vDependents.removeElementAt(i);
                }
            }
        }
    
    public void notify(INotification data)
        {
        synchronized (m_vDependents)
        	{
            // Handlers run under this reentrant lock and may add or remove dependents; iterating a
            // copy keeps such changes out of the current round.
            Vector vSnapshot = (Vector)m_vDependents.clone();
            for (int i = 0; i < vSnapshot.size(); ++i)
            	{
                IDependent dependent = (IDependent)vSnapshot.elementAt(i);
                dependent.handleNotification(this, data);
                }
            }
        }
    
    /**
     * Also serves as the lock object, which subclasses take around their own state.
     */
    protected Vector m_vDependents;
	}
