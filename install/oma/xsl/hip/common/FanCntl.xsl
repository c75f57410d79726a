<?xml version="1.0" encoding="UTF-8"?>
<!-- Fan control (getfanctrlinfo) and its form (SetFanControlWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Fan Control</h2>
<p>Fan control: <xsl:value-of select="FanControl"/></p>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetFanControlWebPlugin">
<input type="hidden" name="oid" value="{oid}"/><input type="hidden" name="poid" value="2"/>
<select name="FanControl"><option value="0">Maximum cooling</option><option value="1">Reduced noise</option></select>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
