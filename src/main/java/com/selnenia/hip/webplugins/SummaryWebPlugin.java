package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * SummaryWebPlugin
 *
 * This class provides the summary of all chasis administrative objects
 */
public class SummaryWebPlugin extends OMADataAreaWebPlugin{

    /**
     * getRequiredUserRights
     *
     * @returns int
     */
  public int getRequiredUserRights(){
      return 1;
  }

  public SummaryWebPlugin(){
      super();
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
          "Summary.xsl");
  }

  public String getXMLStringFromWebPlugin(HttpServletRequest request){
      String []cmd;
      cmd = new String[1];
      cmd[0] = "omacmd=getsummary";
      String strXML = sendCmdToDA("hipda", cmd);
      // The DA reply is escaped with the default charset before being returned.
      return CharConverter.toEscapeString(
                          CharConverter.cEncodingHTML, 
                          strXML, CharConverter.getDefaultCharSet());
  }
  
  /**
   * Only constructs the plugin. Nothing is exercised.
   */
  public static void unitTest(String[] args){
      SummaryWebPlugin dp = new SummaryWebPlugin();
  }
}
