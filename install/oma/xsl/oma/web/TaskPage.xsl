<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/"><html><body><h1>Programs (<xsl:value-of select="//ProductNum"/>)</h1>
<p>Current: <xsl:value-of select="//CurrentProgram"/></p>
<xsl:for-each select="//Product"><form method="post" action="/servlet/SubmitFormUser" target="_top"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.SelectTaskWebPlugin"/><input type="hidden" name="application" value="{ID}"/><input type="submit" value="{Name} {Version}"/></form></xsl:for-each>
</body></html></xsl:template>
</xsl:stylesheet>
