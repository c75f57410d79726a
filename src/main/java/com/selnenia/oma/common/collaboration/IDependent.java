package com.selnenia.oma.common.collaboration;

/**
 * Added to a collaborator with addDependent; told of each notification the collaborator passes on.
 */
public interface IDependent {

	public void handleNotification(ICollaborator collaborator, INotification notification);
}
