<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCOutOfBand: out-of-band access (getsummary). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Out-of-Band Access</h2>
<p>Out-of-band supported: <xsl:value-of select="/OMA/SummaryObj/RSCOOBSupported"/></p>
<p>Web URL: <xsl:value-of select="/OMA/SummaryObj/RSCOOBWebURL"/></p>
</div>
</xsl:template>
</xsl:stylesheet>
