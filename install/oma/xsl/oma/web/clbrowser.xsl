<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body><p>Close the browser to end your session with <xsl:value-of select="ProdName"/> on <xsl:value-of select="Name"/>.</p></body></html></xsl:template>
</xsl:stylesheet>
