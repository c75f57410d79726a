<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- DisplayWebPlugin: one keystore entry and its certificate chain. -->
<xsl:template match="/OMA"><div><h1>Certificate <xsl:value-of select="//CertEntry/Alias"/></h1>
<p>Created <xsl:value-of select="//CertEntry/CreationDate"/>, provider <xsl:value-of select="//CertEntry/Provider"/></p>
<xsl:for-each select="//CertEntry/CertChainElement"><table border="1">
<xsl:for-each select="*"><tr><td><xsl:value-of select="name()"/></td><td><xsl:value-of select="."/></td></tr></xsl:for-each>
</table></xsl:for-each></div></xsl:template>
</xsl:stylesheet>
