<?xml version="1.0" encoding="UTF-8"?>
<!-- TestDRSCSMNPTrap: the result of a test trap (setrsctraptest). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Test SNMP Trap</h2>
<p>Test trap for entry <xsl:value-of select="/OMA/OID"/>: <xsl:choose><xsl:when test="/OMA/SMStatus='0'">sent</xsl:when><xsl:otherwise>failed (<xsl:value-of select="/OMA/SMStatus"/>)</xsl:otherwise></xsl:choose></p>
</div>
</xsl:template>
</xsl:stylesheet>
