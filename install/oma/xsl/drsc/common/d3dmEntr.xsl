<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCGetDialOutEntry: one demand dial-out entry (getrscdemanddialoutentry), posted to SetDemandDialOutEntry; without an entry the form adds one. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Demand Dial-Out Entry</h2>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDemandDialOutEntry">
<input type="hidden" name="oid" value="{/OMA/DemandDialOut/@oid}"/>
<input type="hidden" name="ModeUpdDialOutUsr"><xsl:attribute name="value"><xsl:choose><xsl:when test="/OMA/DemandDialOut">ModeUpdate</xsl:when><xsl:otherwise>ModeAdd</xsl:otherwise></xsl:choose></xsl:attribute></input>
<p>IP address: <xsl:call-template name="ip"><xsl:with-param name="box" select="'IPAddressBox'"/><xsl:with-param name="v" select="/OMA/DemandDialOut/RSCDemandDialIpAddr"/></xsl:call-template></p>
<p>Phone number: <input type="text" name="PhoneNumber" value="{/OMA/DemandDialOut/RSCDemandDialPhoneNumber}"/></p>
<p>User name: <input type="text" name="UserName" value="{/OMA/DemandDialOut/RSCDemandDialPppUserName}"/></p>
<p>Password: <input type="password" name="Password" value="{''}"/></p>
<p>Authentication: <input type="text" name="DemandAuthentication" value="{/OMA/DemandDialOut/RSCDemandDialAuthType}"/></p>
<input type="submit" value="Apply"/>
</form>
<xsl:if test="/OMA/DemandDialOut"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDemandDialOutEntry">
<input type="hidden" name="oid" value="{/OMA/DemandDialOut/@oid}"/><input type="hidden" name="ModeUpdDialOutUsr" value="ModeRemove"/><input type="submit" value="Remove"/>
</form>
</xsl:if>
</div>
</xsl:template>
<xsl:template name="ip">
<xsl:param name="box"/><xsl:param name="v"/>
<xsl:variable name="a" select="substring-after($v,'.')"/><xsl:variable name="b" select="substring-after($a,'.')"/>
<input type="text" size="3" name="{$box}1" value="{substring-before($v,'.')}"/>.<input type="text" size="3" name="{$box}2" value="{substring-before($a,'.')}"/>.<input type="text" size="3" name="{$box}3" value="{substring-before($b,'.')}"/>.<input type="text" size="3" name="{$box}4" value="{substring-after($b,'.')}"/>
</xsl:template>
</xsl:stylesheet>
