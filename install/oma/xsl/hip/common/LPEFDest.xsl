<?xml version="1.0" encoding="UTF-8"?>
<!-- Platform event destinations (objtypes 323, 329), each linked to PEFDestWebPlugin, and the community string of the LAN (objtype 322, SetPEFDestConfigWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Platform Event Destinations</h2><table><tr><th>Destination</th><th>IP address</th><th>Enabled</th></tr>
<xsl:for-each select="DCEObj[objtype=323]"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.PEFDestWebPlugin&amp;destinationid={destSelector}&amp;type={/OMA/Type}"><xsl:value-of select="destSelector"/></a></td><td><xsl:value-of select="alertingIPAddr"/></td><td><xsl:value-of select="/OMA/DCEObj[objtype=329][policyEntryNumber=current()/destSelector]/entryEnable"/></td></tr></xsl:for-each></table>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetPEFDestConfigWebPlugin"><input type="hidden" name="type" value="{Type}"/>Community string <input name="CommunityString" value="{DCEObj[objtype=322]/CommunityString}"/><input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
