<?xml version="1.0" encoding="UTF-8"?>
<!-- The management controller (getchildlist of objtypes 320, 322, 331). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Remote Access</h2><h3>Controller</h3><xsl:apply-templates select="DCEObj[objtype=320][1]" mode="props"/><h3>LAN</h3><xsl:apply-templates select="DCEObj[objtype=322][1]" mode="props"/><h3>Serial over LAN</h3><xsl:apply-templates select="DCEObj[objtype=331][1]" mode="props"/></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
