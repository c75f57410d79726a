<?xml version="1.0" encoding="UTF-8"?>
<!-- One probe (getobjbyoid) and the form that sets its warning thresholds (SetCurrentWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Current Probe</h2>
<table><xsl:for-each select="*[not(*) and not(self::SMStatus) and not(self::OMAUserRights)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetCurrentWebPlugin">
<input type="hidden" name="oid" value="{/OMA/oid}"/><input type="hidden" name="poid" value="2"/>
<p><input type="radio" name="threshsetting" value="default"/>Set to default
<input type="radio" name="threshsetting" value="custom" checked="checked"/>Set to values</p>
<p>Minimum warning threshold <input type="text" name="LNCVal" value="{/OMA/LNCThreshold}"/></p>
<p>Maximum warning threshold <input type="text" name="UNCVal" value="{/OMA/UNCThreshold}"/></p>
<input type="submit" value="Apply Changes"/></form>
</div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
