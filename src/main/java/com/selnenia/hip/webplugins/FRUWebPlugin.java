/*
 * Builds this page's XML by passing one command and nine arguments to the inherited sendCmdToDA
 * and returning its result; getXSLPath builds the stylesheet path from three values.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class FRUWebPlugin extends OMADataAreaWebPlugin
{
  
  public int getRequiredUserRights() {
    return 1;
  }
  public String getXSLPath() 
  {
    return getXSLDocPath(HIPDef.A_B_C_D(""),HIPDef.A_B_C_D(""),HIPDef.A_B_C_D(""));
  }
  
  public String getXMLStringFromWebPlugin(HttpServletRequest req)
  {
    String part1 = HIPDef.A_B_C_D("");
    String part2 = HIPDef.A_B_C_D("");
    String part3 = HIPDef.A_B_C_D("");
    String part4 = HIPDef.A_B_C_D("");
    String part5 = HIPDef.A_B_C_D("");
    String part6 = HIPDef.A_B_C_D("");
    
    String part7 = HIPDef.A_B_C_D("");
    String part8 = HIPDef.A_B_C_D("");
    
    // Slot 0 gets its own value and slots 1 to 8 hold part1 to part8 in order, which fixes each
    // argument's position in the command.
    String[] args = new String[9];
    args[0] = HIPDef.A_B_C_D("");
    args[1] = part1;
    args[2] = part2;
    args[3] = part3;
    args[4] = part4;
    args[5] = part5;
    args[6] = part6;
    args[7] = part7;
    args[8] = part8;
    return sendCmdToDA(HIPDef.A_B_C_D(""), args);
  }

  
  /**
   * A null request works because getXMLStringFromWebPlugin never reads req.
   */
  public static void unitTest(String[] args)
  {
    FRUWebPlugin wp = new FRUWebPlugin();
    String pageData = wp.getXMLStringFromWebPlugin(null);
    System.out.println(pageData);
  }

}
