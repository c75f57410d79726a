/*
 * Handles the form that clears a memory error count. It needs rights 3 and sends clrmemerrcount to
 * "hipda" with the requester's host. It returns the path of the memory device list page.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ClrMemErrCountWebPlugin extends OMASubmitWebPlugin {

    public ClrMemErrCountWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 3;
    }

    //Do the access to Set methods to OMADA
    public String setDataFromForm(HttpServletRequest req) {
        String zURL = null;
        String oid = req.getParameter("oid");
        String check = req.getParameter("check");        

		// The object sent for clearing comes from the "check" parameter, not "oid". getRemoteHost
		// supplies the IpAddr value.
		String[] commands =
		{
		    "omacmd=clrmemerrcount",
			"oid=" + check,
			"IpAddr=" + req.getRemoteHost()
		};

        sendCmdToDA("hipda", commands);

        	// Here the "oid" parameter goes back into the path, along with fixed help and app
        	// values. For oid=5 the path ends "&oid=5&help=MemoryDevice&app=hip".
        	zURL = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.MemoryDeviceListWebPlugin"
		        +"&oid=" + oid + "&help=MemoryDevice"
			+"&app=hip";
        
        return zURL;
    }
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        return null;
    }
}
