/*
 * Builds the page's XML by passing one command and a one-element argument array to the inherited
 * sendCmdToDA and returning its result; getXSLPath builds the stylesheet path from three values
 * run through HIPDef.A_B_C_D.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class EnclHealthWebPlugin extends OMADataAreaWebPlugin
{
  public int getRequiredUserRights() {
    return 1;
  }
  
  public String getXSLPath() 
  {
    return getXSLDocPath(HIPDef.A_B_C_D(""),HIPDef.A_B_C_D("dopoll"),HIPDef.A_B_C_D(""));
  }
  
  public String getXMLStringFromWebPlugin(HttpServletRequest req)
  {
    String prefix = HIPDef.A_B_C_D("");
    
    String command = HIPDef.A_B_C_D("");
    String[] args = new String[1];
    args[0] = HIPDef.A_B_C_D("");
    return sendCmdToDA(command, args);
  }
  
  
  /**
   * A null request is fine here because getXMLStringFromWebPlugin never reads req.
   */
  public static void unitTest(String[] args)
  {
    EnclHealthWebPlugin wp = new EnclHealthWebPlugin();
    String pageData = wp.getXMLStringFromWebPlugin(null);
    System.out.println(pageData);
  }

}
