<?xml version="1.0" encoding="UTF-8"?>
<!-- Serial port terminal mode (objtype 321) and its form (SetBmcSerAdvWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Terminal Mode Settings</h2><h3>Serial port</h3><xsl:apply-templates select="DCEObj[objtype=321][1]" mode="props"/><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetBmcSerAdvWebPlugin">
<p>Line editing <select name="LineEditing"><option value="1">Yes</option><option value="0">No</option></select></p>
<p>Delete control <select name="DeleteControl"><option value="0">Output a delete character</option><option value="1">Output a backspace-space-backspace</option></select></p>
<p>Echo control <select name="EchoControl"><option value="1">Yes</option><option value="0">No</option></select></p>
<p>Handshaking control <select name="HandshakingControl"><option value="1">Yes</option><option value="0">No</option></select></p>
<p>New line sequence <select name="NewLine"><option value="0">None</option><option value="1">CR-LF</option><option value="2">NULL</option><option value="3">CR</option><option value="4">LF-CR</option><option value="5">LF</option></select></p>
<p>Input new line sequence <select name="InputNewLine"><option value="1">Enter</option><option value="2">NULL</option></select></p>
<input type="submit" value="Apply Changes"/></form></div></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="*[not(*) and not(self::setid)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
