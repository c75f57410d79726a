<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body><h1><xsl:value-of select="Name"/></h1>
<p><xsl:value-of select="ProductNum"/> product(s):</p><ul><xsl:for-each select="Product"><li><xsl:value-of select="Name"/><xsl:text> </xsl:text><xsl:value-of select="Version"/></li></xsl:for-each></ul>
<p><a href="/omalogin.html">Log in</a></p></body></html></xsl:template>
</xsl:stylesheet>
