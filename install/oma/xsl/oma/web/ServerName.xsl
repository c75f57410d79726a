<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/Server"><html><body><b><xsl:value-of select="@name"/></b></body></html></xsl:template>
</xsl:stylesheet>
