<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/"><html><head><title>Diagnostics help</title></head><body>
<xsl:if test="//NoHelp"><p>No help is available for this package.</p></xsl:if>
<xsl:for-each select="//Help"><h2><xsl:value-of select="Title"/></h2><p><xsl:value-of select="Text"/></p></xsl:for-each>
</body></html></xsl:template>
</xsl:stylesheet>
