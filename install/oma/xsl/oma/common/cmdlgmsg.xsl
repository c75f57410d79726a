<?xml version="1.0" encoding="UTF-8"?>
<!-- One command log entry as the command log's views read it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template match="CmdLogEntry"><Entry n="{count(preceding-sibling::CmdLogEntry)}" severity="{type}" user="{source}" id="{cmdId}"><xsl:value-of select="cmddesc"/></Entry></xsl:template>
</xsl:stylesheet>
