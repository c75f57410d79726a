<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCUpdate: firmware version and update method (getsummary). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Firmware Update</h2>
<p>Firmware version: <xsl:value-of select="/OMA/SummaryObj/RSCFirmwareVersion"/></p>
<p>Update method: <xsl:value-of select="/OMA/SummaryObj/RSCFWUpdateMethod"/></p>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCRemoteFeatures">Firmware update TFTP settings</a></p>
</div>
</xsl:template>
</xsl:stylesheet>
