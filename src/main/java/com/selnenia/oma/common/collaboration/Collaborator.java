/*
 * Keeps a list of dependents, each held at most once, and hands every notification to all of them;
 * adding, removing and notifying all lock m_vDependents, which subclasses can lock too.
 */
package com.selnenia.oma.common.collaboration;

import java.util.Vector;

/**
*
* Implementation of <CODE>ICollaborator</CODE>. 
*
*/
public class Collaborator implements ICollaborator
{
  /**
   * Adds a new dependent. Nothing happens if the dependent is already
   * added.
   * @param dependent The dependent item.
   */
	public void addDependent (IDependent dependent)
	{
		synchronized (m_vDependents)
		{
			for (int nDependent=0;nDependent<m_vDependents.size ();nDependent++)
			{
				// Compares references, so a distinct but equal dependent is still added.
				if (dependent == ( (IDependent) m_vDependents.elementAt (nDependent)))
				{
					return;
				}
			}

			m_vDependents.addElement (dependent);
		}
	}

	public void removeDependent (IDependent dependent)
	{
		synchronized (m_vDependents)
		{
			for (int nDependent=0;nDependent<m_vDependents.size ();nDependent++)
			{
				if (dependent == ( (IDependent) m_vDependents.elementAt (nDependent)))
				{
					m_vDependents.removeElementAt (nDependent);
				}
			}
		}
	}

	public void notify (INotification notification)
	{
		synchronized (m_vDependents)
		{
			// The loop walks a copy, so a handler that adds or removes dependents does not shift
			// it; handlers run while the lock is held.
			Vector vDependents = (Vector) m_vDependents.clone ();
			for (int nDependent=0;nDependent<vDependents.size ();nDependent++)
			{
				( (IDependent) vDependents.elementAt (nDependent)).handleNotification (this,notification);
			}
		}
	}

	protected Vector m_vDependents = new Vector ();
}
