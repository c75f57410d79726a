/*
 * Applies a submitted chassis-settings form by comparing each new value with its "old" counterpart
 * from the form. A command goes to the "hipda" agent through the inherited sendCmdToDA only when
 * the two differ or the old value is absent. Asset tags, optional yellowstone module tags,
 * identify timeout and state, chassis name, hard-drive fault clear and fault LED control are sent
 * in that order. All of them go through one three-slot argument array that each step partly or
 * fully rewrites. Agent replies are concatenated into xmlStatus, which is only written to the
 * debug log, and the method returns a redirect URL to the chassis page for the submitted oid.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetChassisWebPlugin extends OMASubmitWebPlugin {

    public SetChassisWebPlugin() {
    }

    /**
     * Get the user rights required to access this web plugin.
     */
    public int getRequiredUserRights() {
        return 3;
    }

    /**
     * Get the XML data for this web plugin.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
        {
        String getXMLStatus = null;

        
        return (getXMLStatus);
    }

    /**
     * Nothing in this method catches exceptions, so a throwing sendCmdToDA or a bad dsmcount
     * propagates to the caller, and the commands after it are not sent.
     */
    public String setDataFromForm(HttpServletRequest req) {

        String cmdArgs[] = null;
    
        String identifySupport=null;
	String assetTag = req.getParameter("AssetTag");
	String xmlStatus = "";
	String reqChassisName = req.getParameter("ChassisName");
        String reqChassisIdentify = req.getParameter("indentify");
	String reqTimeout = req.getParameter("timeout");
        String reqHDFault = req.getParameter("hdfault");
        String reqLEDFault = req.getParameter("ledfault");
        identifySupport = req.getParameter("identifySupport");
	String oid = req.getParameter("oid");
        String chassisProps1Oid = req.getParameter("ChassisProps1Oid");
        String chassisProps2Oid = req.getParameter("ChassisProps2Oid");

        req.getParameter("SystemInfoOid");


	String oldChassisName;	
	String oldIdentify;
	String oldTimeout;
	String oldHDFault;
	String oldLEDFault;

	String oldAssetTag;

	cmdArgs = new String[3];
	
	oldAssetTag = req.getParameter("oldAssetTag");
	// The main chassis asset tag targets ChassisProps2Oid, and a missing oldAssetTag forces the
	// command.
	cmdArgs[2] = (new StringBuffer("oid=").append(chassisProps2Oid)).toString();
	if (oldAssetTag == null || (!assetTag.equals(oldAssetTag)))
	  {
	    cmdArgs[0] = "omacmd=setassettag";
	    cmdArgs[1] = (new StringBuffer("AssetTag=").append(assetTag)).toString();
	    xmlStatus += sendCmdToDA("hipda", cmdArgs);
	    
	  }

	String chassisType = req.getParameter("chassistype");
	// Only the "yellowstone" chassis type carries the extra PMM, IOM and DSM module tags. Each is
	// sent whenever its oid parameter is present, with no old-value comparison.
	if( chassisType != null && chassisType.compareTo("yellowstone") ==0 ) {

	  String pmmoid, pmmtag;
	  pmmoid = req.getParameter("pmmoid");
	  if( pmmoid != null) {
	    pmmtag = req.getParameter("pmmassettag");
	    cmdArgs[0] = "omacmd=setassettag";
	    cmdArgs[1] = (new StringBuffer("AssetTag=").append(pmmtag)).toString();
	    cmdArgs[2] = (new StringBuffer("oid=").append(pmmoid)).toString();
	  xmlStatus += sendCmdToDA("hipda", cmdArgs);

    OMALogging.getInstance().write(OMALogging.cDebug, 
        (new StringBuffer()).
        append("SetChassisWebPlugin.pmmassettag: retuned XML Status:").
        append(pmmtag).toString());
	    
	  }

	  String iomoid, iomtag;
	  iomoid = req.getParameter("iomoid");
	  if( iomoid != null) {
	    iomtag = req.getParameter("iomassettag");

	    cmdArgs[0] = "omacmd=setassettag";
	    cmdArgs[1] = (new StringBuffer("AssetTag=").append(iomtag)).toString();
	    cmdArgs[2] = (new StringBuffer("oid=").append(iomoid)).toString();
	  xmlStatus += sendCmdToDA("hipda", cmdArgs);

    OMALogging.getInstance().write(OMALogging.cDebug, 
        (new StringBuffer()).
        append("SetChassisWebPlugin.iomassettag: retuned XML Status:").
        append(iomtag).toString());

	    
	  }

	  String dsms;
	  dsms = req.getParameter("dsmcount");
	  new Integer(dsms);
	  int i;
	  // dsmcount must be decimal text, because null or non-numeric input makes parseInt throw
	  // NumberFormatException. Modules are numbered from 1, so dsmcount=2 looks up
	  // dsmoid1/dsmassettag1 and then dsmoid2/dsmassettag2. A missing dsmoidN just skips that
	  // module.
	  int dsmNumber = Integer.parseInt(dsms);
	  for( i = 1; i <= dsmNumber; i++) {

	    String dsmoid, dsmtag;
	    String base = "dsmoid";
	    dsmoid = req.getParameter((new StringBuffer(base)).append(i).toString());
	    if( dsmoid != null ){
	      base = "dsmassettag";
	      dsmtag = req.getParameter((new StringBuffer(base)).append(i).toString());
	      cmdArgs[0] = "omacmd=setassettag";
	      cmdArgs[1] = (new StringBuffer("AssetTag=").append(dsmtag)).toString();
	      cmdArgs[2] = (new StringBuffer("oid=").append(dsmoid)).toString();
	      xmlStatus += sendCmdToDA("hipda", cmdArgs);
	    }
	    

	  }
	} 

	// Defaulting to "0" means the identify state is always compared, so the null check further
	// down always passes. With no oldIndentify, the identify state is always sent when identify is
	// supported.
	if (reqChassisIdentify == null)
	  reqChassisIdentify = "0";
	if( identifySupport != null && identifySupport.equalsIgnoreCase("true") ) {
	  // Slot 2 is reset because the yellowstone branch may have left a module oid there.
	  cmdArgs[2] = (new StringBuffer("oid=").append(chassisProps2Oid)).toString();
	  if (reqTimeout != null) { 
	    oldTimeout = req.getParameter("oldTimeout");
            if (oldTimeout == null || (!reqTimeout.equalsIgnoreCase(oldTimeout))) 
	    {
	    	
	      	// The timeout is sent before the identify state, and each goes as a separate
	      	// setchassidentify command.
	      	cmdArgs[0] = "omacmd=setchassidentify";
	      	
	      	cmdArgs[1] = (new StringBuffer("ChassIdentifyTimeout=").append(reqTimeout)).toString();
            	xmlStatus += sendCmdToDA("hipda", cmdArgs);

	    }
	  }
	  if (reqChassisIdentify != null) {
	    oldIdentify = req.getParameter("oldIndentify");
	    if (oldIdentify == null || (!reqChassisIdentify.equalsIgnoreCase(oldIdentify))) 
	    {
	      	cmdArgs[0] = "omacmd=setchassidentify";
	      	cmdArgs[1] = (new StringBuffer("ChassIdentify=").append(reqChassisIdentify)).toString();
	      	xmlStatus += sendCmdToDA("hipda", cmdArgs);
	    }
	  }
	}
	if (reqChassisName != null) {
      	  oldChassisName = req.getParameter("oldChassisName");
	  // The name comparison is case-sensitive, unlike the identify, fault and LED comparisons, so
	  // a change of letter case alone still resends the name.
	  if (oldChassisName == null || !reqChassisName.equals(oldChassisName)) 
	  {
      	    cmdArgs[0] = "omacmd=setchassname";
      	    cmdArgs[1] = (new StringBuffer("ChassName=").append(reqChassisName)).toString();
	    // The name is the only command aimed at ChassisProps1Oid.
	    cmdArgs[2] = (new StringBuffer("oid=").append(chassisProps1Oid)).toString();
      	    xmlStatus += sendCmdToDA("hipda", cmdArgs);
	  }
	}
	if (reqHDFault != null) {
	  oldHDFault = req.getParameter("oldHDFault");
	  if (oldHDFault == null || (!reqHDFault.equalsIgnoreCase(oldHDFault))) 
	  {
	    	
	      	// Clearing the hard-drive fault LED passes ChassisProps2Oid in both slots 1 and 2. The
	      	// submitted hdfault value only decides whether the command runs.
	      	cmdArgs[0] = "omacmd=clrhdfaultled";
	      	cmdArgs[1] = (new StringBuffer("oid=").append(chassisProps2Oid)).toString();
	      	cmdArgs[2] = (new StringBuffer("oid=").append(chassisProps2Oid)).toString();
	      	xmlStatus += sendCmdToDA("hipda", cmdArgs);
	  }
	}	
	if (reqLEDFault != null) {
	  oldLEDFault = req.getParameter("oldLEDFault");
	  if (oldLEDFault == null || (!reqLEDFault.equalsIgnoreCase(oldLEDFault))) 
	  {
	
	      	cmdArgs[0] = "omacmd=setfaultledctrl";
	      	// The submitted ledfault text is passed through unchanged as the FaultLEDControl
	      	// value.
	      	cmdArgs[1] = (new StringBuffer("FaultLEDControl=").append(reqLEDFault)).toString();
	      	cmdArgs[2] = (new StringBuffer("oid=").append(chassisProps2Oid)).toString();
		xmlStatus += sendCmdToDA("hipda", cmdArgs);
	  }
	}
	OMALogging.getInstance().write(OMALogging.cDebug, 
        (new StringBuffer()).
        append("SetChassisWebPlugin.getXMLStringFromWebPlugin: retuned XML Status:").
        append(xmlStatus).toString());

	// xmlStatus is not part of the redirect; only the submitted oid is passed on to the chassis
	// page.
	return ("/servlet/DataArea?" +
	    	"plugin=com.selnenia.hip.webplugins.ChassisWebPlugin&" + 
            "oid=" + oid);
	

    }


}
