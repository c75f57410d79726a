package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

   /**
    * SlotWebPlugin
    *
    * Shows a slot and its device
    */

      public class SlotWebPlugin extends OMADataAreaWebPlugin{

       public SlotWebPlugin(){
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
          "slot.xsl");
  }

    /**
     * getXMLStringFromWebPlugin
     * Gets slot info and slot device data from the DA
     * @param request
     *
     * @returns
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request){
      String []cmd;
      cmd = new String[2];

      cmd[0] = "omacmd=getslotinfo";
      // One oid feeds both queries: as oid for the slot info, then as poid for its device.
      String fru = request.getParameter("oid");
      cmd[1] = "oid="+(fru != null ? fru : "");
      
      String xml = sendCmdToDA("hipda", cmd);
      // The same array is reused, so both slots are overwritten before the second call.
      cmd[0] = "omacmd=getslotdevice";
      cmd[1] = "poid="+(fru != null ? fru : "");
      // The two replies are concatenated with no wrapping element.
      xml += sendCmdToDA("hipda", cmd);
      return xml;
  }
}
