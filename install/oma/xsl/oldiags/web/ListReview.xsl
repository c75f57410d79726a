<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Selected tests</h2>
<xsl:if test="EnumerationInProgress"><p>The devices are being found; try again shortly.</p></xsl:if>
<xsl:if test="Action = 'RUNSELECTEDTESTS'"><p>The tests were started. <a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticStatusWebPlugin&amp;ct={Component}">Status</a></p></xsl:if>
<xsl:if test="DeviceTestPair"><table border="1"><tr><th>Device</th><th>Test</th><th>Passes</th><th>Quick test</th><th></th></tr>
<xsl:for-each select="DeviceTestPair"><tr><td><xsl:value-of select="Device/@name"/></td><td><xsl:value-of select="Test/@name"/></td><td><xsl:value-of select="DiagnosticSettings/@numpasses"/></td><td><xsl:value-of select="DiagnosticSettings/@quicktest"/></td><td>
<a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticAdvancedSettingsWebPlugin&amp;ct={/OMA/Component}&amp;CurrentSelectionIndex={@CurrentSelectionIndex}">Settings</a>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticReviewWebPlugin"/><input type="hidden" name="ct" value="{/OMA/Component}"/><input type="hidden" name="snb" value="{/OMA/Snb}"/><input type="hidden" name="CurrentSelectionIndex" value="{@CurrentSelectionIndex}"/><input type="submit" value="Remove"/></form></td></tr></xsl:for-each></table>
<form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticReviewWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="action" value="RunSelectedTests"/><input type="submit" value="Run tests"/></form>
<form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticScheduleWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="submit" value="Schedule tests"/></form>
<form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticReviewWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="action" value="ClearSelectedTests"/><input type="submit" value="Clear selection"/></form></xsl:if>
<xsl:if test="not(DeviceTestPair) and not(Action)"><p>No tests are selected. <a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticSelectionWebPlugin&amp;ct={Component}">Select tests</a></p></xsl:if>
</div></xsl:template>
</xsl:stylesheet>
