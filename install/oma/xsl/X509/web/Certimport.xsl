<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- CertimportWebPlugin: upload a certificate to UploadCertServlet under an entry name: a CA reply
     under the name of a key entry, any other certificate under a new name. -->
<xsl:template match="/OMA"><div><h1>Import a certificate</h1>
<form method="post" action="/servlet/UploadCertServlet" enctype="multipart/form-data">
<p>Entries: <xsl:for-each select="//Import/Alias"><xsl:value-of select="."/><xsl:text> </xsl:text></xsl:for-each></p>
<p>Entry name <input type="text" name="alias"/></p>
<p>File <input type="file" name="file"/></p>
<input type="submit" value="Import"/></form></div></xsl:template>
</xsl:stylesheet>
