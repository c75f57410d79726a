package com.selnenia.oma.webplugins;

/**
 * A data area plugin whose XML names a file whose contents are shown.
 */
public interface IOMADataAreaFilePlugin extends IOMADataAreaWebPlugin {
}
