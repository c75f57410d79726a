<?xml version="1.0" encoding="UTF-8"?>
<!-- omdiag (CLIPExecute): each test's result on a device, or the error. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/OMA">
    <xsl:for-each select="Error">
      <xsl:text>Error: </xsl:text><xsl:value-of select="@display"/><xsl:text>&#10;</xsl:text>
    </xsl:for-each>
    <xsl:for-each select="DiagnosticStatus/Result">
      <xsl:value-of select="TestRequest/Device/@name"/>
      <xsl:text> (device </xsl:text><xsl:value-of select="TestRequest/Device/@index"/>
      <xsl:text>) : </xsl:text><xsl:value-of select="TestRequest/Test/@name"/>
      <xsl:text> : </xsl:text>
      <xsl:choose>
        <xsl:when test="@type = 4">Passed</xsl:when>
        <xsl:when test="@type = 2">Failed</xsl:when>
        <xsl:when test="@type = 3">Aborted</xsl:when>
        <xsl:when test="@type = 5">Unusual</xsl:when>
        <xsl:otherwise>Not complete</xsl:otherwise>
      </xsl:choose>
      <xsl:for-each select="ResultEvent[@eventstring != '']">
        <xsl:text> - </xsl:text><xsl:value-of select="@eventstring"/>
      </xsl:for-each>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
    <xsl:if test="BadDevice/@display != ''">
      <xsl:text>No such device: </xsl:text><xsl:value-of select="BadDevice/@display"/><xsl:text>&#10;</xsl:text>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
