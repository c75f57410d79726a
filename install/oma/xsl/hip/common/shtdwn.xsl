<?xml version="1.0" encoding="UTF-8"?>
<!-- The shutdown capabilities (getshutdownprops) and the shutdown form (shtdwnWebPlugin, whose field names the code hides). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Shutdown</h2><xsl:apply-templates select="Shutdown" mode="props"/>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.shtdwnWebPlugin"><input type="submit" value="Apply"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
