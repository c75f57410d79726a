<?xml version="1.0" encoding="UTF-8"?>
<!-- The component tree of the preferences (GlobalPrefRegistration): the general settings pages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template match="/">
<OMA>
<Component name="pref" display="Preferences" help="nohelp" app="oma">
<MenuItem name="General" display="General Settings" href="" default="true">
<MenuItem name="User" display="User" href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.UsrprefWebPlugin" default="true"/>
<MenuItem name="Look" display="Look" href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.GUIPreferencesWebPlugin"/>
<MenuItem name="WebServer" display="Web Server" href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.SvrPrefWebPlugin"/>
</MenuItem>
<MenuItem name="Access" display="Access" href="" default="false">
<MenuItem name="AccessConfig" display="Access Configuration" href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AccessconfgWebPlugin" default="true"/>
</MenuItem>
</Component>
</OMA>
</xsl:template>
</xsl:stylesheet>
