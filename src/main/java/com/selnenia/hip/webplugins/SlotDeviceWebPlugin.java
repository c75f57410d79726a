package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

   /**
    * SlotDeviceWebPlugin
    *
    * Shows the device in a slot
    */

      public class SlotDeviceWebPlugin extends OMADataAreaWebPlugin{

       public SlotDeviceWebPlugin(){
          super();
       }

      /**
       * getRequiredUserRights
       *
       * @returns int
       */
  public int getRequiredUserRights(){
          return 1;
  }

    /**
     * getXSLPath()
     *
     * Get the file system path to the xsl file that
     * transforms this xml document to Html for viewing
     *
     * @returns xsl file system path
     */
    public String getXSLPath(){
      return getXSLDocPath(
          "hip", 
          "common",
          "slotdev.xsl");
  }

    /**
     * getXMLStringFromWebPlugin
     * Gets slot device data from the DA
     * @param request
     *
     * @returns
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request){
      String []cmd;
      cmd = new String[2];

      cmd[0] = "omacmd=getslotdevice";
      String fru = request.getParameter("poid");
      String slotid = request.getParameter("slotid");
      // The DA gets an empty poid when the parameter is missing. The attribute below still gets
      // "null".
      cmd[1] = "poid="+(fru != null ? fru : "");
      String xml = sendCmdToDA("hipda", cmd);
      // Values are escaped so request text cannot break out of the attribute or add markup.
      xml += "<Slot oid=\"" + escapeXml(fru) + "\" id=\"" + escapeXml(slotid) + "\"/>";
      return xml;
  }

    // Escapes a value for use inside an XML attribute; null becomes "null"
    private static String escapeXml(String value){
      // The five XML special characters are replaced, for example a"b becomes a&quot;b.
      String text = String.valueOf(value);
      StringBuffer out = new StringBuffer();
      for (int i = 0; i < text.length(); i++) {
          char c = text.charAt(i);
          switch (c) {
              case '&': out.append("&amp;"); break;
              case '<': out.append("&lt;"); break;
              case '>': out.append("&gt;"); break;
              case '"': out.append("&quot;"); break;
              case '\'': out.append("&apos;"); break;
              default: out.append(c);
          }
      }
      return out.toString();
  }
}
