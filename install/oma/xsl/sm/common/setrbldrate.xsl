<?xml version="1.0" encoding="UTF-8"?>
<!-- The rebuild rate of a controller. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA" priority="2"><div><h3>Set rebuild rate</h3><xsl:apply-templates select="*[not(self::OMAUserRights)]"/><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.sm.webplugins.ControllerExecWebPlugin"><input type="hidden" name="ControllerOID" value="{ControllerOID}"/><input type="hidden" name="ControllerName" value="{ControllerName}"/><input type="hidden" name="Action" value="rebuildrate"/><input type="text" name="rbldrate" value="{RebuildRate}"/><input type="submit" value="Apply"/></form></div></xsl:template>
<xsl:template match="*[*]"><fieldset><legend><xsl:value-of select="name()"/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></legend><xsl:apply-templates select="*"/></fieldset></xsl:template>
<xsl:template match="*"><div><xsl:value-of select="name()"/>: <xsl:value-of select="."/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></div></xsl:template>
<xsl:template match="BackTo" priority="2"><div><a href="{.}">Back</a></div></xsl:template>
</xsl:stylesheet>
