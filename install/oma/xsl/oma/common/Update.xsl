<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Update</h2><xsl:apply-templates select="*[name()!='OMAUserRights']"/></div></xsl:template>
<xsl:template match="*"><div><b><xsl:value-of select="name()"/></b><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each>: <xsl:value-of select="text()"/><xsl:apply-templates select="*"/></div></xsl:template>
</xsl:stylesheet>
