<?xml version="1.0" encoding="UTF-8"?>
<!-- RACGetAuthConfig: local OS authentication (getraclocalosauth), posted to RACSetAuthConfig. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Authentication</h2>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.RACSetAuthConfig">
<p>Enable local OS authentication: <xsl:call-template name="cb"><xsl:with-param name="name" select="'osAuth'"/><xsl:with-param name="on" select="/OMA/AuthObj/RACAuthLocalOSEnable"/></xsl:call-template></p>
<input type="submit" value="Apply"/>
</form>
</div>
</xsl:template>
<xsl:template name="cb">
<xsl:param name="name"/><xsl:param name="on"/>
<input type="checkbox" name="{$name}" value="1"><xsl:if test="$on='true' or $on='1'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
</xsl:template>
<xsl:template name="bit">
<xsl:param name="name"/><xsl:param name="v"/><xsl:param name="p"/>
<label><input type="checkbox" name="{$name}" value="1"><xsl:if test="floor($v div $p) mod 2 = 1"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input><xsl:value-of select="$name"/></label>
</xsl:template>
</xsl:stylesheet>
