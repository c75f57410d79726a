<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Differences history</h2>
<xsl:if test="not(//Device[@diffstatus = '0' or @diffstatus = '1'])"><p>No differences recorded.</p></xsl:if>
<xsl:for-each select="//Session"><xsl:if test=".//Device[@diffstatus = '0' or @diffstatus = '1']"><h3><xsl:value-of select=".//@timestamp"/></h3></xsl:if><xsl:for-each select=".//Device[@diffstatus = '0' or @diffstatus = '1']"><p><xsl:value-of select="@name"/> (<xsl:value-of select="@location"/>): <xsl:choose><xsl:when test="@diffstatus = '0'">added</xsl:when><xsl:otherwise>removed</xsl:otherwise></xsl:choose></p></xsl:for-each></xsl:for-each>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticDiffHistoryWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="snb" value="{Snb}"/><input type="submit" value="Clear history"/></form>
</div></xsl:template>
</xsl:stylesheet>
