<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- CertimpmessageWebPlugin: the result of an import. -->
<xsl:template match="/OMA"><xsl:variable name="m" select="//Message"/><div><h1>Certificate import</h1>
<p><xsl:choose><xsl:when test="$m/@status='1'">Imported</xsl:when><xsl:otherwise>Import failed</xsl:otherwise></xsl:choose>
(<xsl:value-of select="$m/@mode"/>): <xsl:value-of select="$m"/></p></div></xsl:template>
</xsl:stylesheet>
