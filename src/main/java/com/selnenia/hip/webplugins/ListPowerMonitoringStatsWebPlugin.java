/*
 * Builds the XML for a statistics page in up to three data-agent calls. An optional action from
 * the request is sent first, and a nonzero status from it ends the method early. Two statistics
 * replies are then fetched. Timestamps parsed from them are appended to the main reply as
 * formatted dates, using a timezone value read from that same reply.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListPowerMonitoringStatsWebPlugin extends OMADataAreaWebPlugin {
	
	private final static OMALogging _log = OMALogging.getInstance();
	
    public int getRequiredUserRights() {
        return 1;
    }

    /**
     * XSL stylesheet used to parse XML response
     * @return XSL path
     */
    public String getXSLPath() {
        return getXSLDocPath( HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""),
                              HIPDef.A_B_C_D(""));
    }

    /**
     * Sends the optional action and the statistics requests to the data agent
     * and returns the statistics with formatted timestamps appended
     * @param httprequest request from browser
     * @return XML response
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest httprequest) {
    	// Without this parameter no action command is sent, and the method goes straight to the
    	// statistics.
    	if(httprequest.getParameter(HIPDef.A_B_C_D("")) != null)
    	{
    		String strAction = httprequest.getParameter(HIPDef.A_B_C_D(""));
    		String strPhase = HIPDef.A_B_C_D("");

    		// Only two action values map to a phase. Any other value is logged, and the command is
    		// still sent with the default phase from the line above.
    		if ( true == (strAction.equals(HIPDef.A_B_C_D(""))) )
    			strPhase = HIPDef.A_B_C_D("");
    		else if ( true == (strAction.equals(HIPDef.A_B_C_D(""))) )
    			strPhase = HIPDef.A_B_C_D("");
    		else
    		{	// invalid action
    				String msg = HIPDef.A_B_C_D("")+strAction;
    				OMALogging.getInstance().write(OMALogging.cError, msg);
    		}

    		String restart_strPhase = HIPDef.A_B_C_D("");
    		
    	    	String param_strPhase_list[] = {HIPDef.A_B_C_D(""),           
	                                               HIPDef.A_B_C_D("")+strPhase,           
	                                               HIPDef.A_B_C_D("")};
    		// The chosen phase is appended to the second parameter of the action command.
    		String respStrPhase = sendCmdToDA(HIPDef.A_B_C_D(""),param_strPhase_list);
    		
        		// A null reply skips the status check, and the statistics are still fetched.
        		if( respStrPhase != null )
        			{
        				OMACSUtil omacsUtil = new OMACSUtil();
        				int cmd_status = omacsUtil.getIntFromXML( respStrPhase, HIPDef.A_B_C_D(""));
        				// A nonzero status returns only a short XML carrying that status, so no
        				// statistics are fetched.
        				if( cmd_status != 0 )
        				{
            				String msg = HIPDef.A_B_C_D("")+strAction+HIPDef.A_B_C_D("")+respStrPhase;
            				OMALogging.getInstance().write(OMALogging.cError, msg);
        				
            				String xmlResponse = HIPDef.A_B_C_D("")+cmd_status+HIPDef.A_B_C_D("");
            				return xmlResponse;
        				}
        			}
    	}

    	String strPhase2 = HIPDef.A_B_C_D("");
    	String param_strPhase2_list[] = {HIPDef.A_B_C_D("")};
    	// This reply is fetched before the main one. Only its timestamp is used, and only once a
    	// timezone has been found.
    	String respPhase2 = sendCmdToDA(HIPDef.A_B_C_D(""), param_strPhase2_list);
        // -1 marks that no timezone has been found. It stays -1 when the parsed value is 0, so a
        // parsed 60 gives tz 60 while a parsed 0 is treated as absent.
        int tz = -1;

    	String xmlPhases = HIPDef.A_B_C_D("");
    	String param_strPhase1_list[] = {HIPDef.A_B_C_D(""),           
                                               HIPDef.A_B_C_D(""),
                                               HIPDef.A_B_C_D(""),
                                               HIPDef.A_B_C_D(""),
                                               HIPDef.A_B_C_D("")};
        String respPhase1 = sendCmdToDA(HIPDef.A_B_C_D(""), param_strPhase1_list);
    	
    	// A reply equal to this HIPDef value is returned as-is, with no parsing or appended dates.
    	if( ! (respPhase1.equals(HIPDef.A_B_C_D(""))) )
    	{
    	try
    	{
                  GenericXMLParser xmlParser1st_level = new GenericXMLParser(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D("") + respPhase1 + HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
                  if ( 0 != xmlParser1st_level.get_s32() )
                  {
                        tz = xmlParser1st_level.get_s32();
                  }
                  
    		  GenericXMLParser xmlParser2nd_level = new GenericXMLParser(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D("") + respPhase1 + HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
    		 // get_u32 goes into a long so that unsigned 32-bit values keep their full range.
    		 long timestamp1 = xmlParser2nd_level.get_u32(); // unsigned int
	 	 if( 0 != timestamp1 )
	 	 {
	 	 	respPhase1 += HIPDef.A_B_C_D("") + OMACSUtil.getFormattedDateinTimezone(timestamp1, tz) + HIPDef.A_B_C_D("");
	 	 }
	 	 // Without a timezone, the second reply's timestamp is skipped and a fixed string is
	 	 // appended instead.
	 	 if( tz != -1 )
	 	 {
	 	     GenericXMLParser xmlParserPhase2 = new GenericXMLParser(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D("") + respPhase2 + HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
	 	     long timestamp2 = xmlParserPhase2.get_u32(); // unsigned int
	 	     if( 0 != timestamp2 )
	 	     {
	 	 	respPhase1 += HIPDef.A_B_C_D("") + OMACSUtil.getFormattedDateinTimezone(timestamp2, tz) + HIPDef.A_B_C_D("");
	 	     }
	 	 }
	 	 else
	 	 {
	 	     respPhase1 += HIPDef.A_B_C_D("");
	 	  }
    		
       		  // Each parser wraps the current respPhase1, which already includes the elements
       		  // appended above. Each timestamp that is zero adds nothing.
       		  GenericXMLParser xmlParser3rd_level = new GenericXMLParser(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D("") + respPhase1 + HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
  		  long timestamp3 = xmlParser3rd_level.get_u32(); // unsigned int
	 	  if( 0 != timestamp3 )
	 	  {
	 		respPhase1 += HIPDef.A_B_C_D("") + OMACSUtil.getFormattedDateinTimezone(timestamp3, tz) + HIPDef.A_B_C_D("");
	 	  }

       		  GenericXMLParser xmlParser4th_level = new GenericXMLParser(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D("") + respPhase1 + HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
  		  long timestamp4 = xmlParser4th_level.get_u32(); // unsigned int
	 	  if( 0 != timestamp4 )
	 	  {
	 		respPhase1 += HIPDef.A_B_C_D("") + OMACSUtil.getFormattedDateinTimezone(timestamp4, tz) + HIPDef.A_B_C_D("");
	 	  }

       		  GenericXMLParser xmlParser5th_level = new GenericXMLParser(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D("") + respPhase1 + HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
  		  long timestamp5 = xmlParser5th_level.get_u32(); // unsigned int
	 	  if( 0 != timestamp5 )
	 	  {
	 		respPhase1 += HIPDef.A_B_C_D("") + OMACSUtil.getFormattedDateinTimezone(timestamp5, tz) + HIPDef.A_B_C_D("");
	 	  }

       		  GenericXMLParser xmlParser6th_level = new GenericXMLParser(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D("") + respPhase1 + HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
  		  long timestamp6 = xmlParser6th_level.get_u32(); // unsigned int
	 	  if( 0 != timestamp6 )
	 	  {
	 		respPhase1 += HIPDef.A_B_C_D("") + OMACSUtil.getFormattedDateinTimezone(timestamp6, tz) + HIPDef.A_B_C_D("");
	 	  }
    	}
    	catch (Exception ex)
    	{
    		// Any failure is logged only. Elements appended before the failure stay in the
    		// returned string.
    		OMALogging.getInstance().write(OMALogging.cError, HIPDef.A_B_C_D("") + ex.toString());
    	}
    	}

    	return respPhase1;

    }
    
    
    /**
     * Creates the plugin and calls the inherited setWebPlugin.
     */
    public static void main(String args[]) {
    	ListPowerMonitoringStatsWebPlugin summary = new ListPowerMonitoringStatsWebPlugin();
    	summary.setWebPlugin();
    }
}
