<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><xsl:choose><xsl:when test="not(//Message)"><Messages/></xsl:when><xsl:otherwise><div><h2>Messages</h2>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.SetMsgWebPlugin"/>
<xsl:for-each select="//Message"><p><xsl:value-of select="."/> <select name="{@name}"><option value="true">show</option><option value="false">hide</option></select></p></xsl:for-each>
<input type="submit" value="Apply"/></form></div></xsl:otherwise></xsl:choose></xsl:template>
</xsl:stylesheet>
