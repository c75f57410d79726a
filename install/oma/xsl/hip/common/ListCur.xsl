<?xml version="1.0" encoding="UTF-8"?>
<!-- The probes of one parent (getobjlistbytype) with a link to each probe. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Current Probes</h2>
<table><xsl:apply-templates select="/OMA/Probe[1]" mode="head"/>
<xsl:for-each select="/OMA/Probe"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each><td><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.CurrentWebPlugin&amp;oid={@oid}&amp;poid={@poid}">Details</a></td></tr></xsl:for-each></table>
</div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
