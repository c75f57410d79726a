<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Look</h2>
<p>User: skin <xsl:value-of select="//User/@skin"/>, scheme <xsl:value-of select="//User/@scheme"/></p>
<p>System: skin <xsl:value-of select="//System/@skin"/>, scheme <xsl:value-of select="//System/@scheme"/></p>
<form method="post" action="/servlet/SubmitFormUser"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.SetUserPrefWebPlugin"/>
<p>Skin <select name="skin"><xsl:for-each select="//Skins/Skin"><option value="{@name}"><xsl:value-of select="@name"/></option></xsl:for-each></select>
Scheme <select name="scheme"><option value="default">default</option><xsl:for-each select="//Skins/Skin/Scheme"><option value="{@name}"><xsl:if test="@name=//User/@scheme"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@name"/></option></xsl:for-each></select></p>
<input type="submit" value="Apply"/></form>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.SetLanguageWebPlugin"/>
<input type="hidden" name="redirectpage" value="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.GUIPreferencesWebPlugin"/>
<p>Language <input type="text" name="selectedlanguage" value="en"/></p>
<input type="submit" value="Apply"/></form></div></xsl:template>
</xsl:stylesheet>
