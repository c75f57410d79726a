<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCConfigureSNMPTraps: SNMP trap destinations (getrscsnmptraplist); a removed one has address 0.0.0.0. Enable/disable posts to SetDRSCSNMPTrapEnable. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>SNMP Traps</h2>
<table><tr><th>Destination</th><th>Community</th><th>Enabled</th><th></th><th></th></tr>
<xsl:for-each select="/OMA/SNMPTrap[RSCTrapDestIPAddr!='0.0.0.0']"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetSNMPTrap&amp;oid={@oid}"><xsl:value-of select="RSCTrapDestIPAddr"/></a></td><td><xsl:value-of select="RSCSNMPCommunity"/></td><td><xsl:value-of select="RSCTrapsEnable"/></td><td><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDRSCSNMPTrapEnable"><input type="hidden" name="oid" value="{@oid}"/><input type="hidden" name="EnableTrap"><xsl:attribute name="value"><xsl:value-of select="RSCTrapsEnable!='true'"/></xsl:attribute></input><input type="submit"><xsl:attribute name="value"><xsl:choose><xsl:when test="RSCTrapsEnable='true'">Disable</xsl:when><xsl:otherwise>Enable</xsl:otherwise></xsl:choose></xsl:attribute></input></form></td><td><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.TestDRSCSMNPTrap&amp;oid={@oid}">Test</a></td></tr></xsl:for-each></table>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetSNMPTrap&amp;oid=">Add trap destination</a></p>
</div>
</xsl:template>
</xsl:stylesheet>
