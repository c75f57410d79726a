<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCGetSNMPTrap: one trap destination (getrscsnmptrapinfo), posted to SetDRSCSNMPTrap; without an entry the form adds one. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>SNMP Trap Destination</h2>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDRSCSNMPTrap">
<input type="hidden" name="oid" value="{/OMA/SNMPTrap/@oid}"/>
<input type="hidden" name="ModeUpdSNMPTrap"><xsl:attribute name="value"><xsl:choose><xsl:when test="/OMA/SNMPTrap">ModeUpdate</xsl:when><xsl:otherwise>ModeAdd</xsl:otherwise></xsl:choose></xsl:attribute></input>
<input type="hidden" name="drsFilter" value="{number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))}"/><input type="hidden" name="AlertFilterSysEvents" value="{number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))}"/>
<p>Enable traps: <xsl:call-template name="cb"><xsl:with-param name="name" select="'enableSNMPTraps'"/><xsl:with-param name="on" select="/OMA/SNMPTrap/RSCTrapsEnable"/></xsl:call-template></p>
<p>Destination: <xsl:call-template name="ip"><xsl:with-param name="box" select="'TrapsIPAddressBox'"/><xsl:with-param name="v" select="/OMA/SNMPTrap/RSCTrapDestIPAddr"/></xsl:call-template></p>
<p>Community: <input type="text" name="TrapsCommunity" value="{/OMA/SNMPTrap/RSCSNMPCommunity}"/></p>
<p>Card events: <xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCTemp1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="1"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCTemp2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="2"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCTemp3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="4"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCVolt1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="16"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCVolt2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="32"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCVolt3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="64"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCBattery1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="256"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCBattery2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="512"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCBattery3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="1024"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIVolt1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="4096"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIVolt2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="8192"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIVolt3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="16384"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIAUXVolt1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="65536"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIAUXVolt2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="131072"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIAUXVolt3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="262144"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCCommEMCRestored'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="1048576"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCCommEMCLost'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="2097152"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCAuthenticationFail'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="16777216"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCBatteryChargeLow'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCDRSCTrapsFilters))"/><xsl:with-param name="p" select="33554432"/></xsl:call-template>
</p>
<p>System events: <xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTemp1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="1"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTemp2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="2"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTemp3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="4"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemVolt1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="16"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemVolt2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="32"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemVolt3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="64"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemFan1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="256"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemFan2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="512"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemFan3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="1024"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemMisc1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="4096"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemMisc2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="8192"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemMisc3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="16384"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTransitToOnState'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="65536"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTransitToOffState'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="131072"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemDetectedHang'"/><xsl:with-param name="v" select="number(concat('0',/OMA/SNMPTrap/RSCSystemTrapsFilters))"/><xsl:with-param name="p" select="262144"/></xsl:call-template>
</p>
<input type="submit" value="Apply"/>
</form>
<xsl:if test="/OMA/SNMPTrap"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDRSCSNMPTrap">
<input type="hidden" name="oid" value="{/OMA/SNMPTrap/@oid}"/><input type="hidden" name="ModeUpdSNMPTrap" value="ModeRemove"/><input type="submit" value="Remove"/>
</form>
</xsl:if>
</div>
</xsl:template>
<xsl:template name="ip">
<xsl:param name="box"/><xsl:param name="v"/>
<xsl:variable name="a" select="substring-after($v,'.')"/><xsl:variable name="b" select="substring-after($a,'.')"/>
<input type="text" size="3" name="{$box}1" value="{substring-before($v,'.')}"/>.<input type="text" size="3" name="{$box}2" value="{substring-before($a,'.')}"/>.<input type="text" size="3" name="{$box}3" value="{substring-before($b,'.')}"/>.<input type="text" size="3" name="{$box}4" value="{substring-after($b,'.')}"/>
</xsl:template>
<xsl:template name="cb">
<xsl:param name="name"/><xsl:param name="on"/>
<input type="checkbox" name="{$name}" value="1"><xsl:if test="$on='true' or $on='1'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
</xsl:template>
<xsl:template name="bit">
<xsl:param name="name"/><xsl:param name="v"/><xsl:param name="p"/>
<label><input type="checkbox" name="{$name}" value="1"><xsl:if test="floor($v div $p) mod 2 = 1"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input><xsl:value-of select="$name"/></label>
</xsl:template>
</xsl:stylesheet>
