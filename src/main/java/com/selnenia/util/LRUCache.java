/*
 * Caches the controller's localized strings under the key "index/language/token" (for example 3,
 * "en", "T1" gives "3/en/T1") and keeps at most 500 of them.
 */
package com.selnenia.util;

import java.util.LinkedHashMap;
import java.util.Map;

import com.selnenia.diagnostic.obj.diagcontroller.DiagnosticController;
import com.selnenia.diagnostic.obj.diagcontroller.DiagnosticControllerException;

/**
 * Bounded cache of the controller's localized event strings, least recently used first out;
 * a miss asks the controller.
 */
public class LRUCache {
	private static final int MAX_ENTRIES = 500;

	/**
	 * With access order, each get moves its key to the newest end. After a put, the eldest entry
	 * is dropped once the size exceeds 500, so the 501st key evicts the least recently read.
	 */
	private final Map m_cache = new LinkedHashMap(16, 0.75f, true) {
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	public LRUCache() {
	}

	public synchronized String getLocalizedString(int packageIndex, String language, String token)
		throws DiagnosticControllerException {
		String key = packageIndex + "/" + language + "/" + token;
		String value = (String) m_cache.get(key);
		if (value == null) {
			value = DiagnosticController.getInstance().getLocalizedString(packageIndex, language, token);
			m_cache.put(key, value);
		}
		return value;
	}

	public synchronized void reset() {
		m_cache.clear();
	}
}
