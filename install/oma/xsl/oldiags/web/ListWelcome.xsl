<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Diagnostics</h2>
<p>Diagnostic tests run on the devices of this system. Tests can take the devices' resources while they run.</p>
<xsl:if test="//DiagDiffWarning = 'true'"><p>The system configuration has changed since the last start: <a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticDiffWebPlugin&amp;ct={Component}">see the differences</a>.</p></xsl:if>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticWelcomeWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="lsnb" value="Select"/><label><input type="checkbox" name="displayWelcome" value="0"/> Do not show this page again</label> <input type="submit" value="Continue"/></form>
</div></xsl:template>
</xsl:stylesheet>
