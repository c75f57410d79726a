/*
 * Read-only view of a poller's latest result and the test request it tracks.
 */
package com.selnenia.omaha.session;

import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestRequest;

public interface IDiagProgress
{

    public abstract Result getCurrentResult();

    public abstract TestRequest getTestRequest();
}
