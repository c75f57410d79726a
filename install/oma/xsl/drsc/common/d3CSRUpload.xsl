<?xml version="1.0" encoding="UTF-8"?>
<!-- RACCSRUpload: the certificate upload form: the file goes to the UploadServlet (folder RAC), which redirects to RACCSRUploadPost. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Upload Certificate</h2>
<form method="post" enctype="multipart/form-data" action="/servlet/UploadServlet">
<input type="hidden" name="dir" value="RAC"/>
<p>Certificate type: <select name="redirectURL"><option value="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRUploadPost&amp;certType=1">Server certificate</option><option value="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRUploadPost&amp;certType=2">CA certificate</option></select></p>
<p>File: <input type="file" name="file"/></p>
<input type="submit" value="Upload"/>
</form>
</div>
</xsl:template>
</xsl:stylesheet>
