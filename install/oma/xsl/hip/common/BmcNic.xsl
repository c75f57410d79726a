<?xml version="1.0" encoding="UTF-8"?>
<!-- The controller LAN (objtype 322) and its form (SetBmcNicWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>LAN</h2><h3>LAN</h3><xsl:apply-templates select="DCEObj[objtype=322][1]" mode="props"/><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetBmcNicWebPlugin">
<p>Enable NIC <input type="checkbox" name="EnableNIC" value="true"/></p>
<p>IP address source <select name="ipAddressSource"><option value="1">Static</option><option value="2">DHCP</option></select></p>
<p>IP address <input name="IPAddressBox1" size="3"/>.<input name="IPAddressBox2" size="3"/>.<input name="IPAddressBox3" size="3"/>.<input name="IPAddressBox4" size="3"/></p>
<p>Subnet mask <input name="SubnetAddrBox1" size="3"/>.<input name="SubnetAddrBox2" size="3"/>.<input name="SubnetAddrBox3" size="3"/>.<input name="SubnetAddrBox4" size="3"/></p>
<p>Gateway <input name="GatewayAddrBox1" size="3"/>.<input name="GatewayAddrBox2" size="3"/>.<input name="GatewayAddrBox3" size="3"/>.<input name="GatewayAddrBox4" size="3"/></p>
<p>Channel privilege level limit <select name="MaxAuth"><option value="2">User</option><option value="3">Operator</option><option value="4">Administrator</option></select></p>
<p>Enable VLAN ID <input type="checkbox" name="VLANEnable" value="true"/> VLAN ID <input name="VLANIDString" value="{DCEObj[objtype=322]/VLANID}"/> Priority <input name="PriorityString" value="{DCEObj[objtype=322]/VLANPRiority}"/></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
