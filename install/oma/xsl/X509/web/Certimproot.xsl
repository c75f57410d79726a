<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- CertimprootWebPlugin: upload a root certificate to UploadCertServlet (root=true). -->
<xsl:template match="/OMA"><div><h1>Import a root certificate</h1>
<form method="post" action="/servlet/UploadCertServlet" enctype="multipart/form-data">
<input type="hidden" name="root" value="true"/>
<p>Entry name <input type="text" name="alias"/></p>
<p>File <input type="file" name="file"/></p>
<input type="submit" value="Import"/></form></div></xsl:template>
</xsl:stylesheet>
