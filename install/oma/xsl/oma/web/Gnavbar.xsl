<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body>
<xsl:if test="Task='true'"><a href="/servlet/Task" target="da">Tasks</a> |</xsl:if>
<a href="/servlet/OMSAStart?mode=pref" target="_top">Preferences</a> |
<a href="/servlet/OMSAAbout" target="da">About</a> |
<xsl:if test="Help='true'"><a href="/servlet/OMSAHelp" target="_blank">Help</a> |</xsl:if>
<a href="/servlet/Logout" target="_top">Log Out</a>
</body></html></xsl:template>
</xsl:stylesheet>
