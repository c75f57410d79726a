<?xml version="1.0" encoding="UTF-8"?>
<!-- One controller user (index) with its access levels and its form (SetBmcUserEntryWebPlugin); uname is the status of the last name change. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>User <xsl:value-of select="index"/></h2><p>Last status: <xsl:value-of select="uname"/></p>
<xsl:apply-templates select="DCEObj[objtype=324][userID=current()/index]" mode="props"/>
<table><tr><th>Channel</th><th>Access level</th></tr><xsl:for-each select="DCEObj[objtype=325][userID=current()/index]"><tr><td><xsl:value-of select="channelMediumType"/></td><td><xsl:value-of select="userAccessLevel"/></td></tr></xsl:for-each></table>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetBmcUserEntryWebPlugin"><input type="hidden" name="index" value="{index}"/>
<p>Enable user <input type="checkbox" name="EnableUser" value="true"/></p>
<p>User name <input name="uname" value="{DCEObj[objtype=324][userID=current()/index]/userName}"/></p>
<p>Change password <input type="checkbox" name="enableChangePass" value="true"/> <input type="password" name="Password"/> Confirm <input type="password" name="ConfirmPassword"/></p>
<p>LAN privilege <select name="LANAuthType"><option value="2">User</option><option value="3">Operator</option><option value="4">Administrator</option><option value="15">No Access</option></select></p>
<p>Serial privilege <select name="SerialAuthType"><option value="2">User</option><option value="3">Operator</option><option value="4">Administrator</option><option value="15">No Access</option></select></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
