package com.selnenia.hip;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.IOMAServerListener;
import com.selnenia.oma.registration.OMAApplicationRegistration;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.registration.OMAServerEvent;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * Description:<BR> <code>OMHIPRegistration</code> HIP Application registration information
 */
public class OMHIPRegistration extends OMAApplicationRegistration implements IOMAServerListener, Runnable 
{
    /**
     * Class Constructor
     */
    public OMHIPRegistration()
    {
        // Start a thread to deal with registration
        m_registrationThread = new Thread(this, "RegistrationThread");
        // The thread starts before the server listener is attached, so its first registration
        // attempt and a serverStart callback can both occur; registerOMA is synchronized so the
        // two never overlap.
        m_registrationThread.start();

        // Attach to the server to determine when it is started or shutdown
        OMARegistrationEngine.getInstance().addServerListener(this);
    }

    /**
     * <code>getDataBridge</code> method requests a bridge to the data area
     * for which this objec is responsible 
     *
     */
    public IOMADataBridge getDataBridge() 
    {
        OMALogging.getInstance().write(OMALogging.cDebug, 
            "OMHIPRegistration.getDataBridge: entering");
        IOMADataBridge toSend = null;
		try
		{
		    toSend = DataBridgeBroker.getInstance().getDataBridge("hipda");
		}
		catch(InitializationException ie)
		{
		    OMALogging.getInstance().write(OMALogging.cError, 
		      "OMHIPRegistration.getDataBridge: Initializatin exception " + 
		      "getting bridge");
		    toSend = null;	    
		}
		return toSend;
    }

	/**
	 * Returns the name of the module.  This name <B>must</B>
	 * uniquely identify the module and correspond to the
	 * <code>name</code> portion of the stock OMA URL for the
	 * module.
	 * 
	 */
	public String getName()
	{
		return "hip";
	}

	/**
	 * Returns the user-friendly name of this module.  This is
	 * acceptable for display in HTML without validation and
	 * escapement 
	 * 
	 */
	public String getDisplayName()
	{
		return "Hardware Instrumentation";
	}

	/**
	 * This method shall return the version of the data area 
	 * module.
	 *
	 * @return String Version number.
	 * 
	 */
	public String getVersion()
	{
		String toRet = "";

		OMACSUtil oacscu = new OMACSUtil();
		
		String[] args = {"omacmd=getsysmgmtinfo"};

		String xmlVer = oacscu.OMACSSendCmdToDA(
			"hipda", args);
		// The DA response is a fragment, so it is wrapped in one OMA element before parsing.
		String wrappedVer = "<OMA>" + xmlVer + "</OMA>";
		GenericXMLParser gxmlp = 
			new GenericXMLParser("astring", 
				wrappedVer, "Version");
		toRet = gxmlp.get_astring();
		
		return toRet;
	}

	/**
	 * Returns a list of the components supported by the 
	 * module.
	 * 
	 */
    public Vector getComponentList(Locale loc) 
    throws OMAComponentListCreationException 
    {
	    
	    Vector toRet = null;
	    try
	    {
	        OMALogging.getInstance().write(OMALogging.cDebug, 
	            "OMHIPRegistration.getComponentTree");
	        
	        // Get the full path the xsl document
	        OMACSUtil omacsu = new OMACSUtil();

            String path = omacsu.getXSLDocPath(loc, "hip", "web", 
                "HIPComponentRegistration.xsl");
                	    	        
	        OMALogging.getInstance().write(OMALogging.cDebug, 
	            "OMHIPRegistration.getComponentList(): XSLPath: " + path);
	        
	        // Get a bridge to the two da's we will need to get xml from
	        IOMADataBridge iodb = 
	            DataBridgeBroker.getInstance().getDataBridge("hipda");
	        IOMADataBridge bmcIODB = 
	            DataBridgeBroker.getInstance().getDataBridge("dceda");
	            
	    	// Get the menu components from the hip da
		    String[] getComps = {"omacmd=getmenucomps",
		    						"omausrmask=OMA", "omausrinfo=OMA"};

	    	// Get the bios components from the hip da
		    String[] getBIOSComps = {"omacmd=getbiossetuplist",
		    						"omausrmask=OMA", "omausrinfo=OMA"};

		    // Get the component list from the BMC da
	        String[] getBMCComps = {"omacmd=getchildlist",
	                                "omausrmask=OMA",
	                                "omausrinfo=OMA",
	                                "recurse=true", 
	                                "ons=Root", 
	                                "showbody=true", 
	                                "showobjhead=true",
	                                "byobjtype=320",
	                                "byobjtype=321",
	                                "byobjtype=322",
	                                "byobjtype=313",
	                                "byobjtype=324",
	                                "byobjtype=325",
	                                "byobjtype=327",	                                	                                
	                                "byobjtype=328",
	                                "byobjtype=331",
	                                "debugXMLFile=bmc"};

	        // Get the xml from the two DA's
	        // GetBMCComps returns an xml fragment of the form <ItemList>...</ItemList>
	        // We need to add a BMC tag around the ItemList tag to make the xml correct
	        String xmlRetHIP = iodb.sendCmd(getComps);
	        // The order matters only for logging and the DA calls; the document places HIP menu
	        // components first, then the BMC list inside BMC, then BIOS items inside bioscomp, and
	        // the stylesheet is matched against that layout.
	        String xmlRetBMC = bmcIODB.sendCmd(getBMCComps);
	        String xmlRetBIOS = iodb.sendCmd(getBIOSComps);	        

	        // The DA replies are fragments with no single root, so they are wrapped in one OMA
	        // element to form a well-formed document for the XSL transform.
	        String fullXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
	            "<OMA>" + xmlRetHIP + "<BMC>" + xmlRetBMC + "</BMC>" 
	            			+ "<bioscomp>" + xmlRetBIOS + "</bioscomp>" 
	            + "</OMA>";

            OMALogging.getInstance().write(OMALogging.cDebug, 
                "OMHIPRegistration.getComponentList(): XML Received: " + fullXML);
	        
	        // Convert from those to a full OMA XML document
	        OMAStylesheetLoader omasl = new OMAStylesheetLoader(path);
	        StringReader car = 
	            new StringReader(fullXML);
	        StringWriter caw = new StringWriter();
	        omasl.process(car, caw);
	        
	        // Build the component list from the created xml
	        StringReader sr = 
	            new StringReader(caw.toString());
	        toRet = OMAComponent.buildComponentList(
	            new InputSource(sr), this);
	    }
	    catch(InvalidRequestException ire)
	    {
	        OMALogging.getInstance().write(OMALogging.cError, 
	            "OMHIPRegistration.getComponentList: Invalid Request " +
	            "to data bridge: " + ire);
		    throw new OMAComponentListCreationException(
		        "OMHIPRegistration.getComponentList: Invalid Request " +
	            "to data bridge: " + ire);	        	        
	    }
	    catch(InitializationException ie)
	    {
	        OMALogging.getInstance().write(OMALogging.cError, 
	            "OMHIPRegistration.getComponentList: Initialization " +
	            "Exception: " + ie);
		    throw new OMAComponentListCreationException(
		        "OMHIPRegistration.getComponentList: Initialization " +
	            "Exception: " + ie);	        
	    }
	    catch(Exception e)
	    {
	        OMALogging.getInstance().write(OMALogging.cError, 
	            "OMHIPRegistration.getComponentList: " +
	            e.toString());
		    // Any other failure, including stylesheet or parse errors, is also reported as a
		    // component list creation failure, so callers see only one exception type.
		    throw new OMAComponentListCreationException(
	            "OMHIPRegistration.getComponentList: Exception: " + e);	        
	    }
		return toRet;
	}
	
	/**
	 * <code>run()</code> waits and registers URL for our software
	 */
	
	public void run()
	{
	    boolean running = true;
	    int sleepMilliSecs = OMA_DISCOVERY_INIT_TIMOUT_SECS;
	    DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
	    
		while(running)
      	{
			// Wait and try to register the URL
			try {
				// The sleep comes before the first attempt, so the first registration from this
				// thread happens one minute after construction.
				Thread.sleep(sleepMilliSecs);
			    OMALogging.getInstance().write(OMALogging.cDebug,
			        "OMHIPRegistration.run: URL registration in progress...");
				// A return of 0 is the only success value; -1 means no response or an SMStatus
				// that could not be read.
				int retVal = registerOMA();
			    if (retVal == 0)
			    {
					// set the time interval for subsequent retries
				    sleepMilliSecs = OMA_DISCOVERY_POLL_TIMOUT_SECS;
				    OMALogging.getInstance().write(OMALogging.cDebug,
				    	"OMHIPRegistration.run: URL registration succeeded at " +
				    	df.format(new Date()));
			    }
			    else
			    {
					// set the time interval for subsequent retries
				    sleepMilliSecs = OMA_DISCOVERY_INIT_TIMOUT_SECS;
				    OMALogging.getInstance().write(OMALogging.cDebug,
				    	"OMHIPRegistration.run: URL registration failed at " +
		                df.format(new Date()));
			    }
				
			} catch (InterruptedException e) {
				// Interrupting the thread is the only way this loop ends.
				running = false;
			}
		}
	}
 
    /**
     * <code>serverStart</code> - When the OMA server starts up
     * we immediately call the register method to register our
     * URL with the DCE Discovery System.
	 *
     */
    public void serverStart(OMAServerEvent event)
    {
		if (m_registrationThread == null)
		{
			m_registrationThread = new Thread(this, "RegistrationThread");
			m_registrationThread.start();
		}
		registerOMA();
    }		

	/**
     * <code>serverShutdown</code> - method event handler for server shutdown
	 *
     */
    public void serverShutdown(OMAServerEvent event)
    {
		if (m_registrationThread != null)
		{
			m_registrationThread.interrupt();
			m_registrationThread = null;
		}
		unRegisterOMA();
    }		

    /**
     * <code>registerOMA</code> method. Supplies the OMA server address to 
     * the Dell Discovery System by calling SetAppDiscoveryInfo() in the HIP DA.
     */
    private synchronized int registerOMA()
 	{
	 	OMADiscovery omad = new OMADiscovery();
	    String address = omad.getServerIPAddr();
	    String port = omad.getServerPort();
	    // This makes a second DA call to drsda inside this synchronized method; it returns an
	    // empty string when that DA gives no response.
	    String netMask = getServerIPAddrMask();
	    // getGlobalVersion is called twice; a null result is sent as an empty value rather than
	    // the text "null".
	    String globalVersion = (omad.getGlobalVersion() == null) ? 
			"" : omad.getGlobalVersion();
	    int iretValue = -1;

        OMALogging.getInstance().write(OMALogging.cDebug,
        	"OMHIPRegistration.registerOMA: " + 
        	"IPAddr(" + address + ")" +
        	" IPAddrMask(" + netMask + ")" +
        	" PortNum(" + port + ")" +
        	" GlobalVersion(" + globalVersion + ")");

		//  the only valid da is the hip - doesn't matter which your(demod) da is
		String[] args = {"omacmd=setappdiscoveryinfo",
				    "IpAddr=" + address, "IpAddrMask=" + netMask, "PortNum=" + port, 
				    "ProductGlobalVersion=" + globalVersion};
                
		// Send the registration
	    OMACSUtil omacsu = new OMACSUtil();

	    String res = omacsu.OMACSSendCmdToDA("hipda", args);

        OMALogging.getInstance().write(OMALogging.cDebug,
        	"OMHIPRegistration.registerOMA: response(" + res + ")" );	        	  

	    // With no response from the DA the result stays -1, which run() treats as a failure.
	    if (res != null)
			iretValue = extractSMStatus( res ); 

        return iretValue;
	}

	/**
     * <code>unRegisterOMA</code> method. Un-Registers the OMA server address 
     * by calling SetAppDiscoveryInfo() in the HIP DA to reset the info.
     */
    private synchronized void unRegisterOMA()
    {
	
		// Empty values clear the launch point, language and version; address, mask and port are
		// not sent.
		String[] args = {"omacmd=setappdiscoveryinfo",
                "ProductLaunchPoint=", "ProductLanguage=", "ProductGlobalVersion="};

	    //the only valid da is the hip - doesn't matter which your(demod) da is
	    OMACSUtil omacsu = new OMACSUtil();
	    String response = omacsu.OMACSSendCmdToDA("hipda", args);
		
        OMALogging.getInstance().write(OMALogging.cDebug,
        	"OMHIPRegistration.unRegisterOMA:response[" + response + "]");	        		
    }

    /**
     * <code>getServerIPAddrMask</code> method that reads the RAC PPP address
     * from the DRS DA and returns it as the server IP address mask
     */     
    public synchronized String getServerIPAddrMask()
	{
	    StringBuffer sb = new StringBuffer();

	    // Build arguments to send to the DA and send them
	    String[] args = {"omacmd=getracpppaddress"};
	    OMACSUtil omacsu = new OMACSUtil();
		String response = omacsu.OMACSSendCmdToDA("drsda", args);

        OMALogging.getInstance().write(OMALogging.cDebug,
        	"OMHIPRegistration.getServerIPAddrMask:drsda:response[" +
        		 response + "]");	        		

	    if(response != null) {
		    String pppaddress = 
		    	omacsu.getAstrFromXML("<dummy>" + response + "</dummy>", 
		    	"RACPPPAddress");

            OMALogging.getInstance().write(OMALogging.cDebug,
        		"OMHIPRegistration.getServerIPAddrMask:pppaddress[" +
        			pppaddress + "]");	        		
	    	sb.append(pppaddress);
	    }
	     
	    return sb.toString();
	}    

    /**
     * <code>extractSMStatus</code> gets the return code value from the DA response
     */     
    private int extractSMStatus( String response )
    {
  		int iretValue = -1;
		String tagStartString = "<SMStatus>";
		String tagEndString = "<";

		if ( response != null )
		{
			// The last SMStatus tag is used when the response holds more than one.
			int tagStartIndex = response.lastIndexOf(tagStartString); 

			if ( tagStartIndex >= 0 )
			{
				// The end is the next '<' after the tag, which is normally the start of the
				// closing tag; for example "<SMStatus> 0 </SMStatus>" yields " 0 ", trimmed to 0.
				int tagEndIndex = response.indexOf(tagEndString,tagStartIndex + 1);

				if ( tagEndIndex >= 0 )
				{
					// extract the resMsg content
					try
					{
					    String strContent = response.substring(tagStartIndex + tagStartString.length(),
					    		tagEndIndex);
					    strContent = strContent.trim();
					    // A non-numeric or empty status leaves the result at -1 because the
					    // exception is ignored.
					    iretValue = Integer.parseInt(strContent);
					}
					catch(Exception e) {}
				}
			}
		}

        OMALogging.getInstance().write(OMALogging.cDebug,
        	"OMHIPRegistration.extractSMStatus: return(" + iretValue + ")" );	        		

    	return iretValue;
    }
   
 	// Registration thread
 	private Thread m_registrationThread = null;
 	
 	// Timout wait constant for thread
	private final static int TIMOUT_ONE_SEC = 1000;
	/**
	 * Despite the SECS names these values are milliseconds and are passed straight to
	 * Thread.sleep.
	 */
	private final static int OMA_DISCOVERY_INIT_TIMOUT_SECS = 
		60000; //60000mSec = 1min = 6*10sec
	private final static int OMA_DISCOVERY_POLL_TIMOUT_SECS = 
		300000; //300000mSec = 5min = 30*10sec
 	
 	/**
 	 * <code>unitTest</code> method for testing the class.
 	 */
 	public static void unitTest(String[] args)
 	{
 	    System.out.println("OMHIPRegistration.unitTest: entering");
 	}
}
