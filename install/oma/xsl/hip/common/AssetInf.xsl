<?xml version="1.0" encoding="UTF-8"?>
<!-- Asset information (AssetInfoWebPlugin, cmd=...) with the links to its parts and the warranty forms (SetAssetInfoWebPlugin). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><h2>Asset Information <xsl:value-of select="DisplayString"/></h2>
<p><a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=list">list</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=acquisition">acquisition</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=warranty">warranty</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=extwarranty">extwarranty</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=outsource">outsource</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=owner">owner</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=depreciation">depreciation</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=servicecontract">servicecontract</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=lease">lease</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=maintenance">maintenance</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=support">support</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=system">system</a> <a href="/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&amp;cmd=summary">summary</a> </p>
<table><xsl:for-each select="descendant::*[not(*) and not(self::SMStatus) and not(self::OMAUserRights) and not(self::Arguments) and not(self::DisplayString)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table>
<xsl:if test="Arguments='warranty'"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetAssetInfoWebPlugin">
<input type="hidden" name="cmd" value="warranty"/><input type="hidden" name="woid" value="{oid}"/>
<p>Duration <input type="text" name="wduration" value="{Duration}"/> Unit <input type="text" name="wunittype" value="{UnitType}"/></p>
<p>End date <input type="text" name="wedate" value="{EndDate}"/> Cost <input type="text" name="wcost" value="{Cost}"/></p>
<input type="submit" value="Apply Changes"/></form></xsl:if>
<xsl:if test="Arguments='extwarranty'"><form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.hip.webplugins.SetAssetInfoWebPlugin">
<input type="hidden" name="cmd" value="extwarranty"/><input type="hidden" name="extwoid" value="{oid}"/>
<p>Start date <input type="text" name="extwsdate" value="{StartDate}"/> End date <input type="text" name="extwedate" value="{EndDate}"/></p>
<p>Cost <input type="text" name="extwcost" value="{Cost}"/> Provider <input type="text" name="extwprovider" value="{Provider}"/></p>
<input type="submit" value="Apply Changes"/></form></xsl:if>
</div></xsl:template>
<xsl:template match="*" mode="row"><tr><xsl:for-each select="*[not(*)]"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="head"><tr><xsl:for-each select="*[not(*)]"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr></xsl:template>
<xsl:template match="*" mode="props"><table><xsl:for-each select="descendant::*[not(*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each></table></xsl:template>
</xsl:stylesheet>
