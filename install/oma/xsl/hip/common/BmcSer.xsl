<?xml version="1.0" encoding="UTF-8"?>
<!-- The controller serial port (objtype 321) and its form (SetBmcSerialWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Serial Port</h2><h3>Serial port</h3><xsl:apply-templates select="DCEObj[objtype=321][1]" mode="props"/><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetBmcSerialWebPlugin">
<p>Connection mode <select name="ConnectionMode"><option value="0">Direct Connect Basic Mode</option><option value="1">Direct Connect Terminal Mode</option><option value="2">Direct Connect Basic and Terminal Mode</option><option value="3">Modem Basic Mode</option><option value="4">Modem Terminal Mode</option><option value="5">Modem Basic and Terminal Mode</option></select></p>
<p>Baud rate <select name="BitRate"><option>9600</option><option>19200</option><option>57600</option><option>115200</option></select></p>
<p>Flow control <select name="FlowControl"><option value="0">None</option><option value="1">RTS/CTS</option></select></p>
<p>Channel privilege level limit <select name="MaxAuth"><option value="2">User</option><option value="3">Operator</option><option value="4">Administrator</option></select></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
