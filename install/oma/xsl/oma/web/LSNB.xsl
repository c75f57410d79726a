<?xml version="1.0" encoding="UTF-8"?>
<!-- The pages of the selected tab; a page opens in the data area with the component and tab it belongs to.
     The given page (lsnb), else the default one, opens when the tab is loaded. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/MenuList">
<html>
<head><script type="text/javascript">
function openPage(href, lsnb) {
  var q = location.search.substring(1).replace("component=", "ct=").replace(/&amp;lsnb=[^&amp;]*/, "");
  parent.da.location.href = href + "&amp;" + q + "&amp;lsnb=" + lsnb;
  return false;
}
</script></head>
<body>
<xsl:for-each select="*[name()=current()/@lsnb or (not(current()/*[name()=current()/@lsnb]) and @default='true')][1]">
<xsl:attribute name="onload">openPage('<xsl:value-of select="@href"/>', '<xsl:value-of select="name()"/>')</xsl:attribute>
</xsl:for-each>
<xsl:for-each select="*[@href]">
<a href="{@href}" onclick="return openPage('{@href}', '{name()}')"><xsl:value-of select="@display"/></a><xsl:text> </xsl:text>
</xsl:for-each>
</body></html>
</xsl:template>
</xsl:stylesheet>
