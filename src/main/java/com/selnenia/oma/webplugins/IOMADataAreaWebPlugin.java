package com.selnenia.oma.webplugins;

/**
 * A plugin whose XML is rendered with its stylesheet in the data area.
 */
public interface IOMADataAreaWebPlugin extends IOMAWebPlugin {
}
