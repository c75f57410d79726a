<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Access</h2>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.SetAccessconfgWebPlugin"/>
<p><input type="checkbox" name="accesspwrusrmask" value="on"><xsl:if test="//Access &gt;= 2"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> Power users may use this program</p>
<p><input type="checkbox" name="accessusrmask" value="on"><xsl:if test="//Access = 3"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> Users may use this program</p>
<p>Access mask: <xsl:value-of select="//Access"/></p>
<input type="submit" value="Apply"/></form></div></xsl:template>
</xsl:stylesheet>
