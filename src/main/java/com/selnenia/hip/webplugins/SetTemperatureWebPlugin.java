package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * SetTemperatureWebPlugin
 *
 * This class saves the probe threshold fields through setDataFromForm method and
 * calls the DA to save the corresponding thresholds
 */

public class SetTemperatureWebPlugin extends OMASubmitWebPlugin{

  public SetTemperatureWebPlugin(){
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
   * setDataFromForm
   * Calls the DA to save the probe thresholds or restore the defaults
   * based on the choice of the user
   *
   * @param request
   *
   * @returns the url to redirect to
   */
  public String setDataFromForm(HttpServletRequest request){

	  // The LNC and UNC values are sent as given, with no parsing or range check.
	  String selValue = request.getParameter("LNCVal"); 
	  String UNCTH = request.getParameter("UNCVal");
      String selthreshsetting =  request.getParameter("threshsetting");
      String oid =  request.getParameter("oid");
      String poid =  request.getParameter("poid");
      String [] cmd = null;

      // When "threshsetting" is missing, nothing is sent, but the redirect still happens.
      if(selthreshsetting != null){
          if(selthreshsetting.compareTo("default") == 0){
            cmd = new String[3];
            cmd[0] = "omacmd=setprobethreshold";
            // A missing oid is sent as "oid=null".
            cmd[1] = "oid=" + oid;
            cmd[2] = "default=true";
            sendCmdToDA("hipda", cmd);
          } else{
            cmd = new String[4];
            cmd[0] = "omacmd=setprobethreshold";
            cmd[1] = "oid=" + oid;
            cmd[2] = "UNCThreshold=" + UNCTH;
            cmd[3] = "LNCThreshold=" + selValue;
            sendCmdToDA("hipda", cmd);
          }
      }

      // Both ids are encoded so their values cannot add or split query parameters.
      return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.TemperatureWebPlugin&oid=" 
   	  + encodeParam(oid) + "&poid=" + encodeParam(poid);

  }

  // Encodes a value for use as a URL query parameter; null becomes "null"
  private static String encodeParam(String value){
      try{
          return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }catch(UnsupportedEncodingException e){
          throw new IllegalStateException(e.toString());
      }
  }

  public String getXMLStringFromWebPlugin(HttpServletRequest request){
	  return null;
  }

}
