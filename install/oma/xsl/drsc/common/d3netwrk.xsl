<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCNetwrk: network settings, posted to SetDRSCNetwork. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Network</h2>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDRSCNetwork">
<p>Enable NIC: <xsl:call-template name="cb"><xsl:with-param name="name" select="'EnableNIC'"/><xsl:with-param name="on" select="/OMA/NetworkObj/RSCNICEnable"/></xsl:call-template></p>
<p>Use DHCP on NIC: <xsl:call-template name="cb"><xsl:with-param name="name" select="'EnableDHCPNIC'"/><xsl:with-param name="on" select="/OMA/NetworkObj/RSCNICUseDHCP"/></xsl:call-template></p>
<p>IP address: <xsl:call-template name="ip"><xsl:with-param name="box" select="'IPAddressBox'"/><xsl:with-param name="v" select="/OMA/NetworkObj/RSCIPAddress"/></xsl:call-template></p>
<p>Subnet mask: <xsl:call-template name="ip"><xsl:with-param name="box" select="'SubnetAddrBox'"/><xsl:with-param name="v" select="/OMA/NetworkObj/RSCSubnetMask"/></xsl:call-template></p>
<p>Gateway: <xsl:call-template name="ip"><xsl:with-param name="box" select="'GatewayAddrBox'"/><xsl:with-param name="v" select="/OMA/NetworkObj/RSCGateway"/></xsl:call-template></p>
<p>Enable dial-in: <xsl:call-template name="cb"><xsl:with-param name="name" select="'EnableDialIn'"/><xsl:with-param name="on" select="/OMA/NetworkObj/RSCDialInEnable"/></xsl:call-template></p>
<p>Use DHCP on dial-in: <xsl:call-template name="cb"><xsl:with-param name="name" select="'EnableDHCPDialIn'"/><xsl:with-param name="on" select="/OMA/NetworkObj/RSCDialUpDialInDHCPEnable"/></xsl:call-template></p>
<p>Base IP address: <xsl:call-template name="ip"><xsl:with-param name="box" select="'BaseIPAddrBox'"/><xsl:with-param name="v" select="/OMA/NetworkObj/RSCBaseIPAddr"/></xsl:call-template></p>
<p>Dial-in authentication: <input type="text" name="DialInAuthentication" value="{/OMA/NetworkObj/RSCDialUpDialInAuthType}"/></p>
<p>Enable SMTP: <xsl:call-template name="cb"><xsl:with-param name="name" select="'EnableSMTP'"/><xsl:with-param name="on" select="/OMA/NetworkObj/RSCRHostSMTPEnable"/></xsl:call-template></p>
<p>SMTP server: <xsl:call-template name="ip"><xsl:with-param name="box" select="'SMTPAddrBox'"/><xsl:with-param name="v" select="/OMA/NetworkObj/RSCSMTPAddr"/></xsl:call-template></p>
<input type="submit" value="Apply"/>
</form>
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
