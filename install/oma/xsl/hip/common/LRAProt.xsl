<?xml version="1.0" encoding="UTF-8"?>
<!-- The alert protection condition (objtype 274) and its form (SetLRAProtectWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Alert Protection</h2><xsl:apply-templates select="DCEObj[objtype=274]" mode="props"/>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetLRAProtectWebPlugin"><select name="condition"><option value="0">Off</option><option value="1">On</option></select><input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
