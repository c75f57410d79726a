package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMARegistrationEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Generates the combined About XML data.
 */

public class DetailAboutWebPlugin extends OMAWebPlugin
{

	/**
	 * returns the user access rights required by this plugin
	 */
	public int getRequiredUserRights()
	{
		return 0x00;
	}

    /**
     * returns the name of the xslt stylesheet associated with this plugin
     */
    public String getXSLPath()
    {
		return  getXSLDocPath("oma", "common", "DtlAbt.xsl");
    }


	/**
	 *  	asks the data area for the about information, including components,
	 *  and wraps the reply in an About element
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
		// The reply from the data area is wrapped in one About element so the stylesheet always
		// sees a single root.
		String sAbout="<About>";
		sAbout+="";
		OMARegistrationEngine.getInstance();
		HttpSession session = request.getSession(false);
		if (session != null )
		{
			// The product id from the session is lowercased; with no session, or none stored, an
			// empty ProductID is sent.
			String sOmsaProdID =  (String)session.getValue("CurrentProgram");
			if (sOmsaProdID==null)
				sOmsaProdID="";
			else
				sOmsaProdID = sOmsaProdID.toLowerCase();
			
			String [] cmdargs = new String[3];
			cmdargs[0] = "omacmd=getaboutinfo";
			cmdargs[1] = "ProductID="+sOmsaProdID;
			cmdargs[2] = "includeComponents=true";
			sAbout += sendCmdToDA("csda",cmdargs);   
		}
		else
		{
			// Without a session the same command is sent with an empty product id, the argument
			// order differing from the session branch.
			String [] cmdargs = new String[3];
			cmdargs[0] = "omacmd=getaboutinfo";
			cmdargs[1] = "includeComponents=true";
			cmdargs[2] = "ProductID=";
			sAbout += sendCmdToDA("csda",cmdargs);  
		}

		sAbout+="</About>";

		OMALogging.getInstance().write(OMALogging.cDebug,
											"DetailAboutWebPlugin.getXMLStringFromWebPlugin: return:\n"+sAbout + "\n");
		return sAbout;
    }


	/**
	* test function
	*/
    public static void unitTest(String[] args)
    {
        DetailAboutWebPlugin msl = new DetailAboutWebPlugin();
        String xref = msl.getXMLString(null);
       	System.out.println(xref);
    }

}//class end
