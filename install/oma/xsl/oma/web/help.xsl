<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><head><meta http-equiv="refresh" content="0; url=/servlet/Help"/></head><body><a href="/servlet/Help">Help</a></body></html></xsl:template>
</xsl:stylesheet>
