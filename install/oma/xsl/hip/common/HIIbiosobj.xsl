<?xml version="1.0" encoding="UTF-8"?>
<!-- The BIOS setup attributes under one ons and their form (setbiosobjWebPlugin); SMStatus alone when a set failed. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>BIOS Setup</h2><xsl:if test="not(DCEObj) and SMStatus"><p>The setting was not applied (SMStatus <xsl:value-of select="SMStatus"/>).</p></xsl:if>
<xsl:if test="setBIOS='true'"><p>The settings were applied.</p></xsl:if>
<xsl:if test="DCEObj"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.setbiosobjWebPlugin"><input type="hidden" name="ons" value="{/OMA/DCEObj[objtype='EnumObj' or objtype='IntegerObj' or objtype='StringObj'][1]/@ons}"/><input type="hidden" name="button" value="true"/><input type="hidden" name="csrfPreventionSalt" value="{csrfPreventionSalt}"/>
<input type="hidden" name="MaxDisplayIndex" value="{count(DCEObj[objtype='EnumObj' or objtype='IntegerObj' or objtype='StringObj'])}"/>
<table><xsl:for-each select="DCEObj[objtype='EnumObj' or objtype='IntegerObj' or objtype='StringObj']"><xsl:variable name="i" select="position()"/><tr><th><xsl:value-of select="DisplayName"/></th><td><xsl:value-of select="state|value"/></td><td>
<input type="hidden" name="ObjType{$i}" value="{objtype}"/><input type="hidden" name="{objtype}_ons{$i}" value="{ons}"/><input type="hidden" name="obj_Name{$i}" value="{Name}"/><input type="hidden" name="{objtype}_name{$i}_objSelect" value="true"/><input type="hidden" name="StringObj_bPasswdObj{$i}" value="false"/>
<xsl:choose><xsl:when test="objtype='EnumObj'"><select name="EnumObj_name{$i}"><option value=""></option><xsl:call-template name="opts"><xsl:with-param name="s" select="concat(PossibleStates,' ')"/></xsl:call-template></select></xsl:when><xsl:otherwise><input name="{objtype}_name{$i}"/></xsl:otherwise></xsl:choose></td></tr></xsl:for-each></table>
<input type="submit" value="Apply"/></form></xsl:if></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
<xsl:template name="opts"><xsl:param name="s"/><xsl:if test="contains($s,' ')"><option><xsl:value-of select="substring-before($s,' ')"/></option><xsl:call-template name="opts"><xsl:with-param name="s" select="substring-after($s,' ')"/></xsl:call-template></xsl:if></xsl:template>
</xsl:stylesheet>
