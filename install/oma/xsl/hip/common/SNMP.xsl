<?xml version="1.0" encoding="UTF-8"?>
<!-- The SNMP root password form (SetSNMPconfgWebPlugin, checked by the CSRF filter: it sends the salt the page carries). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>SNMP</h2><xsl:if test="onLoad"><p>The SNMP password was set.</p></xsl:if>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetSNMPconfgWebPlugin"><input type="hidden" name="csrfPreventionSalt" value="{csrfPreventionSalt}"/>
<p>Old password <input type="password" name="oldpwd"/></p><p>New password <input type="password" name="newpwd"/></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
