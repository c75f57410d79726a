package com.selnenia.oma.webplugins;

/**
 * A plugin that shows help; it is not stored as the session's help context.
 */
public interface IOMAHelpWebPlugin extends IOMAWebPlugin {
}
