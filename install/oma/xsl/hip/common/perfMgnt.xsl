<?xml version="1.0" encoding="UTF-8"?>
<!-- The performance settings (getperflist) inside PerformanceData. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Performance (<xsl:value-of select="PerformanceData/@type"/>)</h2>
<table><xsl:for-each select="PerformanceData/PerfEntry"><tr><th><xsl:value-of select="Name"/></th><td><xsl:value-of select="State"/></td></tr></xsl:for-each></table></div></xsl:template>
</xsl:stylesheet>
