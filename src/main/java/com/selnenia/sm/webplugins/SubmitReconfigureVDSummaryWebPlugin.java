/*
 * Handles the submit of a virtual-disk reconfigure form by sending one setVDReconfigure command to
 * "ssda" through sendCmdToDA, built from the layout, length, virtual disk id and colon-separated
 * disk id list in the request. When the Nexus branch runs and the list is present, each id in the
 * list is first looked up with getArrayDisk and replaced by the disk's Nexus value. The method
 * returns a servlet URL. That URL is an error page if any lookup finds no Nexus value or the
 * command fails, and otherwise the virtual disk info page for the controller.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class SubmitReconfigureVDSummaryWebPlugin extends OMSMSubmitWebPlugin
{
	public int getRequiredUserRights()
	{
		return 1;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return null;
	}

	public String setDataFromForm(HttpServletRequest request)
	{
		String Layout = request.getParameter("Layout");
		String Length = request.getParameter("Length");
		String VirtualDiskOID = request.getParameter("VirtualDiskOID");
		String ControllerOID = request.getParameter("ControllerOID");
		// The name is URL-encoded once because every returned URL carries it, and String.valueOf
		// turns a missing parameter into the text "null" instead of passing null to encode.
		String ControllerName = URLEncoder.encode(String.valueOf(request.getParameter("ControllerName")), StandardCharsets.UTF_8);
		String IDList = request.getParameter("IDList");
		String str;


        OMSMUtils tmputl = new OMSMUtils();
        String UseNexus  =  tmputl.UseNexus();

        if (UseNexus == "true")
        {
		if(IDList != null)
		{
		str = "";

                String NIDList = "";
		String nexusid = "";
		String inputXML = "" ;
		String rslt = "";

		// One array is reused for every lookup, and all three slots are overwritten on each pass.
		String argvValuea[] = new String[3];

		StringTokenizer st = new StringTokenizer(IDList, ":");

        // The count is fixed before the loop so it matches the number of nextToken calls: "3:5:7"
        // gives 3, and empty pieces such as the middle of "3::5" are skipped by StringTokenizer.
        int Count = st.countTokens();

        // Replace each array disk OID in the list with its Nexus id
        for (int i = 0 ; i < Count ; i++)
        {
           str = st.nextToken();


                argvValuea[0] = "omacmd=getArrayDisk";
                argvValuea[1] = "ControllerOID=" + ControllerOID;
                argvValuea[2] = "ArrayDiskOID=" + str;

                rslt = "";
                rslt = sendCmdToDA("ssda", argvValuea);

                // The first Nexus value starts the list and later ones are appended after ':', so
                // values a and b become "a:b", in the same form as the input.
                if (i == 0)
                {
                NIDList = new OMSMUtils().queryNodeNameValue(rslt, "Nexus", 0);
                            if ( NIDList == null)
                            {
                                // If any lookup gives no Nexus value, error code 2107 is returned
                                // at once and no reconfigure command is sent.
                                return "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.HandleErrorWebPlugin&ControllerOID="
                                        + ControllerOID+ "&ControllerName=" + ControllerName + "&ErrorCode=" + 2107;
                            }
                } else
                {
                nexusid = new OMSMUtils().queryNodeNameValue(rslt, "Nexus", 0);
                            if ( nexusid == null)
                            {
                                return "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.HandleErrorWebPlugin&ControllerOID="
                                        + ControllerOID+ "&ControllerName=" + ControllerName + "&ErrorCode=" + 2107;
                            }


                    NIDList = NIDList + ":" + nexusid;
                }
          }

        // The converted list replaces the original, so an input with no tokens leaves IDList
        // empty.
        IDList = NIDList;
	 _logger.write(OMALogging.cDebug, "DEVOMSM: " + getClass().getName() + "NIDList = " + IDList);
      }
      }




        String[] argvValue = new String[5];
	argvValue[0]="omacmd=setVDReconfigure";
	argvValue[1]="VirtualDiskOID=" + VirtualDiskOID;
	argvValue[2]="Length=" + Length;
	argvValue[3]="Layout=" + Layout;
	argvValue[4]="IDList=" + IDList;


	// AddInfoToargv adds request details to the command, and argvValue[0] still holds the command
	// name that CheckForError receives.
	String output = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request,argvValue));
	_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": Action executed. Checking for error status.");
	// A non-null result is an error page URL, which is returned in place of the success page.
	String errorURL = CheckForError(request, argvValue[0],
		output, "com.selnenia.sm.webplugins.ReconfigureVDWebPlugin", ControllerOID);
	if(errorURL != null)
		return errorURL;
	_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": Reconfigure completed. Error is null.");
	return "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.VDInfoWebPlugin&ControllerOID=" +
			ControllerOID+"&ControllerName=" + ControllerName + "&help=vdprin";

	}

}
