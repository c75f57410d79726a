<?xml version="1.0" encoding="UTF-8"?>
<!-- The alert log: the events that the registered applications' logs hold, sorted as the page asks. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/EventLog"><xsl:variable name="key" select="SortKey"/><div><h1>Alert Log</h1>
<table><tr><th><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AlertLogWebPlugin&amp;newsortkey=Type&amp;oldsortkey={SortKey}&amp;order={Order}">Type</a></th><th><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AlertLogWebPlugin&amp;newsortkey=ID&amp;oldsortkey={SortKey}&amp;order={Order}">ID</a></th><th><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AlertLogWebPlugin&amp;newsortkey=TimeStamp&amp;oldsortkey={SortKey}&amp;order={Order}">TimeStamp</a></th><th><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AlertLogWebPlugin&amp;newsortkey=Category&amp;oldsortkey={SortKey}&amp;order={Order}">Category</a></th><th><a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AlertLogWebPlugin&amp;newsortkey=Description&amp;oldsortkey={SortKey}&amp;order={Order}">Description</a></th></tr>
<xsl:for-each select="*[Description]"><xsl:sort select="*[name()=$key]" data-type="{/EventLog/DataType}" order="{/EventLog/Order}"/>
<tr><td><xsl:value-of select="Type"/></td><td><xsl:value-of select="ID"/></td><td><xsl:value-of select="TimeStamp"/></td><td><xsl:value-of select="Category"/></td><td><xsl:value-of select="Description"/></td></tr></xsl:for-each>
</table></div></xsl:template>
</xsl:stylesheet>
