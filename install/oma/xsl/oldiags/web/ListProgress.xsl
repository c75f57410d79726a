<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Test progress</h2><p>Updated <xsl:value-of select="LastUpdatedTime"/></p>
<xsl:if test="//DiagnosticStatus/Empty"><p><xsl:value-of select="//DiagnosticStatus/Empty"/></p></xsl:if>
<xsl:if test="//DiagnosticStatus/Result"><table border="1"><tr><th>Device</th><th>Test</th><th>Status</th><th>Message</th><th>Time</th><th></th></tr>
<xsl:apply-templates select="//DiagnosticStatus/Result"/></table>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticStatusWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="snb" value="{Snb}"/><input type="hidden" name="action" value="clearCompletedTests"/><input type="submit" value="Clear completed tests"/></form>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticStatusWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="snb" value="{Snb}"/><input type="hidden" name="action" value="abortAllTests"/><input type="submit" value="Abort all tests"/></form></xsl:if>
</div></xsl:template>
<xsl:template match="Result"><tr><td><xsl:value-of select="TestRequest/Device/@name"/></td><td><xsl:value-of select="TestRequest/Test/@name"/></td><td><xsl:choose><xsl:when test="@iscomplete != 'true'">Running (<xsl:value-of select="@percentcomplete"/>%)</xsl:when><xsl:when test="@type = 4">Passed</xsl:when><xsl:when test="@type = 2">Failed</xsl:when><xsl:when test="@type = 3">Aborted</xsl:when><xsl:when test="@type = 5">Unusual</xsl:when><xsl:otherwise>Result <xsl:value-of select="@type"/></xsl:otherwise></xsl:choose></td><td><xsl:for-each select=".//ResultEvent"><xsl:value-of select="@eventstring"/> </xsl:for-each></td><td><xsl:value-of select="@timestamp"/></td><xsl:apply-templates select="." mode="action"/></tr></xsl:template>
<xsl:template match="Result" mode="action"/>
<xsl:template match="Result[@iscomplete != 'true']" mode="action"><td><form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticStatusWebPlugin"/><input type="hidden" name="ct" value="{/OMA/Component}"/><input type="hidden" name="snb" value="{/OMA/Snb}"/><input type="hidden" name="action" value="abortTests"/><input type="hidden" name="requestid" value="{TestRequest/@requestid}"/><input type="submit" value="Abort"/></form></td></xsl:template>
</xsl:stylesheet>
