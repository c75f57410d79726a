<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCGetUserEntry: one user (getrscuserentry), posted to SetDRSCUserEntry; without an entry the form adds one; an entry keeps its password unless passwordChange is true. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>User</h2>
<xsl:if test="not(/OMA/RemoteHostObj)"><p>Status: <xsl:value-of select="/OMA/SMStatus"/></p></xsl:if>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDRSCUserEntry">
<input type="hidden" name="oid" value="{/OMA/RSCUser/@oid}"/><input type="hidden" name="c" value="{/OMA/NumValidEntries}"/>
<input type="hidden" name="UpdUserMode"><xsl:attribute name="value"><xsl:choose><xsl:when test="/OMA/RSCUser">ModeUpdate</xsl:when><xsl:otherwise>ModeAdd</xsl:otherwise></xsl:choose></xsl:attribute></input>
<input type="hidden" name="drsFilter" value="{concat(/OMA/RSCUser/RSCUserDRSCTrapsFilters,substring('0',1,number(not(/OMA/RSCUser))))}"/><input type="hidden" name="AlertFilterSysEvents" value="{concat(/OMA/RSCUser/RSCUserSystemTrapsFilters,substring('0',1,number(not(/OMA/RSCUser))))}"/>
<p>User name: <input type="text" name="usrName" value="{/OMA/RSCUser/RSCUserName}"/></p>
<p>Password: <input type="password" name="Password" value="{''}"/></p>
<xsl:if test="/OMA/RSCUser"><p>Change password: <label><input type="radio" name="passwordChange" value="false" checked="checked"/>no</label><label><input type="radio" name="passwordChange" value="true"/>yes</label></p></xsl:if>
<p>Numeric paging: <xsl:call-template name="cb"><xsl:with-param name="name" select="'enableNumPage'"/><xsl:with-param name="on" select="/OMA/RSCUser/RSCUserEnableNumericPaging"/></xsl:call-template></p>
<p>Pager number: <input type="text" name="PagerNumber" value="{/OMA/RSCUser/RSCUserNumericPagerNumber}"/></p>
<p>Numeric message: <input type="text" name="NumericMessage" value="{/OMA/RSCUser/RSCUserNumericPagerMsg}"/></p>
<p>E-mail paging: <xsl:call-template name="cb"><xsl:with-param name="name" select="'enableEmailPage'"/><xsl:with-param name="on" select="/OMA/RSCUser/RSCUserEnableEmailPaging"/></xsl:call-template></p>
<p>E-mail address: <input type="text" name="EmailAddr" value="{/OMA/RSCUser/RSCUserEmailAddress}"/></p>
<p>E-mail message: <input type="text" name="emailMsg" value="{/OMA/RSCUser/RSCUserEmailMsg}"/></p>
<p>Alpha paging: <xsl:call-template name="cb"><xsl:with-param name="name" select="'enableAlphaPage'"/><xsl:with-param name="on" select="/OMA/RSCUser/RSCUserEnableAlphaPaging"/></xsl:call-template></p>
<p>Alpha pager number: <input type="text" name="AlphaPagerNum" value="{/OMA/RSCUser/RSCUserAlphaNumber}"/></p>
<p>Protocol: <input type="text" name="alphaPrtcl" value="{/OMA/RSCUser/RSCUserAlphaProtocol}"/></p>
<p>Baud rate: <input type="text" name="AlphaBaudrate" value="{/OMA/RSCUser/RSCUserAlphaBaudRate}"/></p>
<p>Custom message: <input type="text" name="CustomMsg" value="{/OMA/RSCUser/RSCUserAlphaCustomMsg}"/></p>
<p>Pager ID: <input type="text" name="PagerID" value="{/OMA/RSCUser/RSCUserAlphaPagerID}"/></p>
<p>Pager password: <input type="password" name="PagerPassword" value="{''}"/></p>
<p>Card events: <xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCTemp1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="1"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCTemp2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="2"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCTemp3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="4"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCVolt1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="16"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCVolt2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="32"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCVolt3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="64"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCBattery1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="256"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCBattery2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="512"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCBattery3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="1024"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIVolt1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="4096"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIVolt2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="8192"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIVolt3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="16384"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIAUXVolt1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="65536"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIAUXVolt2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="131072"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCPCIAUXVolt3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="262144"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCCommEMCRestored'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="1048576"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCCommEMCLost'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="2097152"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCAuthenticationFail'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="16777216"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableDRSCBatteryChargeLow'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserDRSCTrapsFilters))"/><xsl:with-param name="p" select="33554432"/></xsl:call-template>
</p>
<p>System events: <xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTemp1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="1"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTemp2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="2"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTemp3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="4"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemVolt1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="16"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemVolt2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="32"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemVolt3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="64"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemFan1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="256"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemFan2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="512"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemFan3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="1024"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemMisc1'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="4096"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemMisc2'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="8192"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemMisc3'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="16384"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTransitToOnState'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="65536"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemTransitToOffState'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="131072"/></xsl:call-template>
<xsl:call-template name="bit"><xsl:with-param name="name" select="'EnableSystemDetectedHang'"/><xsl:with-param name="v" select="number(concat('0',/OMA/RSCUser/RSCUserSystemTrapsFilters))"/><xsl:with-param name="p" select="262144"/></xsl:call-template>
</p>
<input type="submit" value="Apply"/>
</form>
<xsl:if test="/OMA/RSCUser"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDRSCUserEntry">
<input type="hidden" name="oid" value="{/OMA/RSCUser/@oid}"/><input type="hidden" name="UpdUserMode" value="ModeRemove"/><input type="submit" value="Remove"/>
</form>
<p><xsl:for-each select="/OMA/RSCUser"><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.TestDRSCPageTrap&amp;id=0&amp;oid={@oid}">Test e-mail</a> <a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.TestDRSCPageTrap&amp;id=1&amp;oid={@oid}">Test alpha page</a> <a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.TestDRSCPageTrap&amp;id=2&amp;oid={@oid}">Test numeric page</a></xsl:for-each></p></xsl:if>
</div>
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
