<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Test settings</h2>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticAdvancedSettingsWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="snb" value="{Snb}"/><input type="hidden" name="CurrentSelectionIndex" value="{CurrentSelectionIndex}"/>
<p>Passes <input type="text" name="NumberOfPasses" value="{DiagnosticSettings/@numpasses}"/></p>
<p>Run time (minutes, -1 for passes) <input type="text" name="RunTime" value="{DiagnosticSettings/@runtime}"/></p>
<p>Quick test <select name="Quicktest"><option value="false">false</option><option value="true"><xsl:if test="DiagnosticSettings/@quicktest = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>true</option></select></p>
<p>Halt on error <select name="HaltOnError"><option value="false">false</option><option value="true"><xsl:if test="DiagnosticSettings/@haltonerror = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>true</option></select></p>
<p>Halt on multi-pass error <select name="HaltOnMultiPassError"><option value="false">false</option><option value="true"><xsl:if test="DiagnosticSettings/@haltonmultipasserror = 'true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>true</option></select></p>
<input type="submit" value="Apply"/></form></div></xsl:template>
</xsl:stylesheet>
