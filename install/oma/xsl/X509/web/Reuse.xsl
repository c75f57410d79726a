<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- ReuseWebPlugin: choose an entry and an action; posts option, subreq to ReqoptionWebPlugin. -->
<xsl:template match="/OMA"><div><h1>Certificates</h1>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="security.X509.webplugins.ReqoptionWebPlugin"/>
<xsl:for-each select="//CertentryList/Certentry"><p><input type="radio" name="option" value="{.}"/><xsl:value-of select="."/></p></xsl:for-each>
<p><select name="subreq"><xsl:for-each select="//OptionList/Option"><option value="{@name}"><xsl:value-of select="."/></option></xsl:for-each></select></p>
<input type="submit" value="Go"/></form></div></xsl:template>
</xsl:stylesheet>
