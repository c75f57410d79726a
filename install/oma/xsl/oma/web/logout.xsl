<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body>
<p>You have logged out.</p>
<xsl:if test="RestartReminder = 'true'"><p>Restart the web server for your changes to take effect.</p></xsl:if>
<p><a href="/omalogin.html" target="_top">Log in</a></p>
</body></html></xsl:template>
</xsl:stylesheet>
