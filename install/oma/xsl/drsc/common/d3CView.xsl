<?xml version="1.0" encoding="UTF-8"?>
<!-- RACCSRView: a certificate (sslcertview), by type. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Certificate</h2>
<table><xsl:for-each select="/OMA/*[name()!='OMAUserRights' and name()!='SMStatus' and name()!='CSRInfo'] | /OMA/CSRInfo/*"><tr><td><xsl:value-of select="name()"/></td><td><xsl:value-of select="."/></td></tr></xsl:for-each></table>
<p>Status: <xsl:value-of select="/OMA/SMStatus"/></p>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRView&amp;certType=1">Server certificate</a> <a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRView&amp;certType=2">CA certificate</a> <a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRView&amp;certType=3">Request</a></p>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRGenerate">Generate request</a> <a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRUpload">Upload certificate</a></p>
</div>
</xsl:template>
</xsl:stylesheet>
