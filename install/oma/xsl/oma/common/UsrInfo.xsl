<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>User preferences</h2>
<form method="post" action="/servlet/SubmitFormUser"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.SetUserPrefWebPlugin"/>
<p>Skin <select name="skin"><xsl:for-each select="//SkinList/Skin"><option value="{@name}"><xsl:if test="@select='true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@display"/></option></xsl:for-each></select></p>
<p>Scheme <select name="scheme"><xsl:for-each select="//SkinList/Skin/SchemeList/Scheme"><option value="{@name}"><xsl:if test="@select='true'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@display"/></option></xsl:for-each></select></p>
<p>Email to <input type="text" name="mailto" value="{//Emailto}"/></p>
<input type="submit" value="Apply"/></form></div></xsl:template>
</xsl:stylesheet>
