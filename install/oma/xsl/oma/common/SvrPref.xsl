<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h2>Server preferences</h2>
<form method="post" action="/servlet/SubmitForm"><input type="hidden" name="plugin" value="com.selnenia.oma.webplugins.SetSvrPrefWebPlugin"/>
<input type="hidden" name="csrfPreventionSalt" value="{//csrfPreventionSalt}"/>
<input type="hidden" name="sessionvalue" value="enable"/>
<input type="hidden" name="restart" value="false"/><input type="hidden" name="clbrowser" value="false"/>
<input type="hidden" name="oldcustomdelimiter" value="{//CDelimiter/CustomDelimiter}"/>
<p>Session timeout (min) <input type="text" name="timer" value="{//SesTimeout}"/></p>
<p>HTTPS port <input type="text" name="httpsport" value="{//HTTPSPort}"/></p>
<p>IP address <select name="ipaddr"><option value="all">All</option><option value="specific"><xsl:if test="//IPAddrBound/@default='false'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>Specific</option></select>
<select name="IPAddress"><option value="All">All</option><xsl:for-each select="//IPAddrBound//IPAddr"><option><xsl:if test=". = //IPAddrBound/@selectedvalue"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option></xsl:for-each></select></p>
<p>SMTP server <input type="text" name="smtp" value="{//Server/SMTP}"/></p>
<p>DNS suffix <input type="text" name="dns" value="{//Server/DNSSuffix}"/></p>
<p>Command log size (MB) <input type="text" name="cmdlog" value="{//CurMaxLogSizeMB}"/></p>
<p>Delimiter <input type="text" name="newcustomdelimiter" value="{//CDelimiter/CustomDelimiter}"/></p>
<p>Support URL <input type="text" name="support" value="{//WWWSupport}"/></p>
<input type="submit" value="Apply"/></form></div></xsl:template>
</xsl:stylesheet>
