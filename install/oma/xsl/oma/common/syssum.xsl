<?xml version="1.0" encoding="UTF-8"?>
<!-- The system section of the summary: each about item becomes an Item of Section "System". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><Section name="System"><xsl:for-each select="*[not(*) and name()!='SMStatus']"><Item name="{name()}"><xsl:value-of select="."/></Item></xsl:for-each></Section></xsl:template>
</xsl:stylesheet>
