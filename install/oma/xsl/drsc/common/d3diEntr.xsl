<?xml version="1.0" encoding="UTF-8"?>
<!-- DRSCGetDialInUserEntry: one dial-in user (getrscdialinuserentry), posted to SetDialInUserEntry; without an entry the form adds one. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/">
<div>
<h2>Dial-In User</h2>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDialInUserEntry">
<input type="hidden" name="oid" value="{/OMA/DialInUser/@oid}"/>
<input type="hidden" name="ModeUpdDialInUsr"><xsl:attribute name="value"><xsl:choose><xsl:when test="/OMA/DialInUser">ModeUpdate</xsl:when><xsl:otherwise>ModeAdd</xsl:otherwise></xsl:choose></xsl:attribute></input>
<p>User name: <input type="text" name="UserName" value="{/OMA/DialInUser/RSCDialInUserPppUserName}"/></p>
<p>Password: <input type="password" name="Password" value="{''}"/></p>
<p>Callback number: <input type="text" name="PhoneNumber" value="{/OMA/DialInUser/RSCDialInUserCallbackNumber}"/></p>
<p>Callback type: <input type="text" name="CallbackType" value="{/OMA/DialInUser/RSCDialInUserCallbackType}"/></p>
<input type="submit" value="Apply"/>
</form>
<xsl:if test="/OMA/DialInUser"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDialInUserEntry">
<input type="hidden" name="oid" value="{/OMA/DialInUser/@oid}"/><input type="hidden" name="ModeUpdDialInUsr" value="ModeRemove"/><input type="submit" value="Remove"/>
</form>
</xsl:if>
</div>
</xsl:template>
</xsl:stylesheet>
