<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Schedule tests</h2>
<xsl:if test="Status"><xsl:variable name="m" select="substring-before(substring-after(Status, '&lt;MessageType&gt;'), '&lt;/MessageType&gt;')"/><p>Status: <xsl:choose><xsl:when test="$m = 'SUCCESS'">The task was scheduled.</xsl:when><xsl:when test="$m = 'PASTSCHEDULING'">The time is in the past: choose a later time.</xsl:when><xsl:when test="$m = 'DUPLICATE'">A task of this name exists: choose another name.</xsl:when><xsl:when test="$m = 'ERROR'">No tests are selected.</xsl:when><xsl:otherwise><xsl:value-of select="$m"/></xsl:otherwise></xsl:choose></p></xsl:if>
<xsl:for-each select="DeviceTestPair"><p><xsl:value-of select="Device/@name"/>: <xsl:value-of select="Test/@name"/></p></xsl:for-each>
<form method="post" action="/servlet/SubmitForm" onsubmit="this.OldCalendar.value = new Date().getTime();"><input type="hidden" name="plugin" value="com.selnenia.omaha.webplugins.DiagnosticScheduleWebPlugin"/><input type="hidden" name="ct" value="{Component}"/><input type="hidden" name="snb" value="{Snb}"/><input type="hidden" name="lsnb" value="{Lsnb}"/>
<input type="hidden" name="action" value="ScheduleTask"/><input type="hidden" name="OldCalendar" value=""/><input type="hidden" name="ClientGmtOffset" value=""/>
<p>Name <input type="text" name="TaskName" value="{//@taskname}"/></p>
<p>Description <input type="text" name="TaskDesc" value="{//@taskdesc}"/></p>
<p>Time (today, server time) <select name="HourValue"><xsl:for-each select="//HourSelectOption"><option value="{@value}"><xsl:value-of select="@display"/></option></xsl:for-each></select>:<select name="MinValue"><xsl:for-each select="//MinuteSelectOption"><option value="{@value}"><xsl:value-of select="@display"/></option></xsl:for-each></select></p>
<p>Frequency <select name="Frequency"><option value="0">Once</option><option value="1">Daily</option><option value="2">Weekly</option><option value="3">Monthly</option></select></p>
<input type="submit" value="Schedule"/></form>
<p><a href="/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticReviewScheduledWebPlugin&amp;ct={Component}">Scheduled tasks</a></p>
</div></xsl:template>
</xsl:stylesheet>
