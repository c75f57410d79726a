<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body>
<xsl:choose><xsl:when test="StopWebServer"><p>The web server of <xsl:value-of select="Name"/> is stopping.</p></xsl:when>
<xsl:otherwise><p>You have logged out of <xsl:value-of select="ProdName"/> on <xsl:value-of select="Name"/>.</p>
<xsl:if test="RestartWebServer='true'"><p>The web server is restarting.</p></xsl:if>
<xsl:if test="RestartWebServer/@login='true'"><p><a href="{Scheme}://{RestartWebServer/@ipaddress}:{RestartWebServer/@port}/">Log in again</a></p></xsl:if></xsl:otherwise></xsl:choose>
</body></html></xsl:template>
</xsl:stylesheet>
