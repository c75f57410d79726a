<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body><h1>Failure</h1><p><xsl:value-of select="Failure/@reason"/></p>
<xsl:if test="string(Caller)"><p><a href="{translate(Caller, ';', '&amp;')}">Back</a></p></xsl:if></body></html></xsl:template>
</xsl:stylesheet>
