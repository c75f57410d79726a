<?xml version="1.0" encoding="UTF-8"?>
<!-- Step of the create virtual disk wizard: the physical disks. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA" priority="2"><div><h3>Create virtual disk: physical disks</h3><xsl:apply-templates select="*[not(self::OMAUserRights)]"/><form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.sm.webplugins.CreateVDAdvancedSizeSelectionWebPlugin"/><input type="hidden" name="ControllerOID" value="{//ArrayDisk/@ControllerOID}"/><input type="hidden" name="ControllerName" value="{ControllerName}"/><input type="hidden" name="Rules" value="0"/><input type="hidden" name="SpanLength" value="0"/><input type="hidden" name="Layout" value="{//Layout}"/><xsl:for-each select="//ArrayDisk[@VirtualDiskOID='']"><input type="radio" name="IDList" value="{ObjID}"/><xsl:value-of select="Name"/></xsl:for-each><input type="submit" value="Next"/></form></div></xsl:template>
<xsl:template match="*[*]"><fieldset><legend><xsl:value-of select="name()"/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></legend><xsl:apply-templates select="*"/></fieldset></xsl:template>
<xsl:template match="*"><div><xsl:value-of select="name()"/>: <xsl:value-of select="."/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></div></xsl:template>
<xsl:template match="ErrorURL" priority="2"><div><a href="{.}">The task failed: show the error</a></div></xsl:template>
<xsl:template match="BackTo" priority="2"><div><a href="{.}">Back</a></div></xsl:template>
</xsl:stylesheet>
