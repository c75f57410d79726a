<?xml version="1.0" encoding="UTF-8"?>
<!-- SNMP traps by system (geteventsbysystem) or by object type (geteventsbyobjtype) and the by-system form (SetSNMPTrapsWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>SNMP Traps</h2>
<xsl:if test="CommandType/@type='system'"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetSNMPTrapsWebPlugin"><input type="hidden" name="commandtype" value="bysystem"/><input type="hidden" name="oldsystemseverity" value="{SystemEvents/logtype}"/>
<p>Traps for the system, at or above <xsl:value-of select="SystemEvents/logtype"/>: <select name="sysselection"><option>informational</option><option>warning</option><option>critical</option><option>none</option></select></p>
<input type="hidden" name="objtypecount" value="{count(ObjTypeEvents)}"/>
<table><xsl:for-each select="ObjTypeEvents"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.SNMPTrapsByObjTypeWebPlugin&amp;objtype={objtype}"><xsl:value-of select="Name"/></a></td><td><xsl:value-of select="logtype"/></td><td>
<input type="hidden" name="objtypechildindex{position()}" value="sel{objtype}"/><input type="hidden" name="objtypechildindex{position()}type" value="{objtype}"/><input type="hidden" name="objtypechildindex{position()}oldvalue" value="{logtype}"/>
<select name="sel{objtype}"><option>informational</option><option>warning</option><option>critical</option><option>none</option></select></td></tr></xsl:for-each></table>
<input type="submit" value="Apply Changes"/></form></xsl:if>
<xsl:if test="CommandType/@type!='system'"><table><xsl:for-each select="ObjTypeEvents"><tr><td><xsl:value-of select="Name"/></td><td><xsl:value-of select="logtype"/></td></tr></xsl:for-each></table></xsl:if></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
