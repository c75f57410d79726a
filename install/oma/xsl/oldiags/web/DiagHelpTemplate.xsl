<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/"><html><head><title>Diagnostics help</title></head><body><h2>Diagnostics help: <xsl:value-of select="//Package"/></h2>
<iframe src="/servlet/DiagnosticHelp?plugin=com.selnenia.omaha.webplugins.DiagnosticHelpWebPlugin&amp;package={//Package}" width="100%" height="400"></iframe>
</body></html></xsl:template>
</xsl:stylesheet>
