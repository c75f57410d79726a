<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><xsl:for-each select="Reminder">
<p><xsl:choose><xsl:when test="@mode='svc'">A restart of the web server service is pending.</xsl:when><xsl:otherwise>A restart of the server is pending.</xsl:otherwise></xsl:choose></p>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.RstServiceWebPlugin"/><input type="submit" value="Restart the web server"/></form>
<xsl:if test="@logoutBtn='true'"><p><a href="/servlet/Logout?rstmode={substring('server', 1, 6 * (@mode='svr'))}{substring('service', 1, 7 * (@mode='svc'))}">Log out without a restart</a></p></xsl:if>
</xsl:for-each></div></xsl:template>
</xsl:stylesheet>
