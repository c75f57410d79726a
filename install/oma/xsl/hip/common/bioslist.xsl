<?xml version="1.0" encoding="UTF-8"?>
<!-- The BIOS setup categories (children of HIIFQDDObj), each linked to biosobjinfoWebPlugin, and the setup password form. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>BIOS Setup</h2><p>Setup password accepted: <xsl:value-of select="isSetPwd"/> (code <xsl:value-of select="passwordResponseCode"/>)</p>
<form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.hip.webplugins.biossetupWebPlugin"/><input type="hidden" name="submitPwd" value="true"/>Setup password <input type="password" name="Password"/><input type="submit" value="Submit"/></form>
<ul><xsl:for-each select="DCEObj[objtype=657]"><li><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.biosobjinfoWebPlugin&amp;ons={ons}&amp;button=true"><xsl:value-of select="Name"/></a></li></xsl:for-each></ul></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
