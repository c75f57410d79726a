<?xml version="1.0" encoding="UTF-8"?>
<!-- The component tree of the hardware application (OMHIPRegistration): the hip data engine's menu
     components (getmenucomps) as Components with their MenuItems. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template match="/">
<OMA><xsl:apply-templates select="OMA/Comp"/></OMA>
</xsl:template>
<xsl:template match="Comp">
<Component name="{@name}" display="{@display}" help="{@name}" app="hip"><xsl:apply-templates select="Page|Comp"/></Component>
</xsl:template>
<xsl:template match="Page|Sub">
<MenuItem name="{@name}" display="{@display}" href="{@href}" default="{count(preceding-sibling::*[name()=name(current())])=0}" app="hip"><xsl:apply-templates select="Sub"/></MenuItem>
</xsl:template>
</xsl:stylesheet>
