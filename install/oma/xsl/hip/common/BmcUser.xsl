<?xml version="1.0" encoding="UTF-8"?>
<!-- The controller users (objtype 324), each linked to BMCGetUserEntry. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Users</h2><table><tr><th>User ID</th><th>Name</th><th>Enabled</th></tr>
<xsl:for-each select="DCEObj[objtype=324]"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.BMCGetUserEntry&amp;index={userID}&amp;uname={userName}"><xsl:value-of select="userID"/></a></td><td><xsl:value-of select="userName"/></td><td><xsl:value-of select="currentState"/></td></tr></xsl:for-each></table></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid or self::reqid or self::passwordHash)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
