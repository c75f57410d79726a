<?xml version="1.0" encoding="UTF-8"?>
<!-- The hardware log entries sorted by Date, ascending, and the form that clears the log. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/Log"><div><h2>Hardware Log</h2>
<table><tr><th>Severity</th><th>Date</th><th>Description</th></tr>
<xsl:for-each select="ESMRecord"><xsl:sort select="Date" order="ascending" data-type="number"/><tr><td><xsl:value-of select="Severity"/></td><td><xsl:value-of select="Date"/></td><td><xsl:value-of select="Description"/></td></tr></xsl:for-each></table>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.ClearESMLogWebPlugin"><input type="submit" value="Clear Log"/></form>
</div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
