package com.selnenia.oma.common.arbitration;

/**
 * A lock on a named resource.
 */
public interface IResourceLock {

	public boolean lock(int seconds);

	public void unlock();
}
