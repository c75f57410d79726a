<?xml version="1.0" encoding="UTF-8"?>
<!-- One platform event filter (PEFType = filterNumber, objtype 328) and its form (SetPEFWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Platform Event <xsl:value-of select="DCEObj[objtype=328][filterNumber=current()/PEFType]/Name"/></h2>
<xsl:apply-templates select="DCEObj[objtype=328][filterNumber=current()/PEFType]" mode="props"/>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetPEFWebPlugin"><input type="hidden" name="type" value="{Type}"/><input type="hidden" name="peftype" value="{PEFType}"/><input type="hidden" name="pefname" value="{DCEObj[objtype=328][filterNumber=current()/PEFType]/Name}"/>
<p>Shutdown action <select name="ShutdownMode"><option value="0">None</option><option value="1">Reboot</option><option value="2">Power cycle</option><option value="4">Power off</option></select></p>
<p>Generate alert <input type="checkbox" name="GenerateAlert" value="true"/></p>
<p>Set to default <input type="checkbox" name="setDef" value="true"/></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
