<?xml version="1.0" encoding="UTF-8"?>
<!-- The watchdog (getwdogprops) and its form (SetWatchdogWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Automatic System Recovery</h2><xsl:apply-templates select="Watchdog" mode="props"/>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetWatchdogWebPlugin"><input type="hidden" name="oid" value="{Watchdog/oid}"/>
<p>Action on hung operating system <select name="action1"><option value="0">None</option><option value="1">Reboot</option><option value="2">Power off</option><option value="4">Power cycle</option></select></p>
<p>Timeout (seconds) <input name="timer" value="{Watchdog/ExpiryTime}"/></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
