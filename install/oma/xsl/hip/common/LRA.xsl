<?xml version="1.0" encoding="UTF-8"?>
<!-- One alert action (LraType = lrcLraType, objtype 273) and its form (SetLRAWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Alert Action <xsl:value-of select="DCEObj[objtype=273][lrcLraType=current()/LraType]/Name"/></h2>
<xsl:apply-templates select="DCEObj[objtype=273][lrcLraType=current()/LraType]" mode="props"/>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetLRAWebPlugin"><input type="hidden" name="type" value="{Type}"/><input type="hidden" name="lratype" value="{LraType}"/>
<p>Beep <input type="checkbox" name="BeepSpkr" value="true"/> Console alert <input type="checkbox" name="ConsAlert" value="true"/> Broadcast message <input type="checkbox" name="BcastMssg" value="true"/></p>
<p>Execute application <input type="checkbox" name="ExecApp" value="true"/> <input name="EPFName"/></p>
<p>Clear all <input type="checkbox" name="setClearAll" value="true"/></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
