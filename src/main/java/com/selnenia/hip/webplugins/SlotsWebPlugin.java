package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

   /**
    * SlotsWebPlugin
    *
    * Shows the list of slots
    */

      public class SlotsWebPlugin extends OMADataAreaWebPlugin{

       public SlotsWebPlugin(){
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
          "slots.xsl");
  }

    /**
     * getXMLStringFromWebPlugin
     * Gets the slots list from the DA
     * @param request
     *
     * @returns
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request){
      String []cmd;
      cmd = new String[2];

      cmd[0] = "omacmd=getslotslist";
      String fru = request.getParameter("poid");
      // A missing poid is sent as an empty value.
      cmd[1] = "poid="+(fru != null ? fru : "");
      
      String xml = sendCmdToDA("hipda", cmd);
      return xml;
  }
}
