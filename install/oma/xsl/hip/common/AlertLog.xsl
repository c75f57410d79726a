<?xml version="1.0" encoding="UTF-8"?>
<!-- The alert log: the events that the registered applications' logs hold, sorted as the page asks. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/EventLog"><div><h1>Alert Log</h1>
<table><tr><th>Type</th><th>ID</th><th>TimeStamp</th><th>Category</th><th>Description</th></tr>
<xsl:for-each select="*[Description]"><xsl:sort select="*[name()=current()/../SortKey]" data-type="{../DataType}" order="{../Order}"/>
<tr><td><xsl:value-of select="Type"/></td><td><xsl:value-of select="ID"/></td><td><xsl:value-of select="TimeStamp"/></td><td><xsl:value-of select="Category"/></td><td><xsl:value-of select="Description"/></td></tr></xsl:for-each>
</table></div></xsl:template>
</xsl:stylesheet>
