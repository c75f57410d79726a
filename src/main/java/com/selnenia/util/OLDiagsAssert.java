package com.selnenia.util;

/**
 * Debug-assertion switch of the diagnostics: on with -Doldiags.assert=true.
 */
public class OLDiagsAssert {
	public static boolean isEnabled() {
		return Boolean.getBoolean("oldiags.assert");
	}

	public static void raiseAssertion(Throwable t) {
		if (isEnabled()) {
			throw new AssertionError(t);
		}
	}
}
