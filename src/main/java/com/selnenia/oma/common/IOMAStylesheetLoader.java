package com.selnenia.oma.common;

import java.io.Reader;
import java.io.Writer;

/**
 * Loads one stylesheet and transforms XML documents with it.
 */
interface IOMAStylesheetLoader {

	public void load(String xslPath) throws Exception;

	public void load(Reader xsl) throws Exception;

	public void process(Reader xml, Writer out) throws Exception;
}
