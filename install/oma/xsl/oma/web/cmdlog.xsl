<?xml version="1.0" encoding="UTF-8"?>
<!-- Makes the command log's view: a stylesheet that includes the message view (IncludePath)
     and turns the data engine's <CmdLog> file into <CmdLog userrights=...> of entries. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:out="urn:out">
<xsl:namespace-alias stylesheet-prefix="out" result-prefix="xsl"/>
<xsl:output method="xml"/>
<xsl:template match="/OMA">
<out:stylesheet version="1.0">
<out:include href="{IncludePath}"/>
<out:output method="xml"/>
<out:template match="/CmdLog"><CmdLog userrights="{OMAUserRights}"><out:apply-templates select="CmdLogEntry"/></CmdLog></out:template>
</out:stylesheet>
</xsl:template>
</xsl:stylesheet>
