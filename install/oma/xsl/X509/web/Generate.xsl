<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<!-- GencertWebPlugin: the fields GenerateWebPlugin reads. -->
<xsl:template match="/OMA"><xsl:variable name="g" select="//Generator"/><div><h1>Generate a new certificate</h1>
<xsl:if test="$g/@currentalias"><p>Current certificate: <xsl:value-of select="$g/@currentalias"/></p></xsl:if>
<xsl:if test="$g/@status='duplicate'"><p>The name <xsl:value-of select="$g/@aliasused"/> is in use.</p></xsl:if>
<xsl:if test="$g/@status='failed'"><p>The certificate could not be generated.</p></xsl:if>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="security.X509.webplugins.GenerateWebPlugin"/>
<input type="hidden" name="generated" value="true"/>
<p>Name <input type="text" name="alias" value="{$g/@aliasused}"/></p>
<p>Key algorithm <select name="keyalg"><xsl:for-each select="$g/KeyAlg/Keypair"><option value="{substring-before(concat(., ' '), ' ')}"><xsl:value-of select="."/></option></xsl:for-each></select></p>
<p>Key size <select name="keysize"><option>1024</option><option selected="selected">2048</option></select></p>
<p>Validity (days) <input type="text" name="validity" value="365"/></p>
<p>Common name <input type="text" name="comname" value="{$g/@comname}"/></p>
<p>Organization <input type="text" name="org" value="{$g/@org}"/></p>
<p>Organization unit <input type="text" name="orgunit" value="{$g/@orgunit}"/></p>
<p>Locality <input type="text" name="locality" value="{$g/@locality}"/></p>
<p>State <input type="text" name="state" value="{$g/@state}"/></p>
<p>Country <select name="country"><xsl:for-each select="$g/CountryGroup/Country"><xsl:sort select="."/><option value="{@value}"><xsl:value-of select="."/></option></xsl:for-each></select></p>
<input type="submit" value="Generate"/></form></div></xsl:template>
</xsl:stylesheet>
