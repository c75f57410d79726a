<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- CertoptionWebPlugin: choose what to do; posts option to GetoptionWebPlugin. -->
<xsl:template match="/OMA"><div><h1>Certificate management</h1>
<xsl:if test="//WriteAccess"><p>The keystore cannot be written (<xsl:value-of select="//WriteAccess/@mode"/>): <xsl:value-of select="//WriteAccess"/></p></xsl:if>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="security.X509.webplugins.GetoptionWebPlugin"/>
<p><input type="radio" name="option" value="gen" checked="checked"/>Generate a new certificate</p>
<xsl:if test="//Selection/@reuse='true'"><p><input type="radio" name="option" value="reuse"/>Maintain the certificates</p></xsl:if>
<p><input type="radio" name="option" value="importroot"/>Import a root certificate</p>
<p><input type="radio" name="option" value="importchain"/>Import a certificate</p>
<input type="submit" value="Next"/></form></div></xsl:template>
</xsl:stylesheet>
