<?xml version="1.0" encoding="UTF-8"?>
<!-- RACCSRGenerate: the certificate request form, posted to RACCSRGeneratePost. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Generate Certificate Request</h2>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.RACCSRGeneratePost">
<p>Common name: <input type="text" name="CN"/></p>
<p>Organization unit: <input type="text" name="OU"/></p>
<p>Organization: <input type="text" name="O"/></p>
<p>Locality: <input type="text" name="L"/></p>
<p>State: <input type="text" name="S"/></p>
<p>Country code: <input type="text" name="C"/></p>
<p>E-mail: <input type="text" name="E"/></p>
<p>File name: <input type="text" name="F"/></p>
<input type="submit" value="Generate"/>
</form>
</div>
</xsl:template>
</xsl:stylesheet>
