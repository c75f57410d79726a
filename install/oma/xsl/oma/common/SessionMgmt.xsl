<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Sessions</h2>
<table border="1"><tr><th>#</th><th>User</th><th>Since</th><th></th></tr>
<xsl:for-each select="sessionList/user"><tr><td><xsl:value-of select="counter"/></td><td><xsl:value-of select="userName"/></td><td><xsl:value-of select="time"/></td>
<td><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.RemoveSessionWebPlugin&amp;ct=System&amp;snb=Session&amp;lsnb=Remove&amp;oid={sessionKey}">End session</a></td></tr></xsl:for-each>
</table></div></xsl:template>
</xsl:stylesheet>
