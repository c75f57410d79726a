<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/SystemInfo"><html><body>
<xsl:for-each select="System"><b><xsl:value-of select="@name"/></b><xsl:text> </xsl:text><xsl:value-of select="ChassModel"/><xsl:text> </xsl:text><xsl:value-of select="ServiceTag"/><br/></xsl:for-each>
<xsl:for-each select="User">User: <xsl:value-of select="@name"/><xsl:if test="@rights"> (<xsl:value-of select="@rights"/>)</xsl:if><br/></xsl:for-each>
<xsl:for-each select="@*[name()!='skin' and name()!='scheme']"><xsl:value-of select="name()"/>: <xsl:value-of select="."/><br/></xsl:for-each></body></html></xsl:template>
</xsl:stylesheet>
