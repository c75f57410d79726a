<?xml version="1.0" encoding="UTF-8"?>
<!-- AboutWebPlugin: the card identification (getrscindentificationobj). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>About the Remote Access Controller</h2>
<table><xsl:for-each select="/OMA/RSCIdentificationObj/*"><tr><td><xsl:value-of select="name()"/></td><td><xsl:value-of select="."/></td></tr></xsl:for-each></table>
</div>
</xsl:template>
</xsl:stylesheet>
