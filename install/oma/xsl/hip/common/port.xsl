<?xml version="1.0" encoding="UTF-8"?>
<!-- One port (getportinfo) and its devices (getportdevice). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Port</h2>
<table><xsl:for-each select="*[not(*) and not(self::SMStatus) and not(self::OMAUserRights)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table>
<table><xsl:for-each select="PortDevice"><tr><xsl:for-each select="*"><td><xsl:value-of select="."/></td></xsl:for-each>
<td><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.PortDeviceWebPlugin&amp;poid={@poid}&amp;portid={/OMA/PortName}">Device</a></td></tr></xsl:for-each></table>
</div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
