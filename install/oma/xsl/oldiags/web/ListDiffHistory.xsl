<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Differences history</h2>
<xsl:if test="not(//Device)"><p>No differences recorded.</p></xsl:if>
<xsl:for-each select="//Session"><xsl:if test=".//Device"><h3><xsl:value-of select=".//@timestamp"/></h3></xsl:if><xsl:for-each select=".//Device"><p><xsl:value-of select="@name"/> (<xsl:value-of select="@location"/>): difference <xsl:value-of select="@diffstatus"/></p></xsl:for-each></xsl:for-each>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticDiffHistoryWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="snb" value="{Snb}"/><input type="submit" value="Clear history"/></form>
</div></xsl:template>
</xsl:stylesheet>
