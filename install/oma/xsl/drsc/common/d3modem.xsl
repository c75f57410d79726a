<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCModem: modem settings, posted to SetDRSCModem (the baud rate field is read as DialInAuthentication). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Modem</h2>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDRSCModem">
<p>Dial mode: <label><input type="radio" name="radioDialMode" value="tone"><xsl:if test="/OMA/DialUpObj/RSCDialUpDialType='tone'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>tone</label><label><input type="radio" name="radioDialMode" value="pulse"><xsl:if test="/OMA/DialUpObj/RSCDialUpDialType='pulse'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>pulse</label></p>
<p>Modem init string: <input type="text" name="ModemInitString" value="{/OMA/DialUpObj/RSCDialUpModemInitString}"/></p>
<p>Baud rate: <input type="text" name="DialInAuthentication" value="{/OMA/DialUpObj/RSCModemBaudRate}"/></p>
<input type="submit" value="Apply"/>
</form>
</div>
</xsl:template>
</xsl:stylesheet>
