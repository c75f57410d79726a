<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Finding the devices</h2>
<p>Enumeration: <span id="progress"><xsl:value-of select="//PercentComplete"/></span>% complete.</p>
<p><a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticSelectionWebPlugin&amp;ct={Component}">Devices</a></p>
</div></xsl:template>
</xsl:stylesheet>
