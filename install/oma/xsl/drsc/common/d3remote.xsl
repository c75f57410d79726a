<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCRemoteFeatures: remote floppy and firmware update TFTP, posted to SetRemoteInfo. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Remote Features</h2>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetRemoteInfo">
<p>Enable remote floppy: <xsl:call-template name="cb"><xsl:with-param name="name" select="'EnableFloppy'"/><xsl:with-param name="on" select="/OMA/RemoteHostObj/RSCRHostFloppyTFTPEnable"/></xsl:call-template></p>
<p>Floppy TFTP server: <xsl:call-template name="ip"><xsl:with-param name="box" select="'FloppyAddrBox'"/><xsl:with-param name="v" select="/OMA/RemoteHostObj/RSCRHostFloppyTFTPIPAddr"/></xsl:call-template></p>
<p>Floppy image path: <input type="text" name="RemoteFloppyTFTPPath" value="{/OMA/RemoteHostObj/RSCRHostFloppyTFTPPATH}"/></p>
<p>Firmware TFTP server: <xsl:call-template name="ip"><xsl:with-param name="box" select="'FWAddrBox'"/><xsl:with-param name="v" select="/OMA/RemoteHostObj/RSCRHostFWUpdateTFTPIPAddr"/></xsl:call-template></p>
<p>Firmware image path: <input type="text" name="RemoteFirmwareUpdatePath" value="{/OMA/RemoteHostObj/RSCRHostFWUpdateTFTPPath}"/></p>
<input type="submit" value="Apply"/>
</form>
</div>
</xsl:template>
<xsl:template name="ip">
<xsl:param name="box"/><xsl:param name="v"/>
<xsl:variable name="a" select="substring-after($v,'.')"/><xsl:variable name="b" select="substring-after($a,'.')"/>
<input type="text" size="3" name="{$box}1" value="{substring-before($v,'.')}"/>.<input type="text" size="3" name="{$box}2" value="{substring-before($a,'.')}"/>.<input type="text" size="3" name="{$box}3" value="{substring-before($b,'.')}"/>.<input type="text" size="3" name="{$box}4" value="{substring-after($b,'.')}"/>
</xsl:template>
<xsl:template name="cb">
<xsl:param name="name"/><xsl:param name="on"/>
<input type="checkbox" name="{$name}" value="1"><xsl:if test="$on='true' or $on='1'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
</xsl:template>
<xsl:template name="bit">
<xsl:param name="name"/><xsl:param name="v"/><xsl:param name="p"/>
<label><input type="checkbox" name="{$name}" value="1"><xsl:if test="floor($v div $p) mod 2 = 1"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input><xsl:value-of select="$name"/></label>
</xsl:template>
</xsl:stylesheet>
