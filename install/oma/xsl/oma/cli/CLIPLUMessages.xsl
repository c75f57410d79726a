<?xml version="1.0" encoding="UTF-8"?>
<!-- CLIPLUMessages: <OMA><Result><SMStatus/><Message/></Result></OMA> as text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/OMA/Result">
    <xsl:value-of select="Message"/>
    <xsl:text>&#10;Status : </xsl:text>
    <xsl:value-of select="SMStatus"/>
  </xsl:template>
</xsl:stylesheet>
