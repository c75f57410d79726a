<?xml version="1.0" encoding="UTF-8"?>
<!-- The storage: its controllers, each linked to its page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA" priority="2"><div><h3>Storage</h3><xsl:apply-templates select="*[not(self::OMAUserRights)]"/><xsl:for-each select="Controller"><div><a href="/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ControllerInfoWebPlugin&amp;ControllerOID={@ControllerOID}&amp;ControllerName={Name}"><xsl:value-of select="Name"/></a></div></xsl:for-each><div><a href="/servlet/DataArea?plugin=com.selnenia.sm.webplugins.SetAvailableSpareThresholdWebPlugin">Available spare threshold</a> <a href="/servlet/DataArea?plugin=com.selnenia.sm.webplugins.SetRemainingRatedWriteEnduranceWebPlugin">Remaining rated write endurance</a> <a href="/servlet/DataArea?plugin=com.selnenia.sm.webplugins.DKMSServerSettingsWebPlugin&amp;BackTo=/servlet/DataArea%3Fplugin%3Dcom.selnenia.sm.webplugins.StorageInfoWebPlugin">Encryption key server</a> </div></div></xsl:template>
<xsl:template match="*[*]"><fieldset><legend><xsl:value-of select="name()"/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></legend><xsl:apply-templates select="*"/></fieldset></xsl:template>
<xsl:template match="*"><div><xsl:value-of select="name()"/>: <xsl:value-of select="."/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></div></xsl:template>
<xsl:template match="ErrorURL" priority="2"><div><a href="{.}">The task failed: show the error</a></div></xsl:template>
<xsl:template match="BackTo" priority="2"><div><a href="{.}">Back</a></div></xsl:template>
</xsl:stylesheet>
