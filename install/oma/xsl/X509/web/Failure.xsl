<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- CertremfailureWebPlugin: why an action on an entry failed. -->
<xsl:template match="/OMA"><div><h1>Certificate action failed</h1>
<p><xsl:value-of select="//Failure/@cause"/>: <xsl:value-of select="//Failure"/></p></div></xsl:template>
</xsl:stylesheet>
