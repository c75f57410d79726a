<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><xsl:choose><xsl:when test="ProductGlobalHealth"><h2>Health: <xsl:value-of select="ProductGlobalHealth"/></h2>
<xsl:for-each select="Health/Component"><p><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.OverallHealthWebPlugin&amp;component={@name}&amp;root=false"><xsl:value-of select="@display"/></a>: <xsl:value-of select="@status"/></p></xsl:for-each></xsl:when>
<xsl:otherwise><xsl:copy-of select="*[name()!='OMAUserRights']"/></xsl:otherwise></xsl:choose></div></xsl:template>
</xsl:stylesheet>
