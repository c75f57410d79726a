<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Configuration differences</h2>
<xsl:if test="not(//Device[@diffstatus = '0' or @diffstatus = '1'])"><p>No differences since the last start.</p></xsl:if>
<xsl:for-each select="//Device[@diffstatus = '0' or @diffstatus = '1']"><p><xsl:value-of select="@name"/> (<xsl:value-of select="@location"/>): <xsl:choose><xsl:when test="@diffstatus = '0'">added</xsl:when><xsl:otherwise>removed</xsl:otherwise></xsl:choose></p></xsl:for-each>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticDiffWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="snb" value="{Snb}"/><input type="submit" value="Acknowledge"/></form>
<p><a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticDiffHistoryWebPlugin&amp;ct={Component}">Differences history</a></p>
</div></xsl:template>
</xsl:stylesheet>
