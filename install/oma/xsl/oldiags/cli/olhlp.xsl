<?xml version="1.0" encoding="UTF-8"?>
<!-- omdiag (CLIPExecute) usage, from AOMACLIPlugin: the usage (setRespObjUsageXML: CLIMsgID, CLISubCommand,
     CLIShowNVPairs, CLIMsgXMLBuf) and the parameter check (doCmdCheck: MsgID 1 = a value is
     missing, 2 = a parameter is missing; Parameter, Reading, Type); CLIPExecute's own usage (CLIMsgString,
     CLISubCommand: the package). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/OMA[CLIMsgID]">
    <xsl:text>Usage: </xsl:text>
    <xsl:value-of select="CLISubCommand"/>
    <xsl:text> (message </xsl:text>
    <xsl:value-of select="CLIMsgID"/>
    <xsl:text>)</xsl:text>
    <xsl:for-each select="CLIMsgXMLBuf//*[not(*)]">
      <xsl:text>&#10;</xsl:text>
      <xsl:if test="/OMA/CLIShowNVPairs = 'true'">
        <xsl:value-of select="local-name()"/>
        <xsl:text>=</xsl:text>
      </xsl:if>
      <xsl:value-of select="."/>
    </xsl:for-each>
  </xsl:template>
  <xsl:template match="/OMA[CLIMsgString]">
    <xsl:text>Usage: omdiag </xsl:text>
    <xsl:value-of select="CLISubCommand"/>
    <xsl:text> [device=index,index-index|all] [passes=n | time=minutes] [quicktest=true|false] [haltonerror=true|false]</xsl:text>
  </xsl:template>
  <xsl:template match="/OMA[MsgID]">
    <xsl:choose>
      <xsl:when test="MsgID = 2">Error: required parameter missing: </xsl:when>
      <xsl:otherwise>Error: a value is required for: </xsl:otherwise>
    </xsl:choose>
    <xsl:value-of select="Parameter"/>
  </xsl:template>
</xsl:stylesheet>
