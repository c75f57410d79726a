<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<!-- The preferences (mode=pref) run as the program "pref": OMSAIndexer sets it from programName. -->
<xsl:template match="/OMA[Preference='true']" priority="1"><html><head><meta http-equiv="refresh" content="0; url=/servlet/OMSAStart?programName=pref"/></head><body><a href="/servlet/OMSAStart?programName=pref">Preferences</a></body></html></xsl:template>
<xsl:template match="/OMA">
<html>
<head><title><xsl:value-of select="OEMTitleCompanyName"/><xsl:text> </xsl:text><xsl:value-of select="OEMTitleCoreProductName"/></title></head>
<frameset rows="60,*">
  <frameset cols="200,*,300">
    <frame name="logo" src="/servlet/Logo"/>
    <frame name="sn" src="/servlet/ServerName"/>
    <frame name="gnb" src="/servlet/GlobalNavBar?task=true&amp;help=true"/>
  </frameset>
  <frameset cols="250,*">
    <frameset rows="80,*">
      <frame name="si" src="/servlet/SystemInfo?session=true"/>
      <frame name="ct" src="/servlet/ComponentTree"/>
    </frameset>
    <frameset rows="40,30,*">
      <!-- The tree loads these once it has put the component tree in the session (ComponentTree.xsl). -->
      <frame name="snb"/>
      <frame name="lsnb"/>
      <frame name="da"/>
    </frameset>
  </frameset>
</frameset>
</html>
</xsl:template>
</xsl:stylesheet>
