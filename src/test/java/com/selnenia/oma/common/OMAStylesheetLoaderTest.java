/*
 * Checks that OMAStylesheetLoader applies an XSL file from disk to XML read from a Reader and
 * writes the HTML result to a Writer.
 */
package com.selnenia.oma.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Test;

public class OMAStylesheetLoaderTest {

	@Test
	public void rendersPluginXmlWithXslFileIntoHtml() throws Exception {
		File xsl = File.createTempFile("about", ".xsl");
		xsl.deleteOnExit();
		// The template matches the OMA root and prints ProductName and ProductVersion; SMStatus is
		// not used.
		Files.write(xsl.toPath(), ("<?xml version=\"1.0\"?>"
				+ "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"html\"/>"
				+ "<xsl:template match=\"/OMA\"><html><body><h1><xsl:value-of select=\"ProductName\"/></h1>"
				+ "<p><xsl:value-of select=\"ProductVersion\"/></p></body></html></xsl:template>"
				+ "</xsl:stylesheet>").getBytes("UTF-8"));

		StringWriter html = new StringWriter();
		new OMAStylesheetLoader(xsl.getPath()).process(new StringReader(
				"<OMA><ProductName>Server Administrator</ProductName><ProductVersion>5.1</ProductVersion>"
						+ "<SMStatus>0</SMStatus></OMA>"), html);

		// All whitespace is removed before comparing, so layout from the HTML output does not
		// matter. That is why "Server Administrator" is expected as "ServerAdministrator".
		assertEquals("<html><body><h1>ServerAdministrator</h1><p>5.1</p></body></html>",
				html.toString().replaceAll("\\s", ""));
	}
}
