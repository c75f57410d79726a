/*
 * Takes finished results and removes progress trackers, both keyed by user name and session ID.
 */
package com.selnenia.omaha.session;

import com.selnenia.diagnostic.obj.Result;

public interface IProgressPool
{

    public abstract boolean storeCompletedResult(String userName, String sessionId, Result result);

    public abstract boolean removeProgressThread(String userName, String sessionId, IDiagProgress progress);
}
