<?xml version="1.0" encoding="UTF-8"?>
<!-- The data area: the page that the plugin's own view made, inside <OMA>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body><xsl:copy-of select="node()"/></body></html></xsl:template>
</xsl:stylesheet>
