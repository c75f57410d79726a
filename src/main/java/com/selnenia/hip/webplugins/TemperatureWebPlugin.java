package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * TemperatureWebPlugin
 *
 * This web plugin gets the temperature object details and temperature probe details
 */

public class TemperatureWebPlugin extends OMADataAreaWebPlugin{

  public TemperatureWebPlugin(){
    super();
  }

  /**
   * getRequiredUserRights
   *
   * @returns int
   */
  public int getRequiredUserRights(){
      return 3;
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
      return this.getXSLDocPath( "hip",
                                 "common",
                                 "EditTemp.xsl");
  }

  /**
   * getXMLStringFromWebPlugin
   * Gets Temperature Data from the DA
   * @param request
   *
   * @returns
   *
   */
  public String getXMLStringFromWebPlugin(HttpServletRequest request){
      String threshStr= "";
      // These defaults are used only if getParameter throws. A missing parameter gives null, which
      // is sent as "oid=null".
      String oidStr = "1";
      // poidStr is read but never sent.
      String poidStr = "2";
  
      try{
          oidStr = request.getParameter("oid");
          poidStr = request.getParameter("poid");
      }catch(Exception e1){
          // Keep the default oid when there is no request
      }
  
      String []cmd = new String[2];
  
      cmd[0] = "omacmd=getobjbyoid";
      cmd[1] = "oid="+oidStr;
      return sendCmdToDA("hipda", cmd);
      
    }
  
  public static void unitTest(String[] args){
      TemperatureWebPlugin dp = new TemperatureWebPlugin();
      // A null request makes getParameter throw a NullPointerException, which is caught, so oid
      // stays "1".
      System.out.println(dp.getXMLStringFromWebPlugin(null));
  }    
}
