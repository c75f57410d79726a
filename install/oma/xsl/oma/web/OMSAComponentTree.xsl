<?xml version="1.0" encoding="UTF-8"?>
<!-- The component tree of the Server Administrator application (OMSARegistration). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template match="/">
<OMA>
<Component name="System" display="System" help="nohelp" app="oma">
<MenuItem name="Properties" display="Properties" href="" default="true">
<MenuItem name="About" display="About" href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AboutWebPlugin" default="true"/>
</MenuItem>
</Component>
</OMA>
</xsl:template>
</xsl:stylesheet>
