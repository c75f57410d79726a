<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCDialInUsers: dial-in users (getrscdialinuserlist) and the modem settings; a removed entry has an empty name. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Dial-In Users</h2>
<table><tr><th>User</th><th>Callback number</th><th>Callback type</th></tr>
<xsl:for-each select="/OMA/DialInUser[RSCDialInUserPppUserName!='']"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetDialInUserEntry&amp;oid={@oid}"><xsl:value-of select="RSCDialInUserPppUserName"/></a></td><td><xsl:value-of select="RSCDialInUserCallbackNumber"/></td><td><xsl:value-of select="RSCDialInUserCallbackType"/></td></tr></xsl:for-each></table>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetDialInUserEntry">Add dial-in user</a></p>
<p>Modem dial mode: <xsl:value-of select="/OMA/DialUpObj/RSCDialUpDialType"/></p>
</div>
</xsl:template>
</xsl:stylesheet>
