<?xml version="1.0" encoding="UTF-8"?>
<!-- Platform event filters (objtype 328), each linked to PEFWebPlugin, and the alerting switch of the LAN (objtype 322, SetPEFConfigWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Platform Events</h2><table><tr><th>Filter</th><th>Alert</th><th>Power cycle</th><th>Reset</th><th>Power off</th></tr>
<xsl:for-each select="DCEObj[objtype=328]"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.PEFWebPlugin&amp;peftype={filterNumber}&amp;pefname={Name}&amp;type={/OMA/Type}"><xsl:value-of select="Name"/></a></td><td><xsl:value-of select="evtFltrActionAlert"/></td><td><xsl:value-of select="evtFltrActionPwrCycl"/></td><td><xsl:value-of select="evtFltrActionReset"/></td><td><xsl:value-of select="evtFltrActionPwrOff"/></td></tr></xsl:for-each></table>
<p>Platform event alerts enabled: <xsl:value-of select="DCEObj[objtype=322]/PEFAlertingEnable"/></p>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetPEFConfigWebPlugin"><input type="hidden" name="type" value="{Type}"/>Enable platform event filter alerts <input type="checkbox" name="alertsEnable" value="true"/><input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
