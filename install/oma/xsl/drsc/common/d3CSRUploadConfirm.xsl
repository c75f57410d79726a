<?xml version="1.0" encoding="UTF-8"?>
<!-- RACCSRUploadPost / RACCSRUploadConfirm: the result of a certificate upload. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Upload Certificate</h2>
<p><xsl:choose><xsl:when test="/OMA/SMStatus='0'">The certificate was uploaded.</xsl:when><xsl:otherwise>The certificate upload failed (<xsl:value-of select="/OMA/SMStatus"/>).</xsl:otherwise></xsl:choose></p>
<p><a href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRView&amp;certType=1">View certificate</a></p>
</div>
</xsl:template>
</xsl:stylesheet>
