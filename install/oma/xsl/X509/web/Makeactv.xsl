<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- MakeActiveWebPlugin: the certificate is used once the web server restarts. -->
<xsl:template match="/OMA"><div><h1>Make the certificate active</h1>
<p>The certificate in the web server's keystore (<xsl:if test="//MakeActive/@path"><xsl:value-of select="//MakeActive/@path"/>/</xsl:if>config/keystore.db) is used once the web server restarts.</p>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.RstServiceWebPlugin"/><input type="submit" value="Restart the web server"/></form></div></xsl:template>
</xsl:stylesheet>
