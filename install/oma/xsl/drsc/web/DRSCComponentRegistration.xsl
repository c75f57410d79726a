<?xml version="1.0" encoding="UTF-8"?>
<!-- The component tree of the remote access controller application (OMDRSCRegistration), from
     getmenucomps, getrscnetworkconf and getsummary: the RAC component under System when a card is present. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template match="/">
<OMA>
<Component name="System" display="System" help="nohelp" app="oma">
<xsl:if test="/OMA/RSCPresent='1'">
<Component name="RAC" display="{/OMA/SummaryObj/RSCProductName}" help="nohelp" app="drsc">
<MenuItem name="Properties" display="Properties" href="" default="true">
<MenuItem name="Summary" display="Summary" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.SummaryWebPlugin" default="true"/>
<MenuItem name="Remote" display="Remote Access" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCView"/>
<MenuItem name="OutOfBand" display="Out-of-Band" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCOutOfBand"/>
<MenuItem name="About" display="About" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.AboutWebPlugin"/>
</MenuItem>
<MenuItem name="Configuration" display="Configuration" href="">
<MenuItem name="Network" display="Network" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCNetwrk" default="true"/>
<MenuItem name="RemoteFeatures" display="Remote Features" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCRemoteFeatures"/>
<MenuItem name="Modem" display="Modem" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCModem"/>
<MenuItem name="DialIn" display="Dial-In Users" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCDialInUsers"/>
<MenuItem name="DialOut" display="Demand Dial-Out" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCDemandDialOutUsers"/>
<MenuItem name="ConfiguredTraps" display="SNMP Traps" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCConfigureSNMPTraps"/>
<MenuItem name="Authentication" display="Authentication" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACGetAuthConfig"/>
</MenuItem>
<MenuItem name="Users" display="Users" href="">
<MenuItem name="Users" display="Users" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCUsers" default="true"/>
</MenuItem>
<MenuItem name="Certificates" display="Certificates" href="">
<MenuItem name="Certificate" display="Certificate" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACCSRView" default="true"/>
</MenuItem>
<MenuItem name="Update" display="Update" href="">
<MenuItem name="Firmware" display="Firmware" href="/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCUpdate" default="true"/>
</MenuItem>
</Component>
</xsl:if>
</Component>
</OMA>
</xsl:template>
</xsl:stylesheet>
