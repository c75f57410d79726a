<?xml version="1.0" encoding="UTF-8"?>
<!-- The selected component's tabs; the given tab (else the default one) loads its pages into the lsnb frame. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/MenuList">
<xsl:variable name="component" select="Selection/@name"/>
<html>
<body>
<xsl:for-each select="*[name()=current()/@snb or (not(current()/*[name()=current()/@snb]) and @default='true')][1]">
<xsl:attribute name="onload">parent.lsnb.location.href='/servlet/LSNB?component=<xsl:value-of select="$component"/>&amp;snb=<xsl:value-of select="name()"/>&amp;lsnb=<xsl:value-of select="/MenuList/@lsnb"/>'</xsl:attribute>
</xsl:for-each>
<b><xsl:value-of select="Selection/@display"/></b>:
<xsl:for-each select="*[@href]">
<xsl:text> </xsl:text><a href="/servlet/LSNB?component={$component}&amp;snb={name()}" target="lsnb"><xsl:value-of select="@display"/></a>
</xsl:for-each>
</body></html>
</xsl:template>
</xsl:stylesheet>
