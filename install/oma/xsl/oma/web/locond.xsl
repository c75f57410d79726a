<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body>
<xsl:choose>
<xsl:when test="WebServerStop = 'true'"><p>The web server is stopping.</p></xsl:when>
<xsl:when test="Reboot = 'true'"><p>The system is rebooting.</p></xsl:when>
<xsl:when test="Shutdown = 'true'"><p>The system is shutting down.</p></xsl:when>
<xsl:otherwise><p>You have logged out.</p><p><a href="/omalogin.html" target="_top">Log in</a></p></xsl:otherwise>
</xsl:choose>
</body></html></xsl:template>
</xsl:stylesheet>
