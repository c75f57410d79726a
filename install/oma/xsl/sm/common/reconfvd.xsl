<?xml version="1.0" encoding="UTF-8"?>
<!-- Reconfigure a virtual disk: its layout, size and physical disks (IDList, joined by ':'). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA" priority="2"><div><h3>Reconfigure virtual disk</h3><xsl:apply-templates select="*[not(self::OMAUserRights)]"/><xsl:for-each select="VirtualDisk"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.sm.webplugins.SubmitReconfigureVDSummaryWebPlugin"><input type="hidden" name="ControllerOID" value="{../ControllerOID}"/><input type="hidden" name="ControllerName" value="{../ControllerName}"/><input type="hidden" name="VirtualDiskOID" value="{@VirtualDiskOID}"/>Layout <input type="text" name="Layout" value="{Layout}"/> Size <input type="text" name="Length" value="{Length}"/> Physical disks <input type="text" name="IDList" value=""/><input type="submit" value="Reconfigure"/></form></xsl:for-each></div></xsl:template>
<xsl:template match="*[*]"><fieldset><legend><xsl:value-of select="name()"/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></legend><xsl:apply-templates select="*"/></fieldset></xsl:template>
<xsl:template match="*"><div><xsl:value-of select="name()"/>: <xsl:value-of select="."/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></div></xsl:template>
<xsl:template match="BackTo" priority="2"><div><a href="{.}">Back</a></div></xsl:template>
</xsl:stylesheet>
