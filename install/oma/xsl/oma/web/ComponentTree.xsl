<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<!-- Once loaded, the tree opens the tabs of the page in the history (ct, snb, lsnb), else of the program's first component. -->
<xsl:template match="/ComponentTree"><html>
<head><script type="text/javascript">
function select(component, snb, lsnb) {
  parent.snb.location.href = "/servlet/SNB?component=" + component + "&amp;snb=" + snb + "&amp;lsnb=" + lsnb;
}
</script></head>
<body>
<xsl:choose>
<xsl:when test="@ct"><xsl:attribute name="onload">select("<xsl:value-of select="@ct"/>", "<xsl:value-of select="@snb"/>", "<xsl:value-of select="@lsnb"/>")</xsl:attribute></xsl:when>
<xsl:otherwise><xsl:attribute name="onload">select('<xsl:value-of select="name(*/*[1])"/>', '', '')</xsl:attribute></xsl:otherwise>
</xsl:choose>
<ul><xsl:apply-templates select="*"/></ul></body></html></xsl:template>
<xsl:template match="*">
<xsl:if test="not(contains(name(), 'MenuItem')) and not(@href)">
<li><a href="/servlet/SNB?component={name()}&amp;help={@help}&amp;app={@app}" target="snb"><xsl:value-of select="@display"/></a>
<xsl:if test="*[not(@href)]"><ul><xsl:apply-templates select="*"/></ul></xsl:if></li>
</xsl:if>
</xsl:template>
</xsl:stylesheet>
