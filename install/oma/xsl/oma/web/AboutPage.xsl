<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body><h1>About</h1>
<p><xsl:value-of select="//ProductName"/></p>
<p>Version <xsl:value-of select="//ProductVersion"/></p>
</body></html></xsl:template>
</xsl:stylesheet>
