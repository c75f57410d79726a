<?xml version="1.0" encoding="UTF-8"?>
<!-- The command log, sorted by . ascending; its text goes to export, save and email. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/CmdLog"><xsl:variable name="text"><xsl:for-each select="Entry"><xsl:sort select="." data-type="text" order="ascending"/><xsl:value-of select="concat(@severity,';',@id,';',@user,';',translate(.,'&lt;&gt;',''),'&#10;')"/></xsl:for-each></xsl:variable>
<div><h1>Command Log</h1><p><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.CmdLogWebPlugin&amp;sortkey=date&amp;order=descending">Latest first</a></p>
<table><tr><th><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.CmdLogWebPlugin&amp;sortkey=severity&amp;order=ascending">Severity</a></th><th>ID</th><th><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.CmdLogWebPlugin&amp;sortkey=user&amp;order=ascending">Source</a></th><th><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.CmdLogWebPlugin&amp;sortkey=description&amp;order=ascending">Description</a></th></tr>
<xsl:for-each select="Entry"><xsl:sort select="." data-type="text" order="ascending"/><tr><td><xsl:value-of select="@severity"/></td><td><xsl:value-of select="@id"/></td><td><xsl:value-of select="@user"/></td><td><xsl:value-of select="."/></td></tr></xsl:for-each>
</table>
<xsl:if test="@userrights &gt;= 3"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.oma.webplugins.ClearCmdLogWebPlugin"><input type="submit" value="Clear Log"/></form>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.oma.webplugins.ExportDataWebPlugin"><input type="hidden" name="exportdatacontent" value="{$text}"/><input type="submit" value="Export"/></form>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.oma.webplugins.SaveLogWebPlugin"><input type="hidden" name="pageCode" value="{$text}"/><input type="submit" value="Save As"/></form></xsl:if>
<form method="post" action="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin"><input type="hidden" name="pageCode" value="{$text}"/><input type="hidden" name="pageTitle" value="Command Log"/><input type="hidden" name="caller" value="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.CmdLogWebPlugin"/><input type="submit" value="Email"/></form>
</div></xsl:template>
</xsl:stylesheet>
