<?xml version="1.0" encoding="UTF-8"?>
<!-- Serial over LAN, advanced (objtype 331; threshold is the last value sent) and its form (SetBmcSolAdvWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Serial Over LAN, Advanced</h2><h3>Serial over LAN</h3><xsl:apply-templates select="DCEObj[objtype=331][1]" mode="props"/><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetBmcSolAdvWebPlugin">
<p>Character accumulate interval <input name="Interval" value="{DCEObj[objtype=331]/SOLCharAccumInterval}"/></p>
<p>Character send threshold <input name="Threshold" value="{DCEObj[objtype=331]/SOLCharSendThreshold}"/></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
