package com.selnenia.oma.common.collaboration;

/**
 * Holds dependents and passes each notification to all of them.
 */
public interface ICollaborator {

	public void addDependent(IDependent dependent);

	public void removeDependent(IDependent dependent);

	public void notify(INotification notification);
}
