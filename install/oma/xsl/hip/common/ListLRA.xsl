<?xml version="1.0" encoding="UTF-8"?>
<!-- The alert actions (objtype 273), each linked to LRAWebPlugin. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Alert Actions</h2><table><tr><th>Event</th><th>Beep</th><th>Console alert</th><th>Broadcast</th><th>Execute application</th></tr>
<xsl:for-each select="DCEObj[objtype=273]"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.LRAWebPlugin&amp;lratype={lrcLraType}&amp;type={/OMA/Type}"><xsl:value-of select="Name"/></a></td><td><xsl:value-of select="BeepSpkr"/></td><td><xsl:value-of select="ConsAlert"/></td><td><xsl:value-of select="BcastMssg"/></td><td><xsl:value-of select="ExecApp"/><xsl:text> </xsl:text><xsl:value-of select="lrcEpfName"/></td></tr></xsl:for-each></table></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
