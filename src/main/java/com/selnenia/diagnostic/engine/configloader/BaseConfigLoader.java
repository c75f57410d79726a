package com.selnenia.diagnostic.engine.configloader;

import com.selnenia.diagnostic.engine.TestCollection;

/**
 * Holds the test collection a config loader fills.
 */
public abstract class BaseConfigLoader implements IConfigLoader {
	protected TestCollection m_testcollection = new TestCollection();

	public TestCollection getTestCollection() {
		return m_testcollection;
	}
}
