<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCDemandDialOutUsers: demand dial-out entries (getrscdemanddialoutlist); a removed entry has address 0.0.0.0. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Demand Dial-Out</h2>
<table><tr><th>IP address</th><th>Phone number</th><th>User</th></tr>
<xsl:for-each select="/OMA/DemandDialOut[RSCDemandDialIpAddr!='0.0.0.0']"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetDialOutEntry&amp;oid={@oid}"><xsl:value-of select="RSCDemandDialIpAddr"/></a></td><td><xsl:value-of select="RSCDemandDialPhoneNumber"/></td><td><xsl:value-of select="RSCDemandDialPppUserName"/></td></tr></xsl:for-each></table>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetDialOutEntry">Add dial-out entry</a></p>
</div>
</xsl:template>
</xsl:stylesheet>
