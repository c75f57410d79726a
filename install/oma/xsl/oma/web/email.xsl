<?xml version="1.0" encoding="UTF-8"?>
<!-- The email page: the page's data to send as mail through the SMTP server that the preferences name. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml"/>
<xsl:template match="/OMA"><div><h1>Email</h1>
<xsl:if test="Success='true'"><p>The mail to <xsl:value-of select="ToAddress"/> was sent.</p></xsl:if>
<xsl:if test="Exception!=''"><p>The mail could not be sent (<xsl:value-of select="Exception"/>).</p></xsl:if>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.oma.webplugins.SendEmailWebPlugin">
<input type="hidden" name="prevPage" value="{Caller}"/>
<p>From: <xsl:value-of select="FromAddress"/></p>
<p>To: <input type="text" name="to" value="{ToAddress}"/></p>
<p>SMTP server: <input type="text" name="smtp" value="{SMTPHost}"/></p>
<p>Subject: <input type="text" name="subject" value="{Subject}"/></p>
<p>Message: <textarea name="desc"><xsl:value-of select="Message"/></textarea></p>
<xsl:for-each select="Attachment/File"><p><input type="checkbox" name="attachment" value="{@count}" checked="checked"/><a href="{@href}"><xsl:value-of select="."/></a></p></xsl:for-each>
<input type="submit" value="Send"/></form>
<form method="post" enctype="multipart/form-data" action="/servlet/UploadServlet">
<input type="hidden" name="redirectURL" value="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.ShowSendEmailWebPlugin&amp;attachment=true"/>
<input type="file" name="ufile"/><input type="submit" value="Attach"/></form>
<form method="post" action="/servlet/SubmitForm?plugin=com.selnenia.oma.webplugins.CancelEmailWebPlugin">
<input type="hidden" name="cancelPage" value="{Caller}"/><input type="submit" value="Cancel"/></form>
</div></xsl:template>
</xsl:stylesheet>
