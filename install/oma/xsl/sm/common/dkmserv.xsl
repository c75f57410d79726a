<?xml version="1.0" encoding="UTF-8"?>
<!-- The encryption key server settings. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA" priority="2"><div><h3>Encryption key server</h3><xsl:apply-templates select="*[not(self::OMAUserRights)]"/><form method="get" action="/servlet/DataArea"><input type="hidden" name="plugin" value="com.selnenia.sm.webplugins.DKMTestConnWebPlugin"/>Profile <input type="text" name="profileindex" value="{ProfileIndex}"/><input type="submit" value="Test connection"/></form><form method="post" enctype="multipart/form-data" action="/servlet/UploadCertificate?OrigURL=DKMSServerSettingsWebPlugin&amp;FileFormat=PEM&amp;CertificateType=server&amp;EncryptionViewFlag={EncryptionViewFlag}&amp;BackTo={BackTo}">Certificate <input type="file" name="certificate"/><input type="submit" value="Upload"/></form></div></xsl:template>
<xsl:template match="*[*]"><fieldset><legend><xsl:value-of select="name()"/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></legend><xsl:apply-templates select="*"/></fieldset></xsl:template>
<xsl:template match="*"><div><xsl:value-of select="name()"/>: <xsl:value-of select="."/><xsl:for-each select="@*"><xsl:text> </xsl:text><xsl:value-of select="name()"/>=<xsl:value-of select="."/></xsl:for-each></div></xsl:template>
<xsl:template match="ErrorURL" priority="2"><div><a href="{.}">The task failed: show the error</a></div></xsl:template>
<xsl:template match="BackTo" priority="2"><div><a href="{.}">Back</a></div></xsl:template>
</xsl:stylesheet>
