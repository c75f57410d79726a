<?xml version="1.0" encoding="UTF-8"?>
<!-- The BIOS (getsystembios) and its last update. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>BIOS</h2><xsl:for-each select="BIOSView1/BIOS|BIOSView1/*[not(*) and not(self::SMStatus)]|BIOSView2/*[not(self::SMStatus)]"><xsl:choose><xsl:when test="*"><xsl:apply-templates select="." mode="props"/></xsl:when><xsl:otherwise><p><xsl:value-of select="name()"/>: <xsl:value-of select="."/></p></xsl:otherwise></xsl:choose></xsl:for-each></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
