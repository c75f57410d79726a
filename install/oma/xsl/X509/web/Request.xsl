<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- RequestWebPlugin: the certificate request, written to the file named. -->
<xsl:template match="/OMA"><div><h1>Certificate signing request</h1>
<pre><xsl:value-of select="//CertReq/Request"/></pre>
<p>Written to <xsl:value-of select="//CertReq/Filepath"/></p></div></xsl:template>
</xsl:stylesheet>
