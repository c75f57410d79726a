package com.selnenia.diagnostic.engine.configloader;

import com.selnenia.diagnostic.engine.TestCollection;

/**
 * Loads a test collection from a saved configuration.
 */
public interface IConfigLoader {
	public TestCollection getTestCollection();
}
