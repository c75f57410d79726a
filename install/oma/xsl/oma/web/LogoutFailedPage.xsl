<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/OMA"><html><body><p>The logout failed.</p><p><a href="/servlet/Logout">Try again</a></p></body></html></xsl:template>
</xsl:stylesheet>
