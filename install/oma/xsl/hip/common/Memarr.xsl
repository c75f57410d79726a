<?xml version="1.0" encoding="UTF-8"?>
<!-- The memory arrays (getmemsummary) with links to their devices, and the memory configuration form (SetMemConfigWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Memory</h2>
<table><xsl:apply-templates select="/OMA/MemArray[1]" mode="head"/>
<xsl:for-each select="/OMA/MemArray"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each><td><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.MemoryDeviceListWebPlugin&amp;oid={@oid}">Details</a></td></tr></xsl:for-each></table><p>Redundancy configuration: <xsl:value-of select="/OMA/MemConfig/State"/></p>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetMemConfigWebPlugin">
<input type="hidden" name="oid" value="{/OMA/MemConfig/oid}"/>
<select name="redconfg"><option value="1">None</option><option value="2">Mirror</option><option value="3">Spare</option></select>
<input type="submit" value="Apply Changes"/></form>
</div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
