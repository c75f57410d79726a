<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body><h1>About <xsl:value-of select="//ProdName"/></h1>
<p><xsl:value-of select="//OEMTitleCompanyName"/></p>
<p><a href="/servlet/About">About</a> | <a href="/servlet/About?page=detail">Details</a></p>
</body></html></xsl:template>
</xsl:stylesheet>
