<?xml version="1.0" encoding="UTF-8"?>
<!-- The AC switch (getacswitchprops) and its form (SetACSwitchWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>AC Switch</h2>
<table><xsl:for-each select="*[not(*) and not(self::SMStatus) and not(self::OMAUserRights)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetACSwitchWebPlugin">
<input type="hidden" name="oid" value="{oid}"/><input type="hidden" name="poid" value="{ServletArguments/@POID}"/>
<input type="hidden" name="capabilities" value="{Capabilities}"/><input type="hidden" name="redundancy" value="{Redundancy}"/>
<p>Redundancy configuration <select name="select_redunconfig"><option value="1">Switch</option><option value="2">Redundant</option></select></p>
<p>Redundancy mode <select name="select_redunmode"><option value="1">Off</option><option value="2">On</option></select></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
