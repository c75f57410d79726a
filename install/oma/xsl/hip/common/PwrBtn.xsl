<?xml version="1.0" encoding="UTF-8"?>
<!-- The power and NMI buttons (getchassisprops) and their form (SetPwrButtonWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Front Panel Buttons</h2><p>Power button: <xsl:value-of select="PowerButtonControl"/></p><p>NMI button: <xsl:value-of select="NMIButtonControl"/></p>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetPwrButtonWebPlugin"><input type="hidden" name="oid" value="{oid}"/>
<p>Power button <select name="PowerButtonControl"><option value="1">Enabled</option><option value="0">Disabled</option></select></p>
<p>NMI button <select name="NMIButtonControl"><option value="1">Enabled</option><option value="0">Disabled</option></select></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
