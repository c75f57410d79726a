<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Failure</h2><p><xsl:value-of select="Failure"/></p>
<xsl:if test="log"><pre><xsl:value-of select="log"/></pre></xsl:if>
<xsl:if test="Caller"><p><a href="{Caller}">Back</a></p></xsl:if></div></xsl:template>
</xsl:stylesheet>
