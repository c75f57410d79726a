<?xml version="1.0" encoding="UTF-8"?>
<!-- The chassis (getchassisprops, getintrusionlist, getbaseboardinfo) and its form (SetChassisWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Main System Chassis</h2>
<table><xsl:for-each select="descendant::*[not(*) and not(self::SMStatus) and not(self::OMAUserRights)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetChassisWebPlugin">
<input type="hidden" name="oid" value="{oid}"/>
<input type="hidden" name="ChassisProps1Oid" value="{ChassisProps1/oid}"/><input type="hidden" name="ChassisProps2Oid" value="{ChassisProps2/oid}"/>
<p>Asset tag <input type="text" name="AssetTag" value="{ChassisProps2/AssetTag}"/><input type="hidden" name="oldAssetTag" value="{ChassisProps2/AssetTag}"/></p>
<p>Chassis name <input type="text" name="ChassisName" value="{ChassisProps1/ChassName}"/><input type="hidden" name="oldChassisName" value="{ChassisProps1/ChassName}"/></p>
<input type="hidden" name="identifySupport" value="true"/>
<p>Identify timeout <input type="text" name="timeout" value="{ChassisProps2/ChassIdentifyTimeout}"/><input type="hidden" name="oldTimeout" value="{ChassisProps2/ChassIdentifyTimeout}"/>
<input type="hidden" name="oldIndentify" value="{ChassisProps2/ChassIdentify}"/>Identify <input type="checkbox" name="indentify" value="1"/></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
