<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Results history</h2>
<xsl:if test="not(//Result)"><p>No results.</p></xsl:if>
<xsl:if test="//Result"><table border="1"><tr><th>Device</th><th>Test</th><th>Result</th><th>Message</th><th>Time</th></tr><xsl:apply-templates select="//Session/Result"/></table></xsl:if>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticHistoryWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="snb" value="{Snb}"/><input type="submit" value="Clear history"/></form>
</div></xsl:template>
<xsl:template match="Result"><tr><td><xsl:value-of select="TestRequest/Device/@name"/></td><td><xsl:value-of select="TestRequest/Test/@name"/></td><td><xsl:choose><xsl:when test="@iscomplete != 'true'">Running (<xsl:value-of select="@percentcomplete"/>%)</xsl:when><xsl:when test="@type = 4">Passed</xsl:when><xsl:when test="@type = 2">Failed</xsl:when><xsl:when test="@type = 3">Aborted</xsl:when><xsl:when test="@type = 5">Unusual</xsl:when><xsl:otherwise>Result <xsl:value-of select="@type"/></xsl:otherwise></xsl:choose></td><td><xsl:for-each select=".//ResultEvent"><xsl:value-of select="@eventstring"/> </xsl:for-each></td><td><xsl:value-of select="@timestamp"/></td><xsl:apply-templates select="." mode="action"/></tr></xsl:template>
<xsl:template match="Result" mode="action"/>
</xsl:stylesheet>
