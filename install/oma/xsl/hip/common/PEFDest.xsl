<?xml version="1.0" encoding="UTF-8"?>
<!-- One platform event destination (DestId = destSelector, objtypes 323, 329) and its form (SetPEFDestWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Destination <xsl:value-of select="DestId"/></h2>
<p>IP address: <xsl:value-of select="DCEObj[objtype=323][destSelector=current()/DestId]/alertingIPAddr"/></p><p>Enabled: <xsl:value-of select="DCEObj[objtype=329][policyEntryNumber=current()/DestId]/entryEnable"/></p>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetPEFDestWebPlugin"><input type="hidden" name="type" value="{Type}"/><input type="hidden" name="destinationid" value="{DestId}"/>
<p>Enable destination <input type="checkbox" name="EnableDestination" value="true"/></p>
<p>IP address <input name="DestIPAddress1" size="3"/>.<input name="DestIPAddress2" size="3"/>.<input name="DestIPAddress3" size="3"/>.<input name="DestIPAddress4" size="3"/></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
