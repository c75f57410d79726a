<?xml version="1.0" encoding="UTF-8"?>
<!-- Serial over LAN (objtype 331) and its form (SetBmcSolWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Serial Over LAN</h2><h3>Serial over LAN</h3><xsl:apply-templates select="DCEObj[objtype=331][1]" mode="props"/><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetBmcSolWebPlugin">
<p>Enable serial over LAN <input type="checkbox" name="EnableSOL" value="true"/></p>
<p>Baud rate <select name="BitRateVolatile"><option>9600</option><option>19200</option><option>57600</option><option>115200</option></select></p>
<p>Minimum required privilege <select name="MaxUserPriv"><option value="2">User</option><option value="3">Operator</option><option value="4">Administrator</option></select></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
