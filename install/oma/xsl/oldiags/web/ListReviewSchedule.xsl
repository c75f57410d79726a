<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Scheduled tasks</h2>
<xsl:if test="not(//DiagScheduledTask)"><p>No tasks are scheduled.</p></xsl:if>
<xsl:if test="//DiagScheduledTask"><table border="1"><tr><th>Task</th><th>Description</th><th>Next run</th><th>Tests</th><th></th></tr>
<xsl:for-each select="//DiagScheduledTask"><tr><td><xsl:value-of select="@taskname"/></td><td><xsl:value-of select="@taskdesc"/></td><td><xsl:value-of select="SchedulerSettings/@NextRunTime"/></td><td><xsl:for-each select=".//Test"><xsl:value-of select="@name"/> </xsl:for-each></td><td>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticReviewScheduledWebPlugin"/><input type="hidden" name="ct" value="{/OMA/Component}"/><input type="hidden" name="lsnb" value="{/OMA/Lsnb}"/><input type="hidden" name="TaskId" value="{@IDENTIFIER}"/><input type="submit" value="Unschedule"/></form></td></tr></xsl:for-each></table></xsl:if>
</div></xsl:template>
</xsl:stylesheet>
