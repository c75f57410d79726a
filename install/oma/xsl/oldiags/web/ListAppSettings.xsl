<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Diagnostic settings</h2>
<xsl:if test="MessageType = 'USEDPORT'"><p>The RMI registry port is in use: choose another port.</p></xsl:if>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticSettingsWebPlugin"/>
<p>Results history size (MB) <input type="text" name="ResultHistoryValue" value="{//LogFileSetting[Type='History']/Size}"/></p>
<p>Differences history size (MB) <input type="text" name="DiffHistoryValue" value="{//LogFileSetting[Type='DiagDiff']/Size}"/></p>
<p><label><input type="checkbox" name="SystemAlertValue" value="on"><xsl:if test="//SystemAlertSetting = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> System alert</label></p>
<p><label><input type="checkbox" name="TestAlertsValue" value="on"><xsl:if test="//TestAlertSettings = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> Test alerts</label></p>
<p><label><input type="checkbox" name="EmailAlertsValue" value="on"><xsl:if test="//EmailAlertSettings = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input> Email alerts</label></p>
<p>RMI registry port <input type="text" name="RMIRegistryPortValue" value="{//RMIRegistryPortSetting}"/></p>
<p>Completed tests shown <input type="text" name="MaxCompletedTestsValue" value="{//MaxCompletedTests}"/></p>
<p>Results kept (minutes) <input type="text" name="ResultStoreTimeoutValue" value="{//ResultStoreTimeout}"/></p>
<p>Welcome page <select name="DisplayWelcome"><option value="0">Show</option><option value="1"><xsl:if test="//WelcomePageDisplay = 'false'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>Do not show</option></select></p>
<input type="submit" value="Apply"/></form></div></xsl:template>
</xsl:stylesheet>
