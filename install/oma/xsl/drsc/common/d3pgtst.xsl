<?xml version="1.0" encoding="UTF-8"?>
<!-- TestDRSCPageTrap: the result of a test page/e-mail for a user. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Test Paging</h2>
<p>Test for user entry <xsl:value-of select="/OMA/OID"/>: <xsl:choose><xsl:when test="/OMA/SMStatus='0'">sent</xsl:when><xsl:otherwise>failed (<xsl:value-of select="/OMA/SMStatus"/>)</xsl:otherwise></xsl:choose></p>
</div>
</xsl:template>
</xsl:stylesheet>
