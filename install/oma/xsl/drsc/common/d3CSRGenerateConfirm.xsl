<?xml version="1.0" encoding="UTF-8"?>
<!-- RACCSRGenerateConfirm: the result of the request generation. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Generate Certificate Request</h2>
<p><xsl:choose><xsl:when test="/OMA/SMStatus='0'">The certificate request was generated.</xsl:when><xsl:otherwise>The certificate request failed (<xsl:value-of select="/OMA/SMStatus"/>).</xsl:otherwise></xsl:choose></p>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRView&amp;certType=3">View request</a></p>
</div>
</xsl:template>
</xsl:stylesheet>
