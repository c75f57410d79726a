<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCUsers: the card users (getrscuserlist); a removed user has an empty name. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Users</h2>
<table><tr><th>User</th><th>E-mail paging</th><th>Numeric paging</th><th>Alpha paging</th></tr>
<xsl:for-each select="/OMA/RSCUser[RSCUserName!='']"><tr><td><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetUserEntry&amp;oid={@oid}&amp;c={count(/OMA/RSCUser[RSCUserName!=''])}"><xsl:value-of select="RSCUserName"/></a></td><td><xsl:value-of select="RSCUserEnableEmailPaging"/></td><td><xsl:value-of select="RSCUserEnableNumericPaging"/></td><td><xsl:value-of select="RSCUserEnableAlphaPaging"/></td></tr></xsl:for-each></table>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetUserEntry&amp;oid=&amp;c={count(/OMA/RSCUser[RSCUserName!=''])}">Add user</a></p>
</div>
</xsl:template>
</xsl:stylesheet>
