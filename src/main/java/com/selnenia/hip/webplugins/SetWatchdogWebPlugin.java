package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetWatchdogWebPlugin extends OMASubmitWebPlugin{

  public SetWatchdogWebPlugin(){
    super();
  }

  /**
   * getRequiredUserRights
   *
   * @returns int
   */
  public int getRequiredUserRights(){
      // Uses the same rights value of 7 as the SNMP password page.
      return 7;
  }

  /**
   * setDataFromForm
   * Calls the DA to save the watchdog action and expiry time chosen
   * by the user
   *
   * @param request
   *
   * @returns the url to redirect to
   */
  public String setDataFromForm(HttpServletRequest request){

    // Missing parameters are not checked, so they reach the DA as the text "null".
    String action1 = request.getParameter("action1");
    String timer = request.getParameter("timer");
    String oid = request.getParameter("oid");
    String [] cmd ;
    cmd = new String[5];
    cmd[0] = "omacmd=setwdogprops";
    cmd[1] = "Settings=" + action1;
    cmd[2] = "ExpiryTime=" + timer;
    cmd[3] = "oid=" + oid;
    // Passes the client's host to the DA along with the settings.
    cmd[4] = "IpAddr=" + request.getRemoteHost();
    sendCmdToDA("hipda", cmd);
    String redirectedURL = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.WatchdogWebPlugin&help=AutoRecovery&app=hip";
    return redirectedURL;
  }

  public String getXMLStringFromWebPlugin(HttpServletRequest request){
      return null;
  }

}
