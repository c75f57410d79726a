<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Select tests</h2>
<xsl:if test="DiagnosticEnumeration"><p>Finding the devices: <xsl:value-of select="//PercentComplete"/>% complete.</p></xsl:if>
<xsl:if test="DisplayView = 'ADDDEVICETESTPAIR'"><p>The test was added to the selection. <a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticReviewWebPlugin&amp;ct={Component}">Review the selection</a></p></xsl:if>
<form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticSelectionWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="action" value="ViewDisplay"/><input type="hidden" name="display" value="DeviceView"/>
Component group <input type="text" name="componentGroupField"><xsl:attribute name="value"><xsl:choose><xsl:when test="//Device/ComponentGroup"><xsl:value-of select="(//Device/ComponentGroup/@identifier)[1]"/></xsl:when><xsl:otherwise>System</xsl:otherwise></xsl:choose></xsl:attribute></input> <input type="submit" value="Show devices"/></form>
<xsl:for-each select="//Device/ComponentGroup[not(@identifier = preceding::ComponentGroup/@identifier)]"><a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticSelectionWebPlugin&amp;ct={/OMA/Component}&amp;action=ViewDisplay&amp;display=DeviceView&amp;componentGroupField={@identifier}"><xsl:value-of select="@identifier"/></a><xsl:text> </xsl:text></xsl:for-each>
<xsl:if test="//Device"><table border="1"><tr><th>Device</th><th>Class</th><th>Location</th><th>Tests</th></tr>
<xsl:for-each select="//Device"><tr><td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@deviceclass"/></td><td><xsl:value-of select="@location"/></td><td>
<xsl:for-each select="Test"><form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticSelectionWebPlugin"/><input type="hidden" name="ct" value="{/OMA/Component}"/><input type="hidden" name="action" value="AddDeviceTestPair"/><input type="hidden" name="DeviceLocation" value="{../@location}"/><input type="hidden" name="DeviceParentLocation" value="{../@parentlocation}"/><input type="hidden" name="TestIndex" value="{@index}"/><input type="hidden" name="UniqueId" value="{Package/@uniqueid}"/><input type="hidden" name="DisplayChoice" value="0"/><xsl:value-of select="@name"/> <input type="submit" value="Add"/></form></xsl:for-each>
</td></tr></xsl:for-each></table></xsl:if>
<form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticSelectionWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="action" value="EnumerateAll"/><xsl:if test="//ComponentGroup"><input type="hidden" name="componentGroupField" value="{(//ComponentGroup/@identifier)[1]}"/></xsl:if><input type="submit" value="Find the devices again"/></form>
</div></xsl:template>
</xsl:stylesheet>
