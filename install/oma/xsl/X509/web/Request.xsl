<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- RequestWebPlugin: the certificate request, written to the file named, and a link that saves it
     (the download servlet gives out .cer files only). -->
<xsl:template match="/OMA"><div><h1>Certificate signing request</h1>
<pre><xsl:value-of select="//CertReq/Request"/></pre>
<p>Written to <xsl:value-of select="//CertReq/Filepath"/></p>
<xsl:variable name="nl"><xsl:call-template name="replace"><xsl:with-param name="s" select="//CertReq/Request"/><xsl:with-param name="from" select="'&#10;'"/><xsl:with-param name="to" select="'%0A'"/></xsl:call-template></xsl:variable>
<xsl:variable name="href"><xsl:call-template name="replace"><xsl:with-param name="s" select="$nl"/><xsl:with-param name="from" select="' '"/><xsl:with-param name="to" select="'%20'"/></xsl:call-template></xsl:variable>
<p><a download="request.csr" href="data:application/pkcs10,{$href}">Download the request</a></p></div></xsl:template>
<xsl:template name="replace"><xsl:param name="s"/><xsl:param name="from"/><xsl:param name="to"/>
<xsl:choose><xsl:when test="contains($s, $from)"><xsl:value-of select="concat(substring-before($s, $from), $to)"/>
<xsl:call-template name="replace"><xsl:with-param name="s" select="substring-after($s, $from)"/><xsl:with-param name="from" select="$from"/><xsl:with-param name="to" select="$to"/></xsl:call-template></xsl:when>
<xsl:otherwise><xsl:value-of select="$s"/></xsl:otherwise></xsl:choose></xsl:template>
</xsl:stylesheet>
