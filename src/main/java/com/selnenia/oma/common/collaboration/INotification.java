package com.selnenia.oma.common.collaboration;

/**
 * What a collaborator passes to each of its dependents; made by RemoteCollaborator.createNotification.
 */
public interface INotification {
}
