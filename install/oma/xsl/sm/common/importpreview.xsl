<?xml version="1.0" encoding="UTF-8"?>
<!-- The foreign configurations a controller finds; Back to the page that linked it (OrigUrl), else the previous page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA" priority="2"><div><h3>Foreign configuration preview</h3><xsl:apply-templates select="*[not(self::OMAUserRights)]"/></div></xsl:template>
<xsl:template match="*[*]"><fieldset><legend><xsl:value-of select="name()"/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></legend><xsl:apply-templates select="*"/></fieldset></xsl:template>
<xsl:template match="*"><div><xsl:value-of select="name()"/>: <xsl:value-of select="."/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></div></xsl:template>
<xsl:template match="ErrorURL" priority="2"><div><a href="{.}">The task failed: show the error</a></div></xsl:template>
<xsl:template match="BackTo[../OrigUrl='null'] | OrigUrl[.!='null']" priority="2"><div><a href="{.}">Back</a></div></xsl:template>
<xsl:template match="BackTo" priority="1"/>
</xsl:stylesheet>
