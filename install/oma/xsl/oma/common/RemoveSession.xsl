<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" omit-xml-declaration="yes"/>
<xsl:template match="/OMA"><div><p>No session with that key is open now.</p>
<a href="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.SessionMgmtWebPlugin&amp;ct=System&amp;snb=Session&amp;lsnb=List">Sessions</a></div></xsl:template>
</xsl:stylesheet>
