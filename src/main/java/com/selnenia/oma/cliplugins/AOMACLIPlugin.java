package com.selnenia.oma.cliplugins;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;

import java.io.File;

/**
 * This class is the base class for all the CLI plugins.  This class
 * provides general functionality that most, if not all, CLI plugins can use.
 * However, not all CLI plugins have to use this class.  If you're going 
 * to write a CLI plugin then it is recommended that you inherit this class.  
 * If you do not inherit from this class though, make sure you at least
 * implement the interface IOMACLIPlugin.
 */
public abstract class AOMACLIPlugin implements IOMACLIPlugin
{
	// Constants.
	protected final static int MAX_CMD_LENGTH = 15;    
    protected final static String OCR_REQ_CMD_NAME = "clpcmd";    
    protected final static String OCR_REQ_SUBCMD_NAME = "clpsubc";   
    protected final static String OCR_REQ_OUTPUTFMT_NAME = "clpoutfmt"; 
    protected final static String OCR_REQ_USAGE_NAME = "clpusage";
    protected final static String CLDB_REQ_SHOWNVPAIR_NAME = "clpshownvps";     
    protected final static String OCR_REQ_USERRIGHTS_NAME = "clpusrmask";
    protected final static String OCR_REQ_USERINFO_NAME = "clpusrinfo";
    protected final static String OCR_REQ_USERINFO_VALUE = "cliuser";
    
    public static final int OCR_OUTPUT_FORMAT_UNKNOWN = -1;
    public static final int OCR_OUTPUT_FORMAT_LIST    = 0;
    public static final int OCR_OUTPUT_FORMAT_TABLE    = 1;
    public static final int OCR_OUTPUT_FORMAT_SSV    = 2;
    public static final int OCR_OUTPUT_FORMAT_XML    = 3;
    
    public static final String CLI_LUCLP_XSL_FNAME = "luclp.xsl";
    
    // Member variables.    
    private static final OMALogging _log = OMALogging.getInstance();  

    /**
     * This is default constructor.
     */
	protected AOMACLIPlugin()
	{
	}
    
    /**
     * This is an abstract method that must be implemented by all the CLI plugins.
     * A request is sent to this CLI plugin with switches, parameters, and commands.
     * The object that contains the responses is returned.  This method
     * has to be implemented by all the CLI plugins.  It is assumed that
     * all the CLI plugins will be called using this interface.
     * @return - CLIPCmdResponse
     *
     * @param switches - a string array that contains the switches passed
     * for an input command.
     * @exception  InvalidRequestException - invalid request in HDR_REQUEST_MESSAGE
     */
    public abstract CLIPCmdResponse sendRequest(String[] switches) 
                                              throws InvalidRequestException;


    /**
     * This is an abstract method that must be implemented by all the CLI plugins.
     * This method is used for getting the Required User Rights for
     * processing the CLI Request.
     *
     * @param switches - a string array that contains the switches passed
     * for an input command.
     */
    public abstract int getRequiredUserRights(String[] switches);
    
    /**
     * This is an abstract method that must be implemented by all the CLI plugins.
     * This method is used for destroying the CLIPlugin
     */
    public abstract void destroyCLIP();

    /**
     * This method gets the value from a parameter in a name-value pair.
     * @param pairString String name-value pair to get the value. Assumes the
     * input parameter pairString is in this format "name=value". If not
     * then it returns the pairString.
     * @return String the value from a name-value pair passed in.
     */
    protected String getParamValue(String pairString)
    {
        // Look for name first.
        return (pairString.substring(pairString.indexOf("=") + 1));
    }

    /**
     * This method gets the name from a parameter in a name-value pair.
     * @param pairString String name-value pair to get the name. Assumes the
     * input parameter pairString is in this format "name=value".
     * @return String the name from a name-value pair passed in.
     */
    protected String getParamName(String pairString)
    {
        // Look for name first.
        return (pairString.substring(0, pairString.indexOf("=")));
    }

    /** 
     * Gets the index of a parameter name in an array of switches.
     * @return integer of the index.  If name isn't found, then -1 is returned.
     * @param paramName The name of the parameter name to find.
     * @param switches A string array of switches to do the search in.
     */
    protected int getParamIndexByName(String[] switches, String paramName)
    {
        // A null switches array throws NullPointerException; entries without "=" are skipped.
        for (int idx = 0; idx < switches.length; idx++)
        {
            if (switches[idx].indexOf("=") == -1)
                continue;
            // Get the parameter name of the paramname-paramvalue pair.
            String theParamName = getParamName(switches[idx]);
            // The match ignores case, so "CLPCMD=dir" and "clpcmd=dir" both match; the first
            // matching entry wins when a name repeats.
            if (theParamName.equalsIgnoreCase(paramName))
            {
                return (idx);
            }
        }

        // If we get here then we didn't find the param name.
        return (-1);
    }

    /**
     * Gets the parameter value from an array of param name-value pairs, given
     * the name of the parameter name.
     * @return String of the param value.  If the param
     * name specified cannot be found then we return null.
     * @param paramName The name of the parameter, such as "target".
     * @param switches A string array of param name and value pairs,
     * such as: "-target=1". To delimit the param name and value, 
     * the character "=" is used in our example.
     */
    protected String getParamValueByName(String[] switches, String paramName)
    {
        // Get the param name.
		for (int idx = 0; idx < switches.length; idx++)
		{
		    // Entries without "=" are skipped, as doCmdCheck does.
		    if (switches[idx].indexOf("=") == -1)
		        continue;
		    String theParamName = getParamName(switches[idx]);
		    if (theParamName.equalsIgnoreCase(paramName))
		    {
		        // Only the text after the first "=" is returned, so "clpcmd=a=b" yields "a=b" and
		        // "clpcmd=" yields an empty string rather than null.
		        return (getParamValue(switches[idx]));
		    }
		}
		
		// Null means the name is absent, which differs from a present name with an empty value.
		return (null);
    }

    /**
     * Gets the sub command from the array of switches.
     * @return String of the sub command, or null if it is not present.
     * @param switches, A string array of parameter name and value pairs,
     * such as: "-subcommand=list".  Note:
     * To delimit the param name and value, the character "=" is used in our 
     * example.
     */
    protected String getSubCmd(String[] switches)
    {
	    // The caller must check for null; setRespObjUsageXML uses an empty sub command when it
	    // is absent.
	    return (getParamValueByName(switches,
	            AOMACLIPlugin.OCR_REQ_SUBCMD_NAME));
    }

    /**
     * Gets the command from the array of switches.
     * @return String of the command, or null if it is not present.
     * @param switches, A string array of strings, such as "dir
     * -subcommand=list".  
     * Note: To delimit the param name and value, the character "=" is used in our 
     * example.
     */
    protected String getCmd(String[] switches)
    {
	    return (getParamValueByName(switches,
	            AOMACLIPlugin.OCR_REQ_CMD_NAME));
    }

    /**
     * Gets the userInfo from the array of switches.
     * @return String of the userInfo, or null if it is not present.
     * @param switches, A string array of strings, such as "dir
     * -OMACLI_CMDREQ_USERINFO_NAME=local".  
     * Note: To delimit the param name and value, the character "=" is used in our 
     * example.
     */
    protected String getUserInfo(String[] switches)
    {
	    return (getParamValueByName(switches,
	            AOMACLIPlugin.OCR_REQ_USERINFO_NAME));
    }
    

    /**
     * Gets the User Rights Mask from the array of switches.
     * @return int of the user rights mask.
     * @param switches, A string array of strings, such as "dir
     * -subcommand=list".  
     * Note: To delimit the param name and value, the character "=" is used in our 
     * example.
     */
    protected int getUserRightsMask(String[] switches)
    {
	    // An absent switch gives null here, and Integer.parseInt then throws
	    // NumberFormatException, as it does for any non-numeric value.
	    String temp = getParamValueByName(switches,
	            AOMACLIPlugin.OCR_REQ_USERRIGHTS_NAME);
		
	    return Integer.parseInt(temp);
    }


    /**
     * Gets the output format from the array of switches.
     * @return int of the output format.
     * @param switches, A string array of strings, such as "dir
     * -outputformat=LIST".  
     * Note: To delimit the param name and value, the character "=" is used in our 
     * example.
     */
    protected int getOutputFormat(String[] switches)
    {
	    // As with the rights mask, an absent or non-numeric format switch throws
	    // NumberFormatException rather than returning OCR_OUTPUT_FORMAT_UNKNOWN.
	    String temp = getParamValueByName(switches,
	            AOMACLIPlugin.OCR_REQ_OUTPUTFMT_NAME);
		
	    return Integer.parseInt(temp);
    }
        
    /**
     * Is usage help requested
     * @return boolean . 
     * @param switches, A string array of strings, such as "display
     * -usage=true"
     */
    protected boolean isUsageHelp(String[] switches)
    {
        boolean showUsage = false;
	    String temp = getParamValueByName(switches,
	            AOMACLIPlugin.OCR_REQ_USAGE_NAME);
        if (temp != null)
        {
		  // Boolean.valueOf is true only for "true" in any case; "yes" or "1" give false.
		  showUsage = Boolean.valueOf(temp).booleanValue();
        }

		return showUsage;
    }
    
    /**
     * Is show the name-value pair readings in data.
     * @return boolean
     * @param switches, A string array of strings, such as "display
     * -cli.shownvpairs=true"
     */
    protected boolean showNVPairs(String[] switches)
    {
		// Get the inputted CLI type.
		boolean showNVPairs = false;
	    String temp = getParamValueByName(switches,
	            AOMACLIPlugin.CLDB_REQ_SHOWNVPAIR_NAME);
        if (temp != null)
        {
		  showNVPairs = Boolean.valueOf(temp).booleanValue();
        }

		return (showNVPairs);
    }

    /**
     * Executes the CLI command(s) passed to CLI plugin.
     * @return - the response string of the data bridge, or an empty
     * string if the command failed.
     *
     * @param dataBridgeName - name of the data bridge.
     * @param args - an array of strings that contains command and
     * arguments to be passed to data bridge plugin.
     */
    public String sendCmdToDA(String dataBridgeName, String[] args)
    {
        String response = "";        
        IOMADataBridge dataBridge = null;

        try
        {
            // If getDataBridge throws, dataBridge stays null and sendCmd is never reached, so the
            // method returns the empty string.
            dataBridge = DataBridgeBroker.getInstance().getDataBridge(dataBridgeName);                
            try 
            {                
                // Both failure paths leave response as "", so callers cannot tell a failed command
                // from one with empty output.
                response = response + dataBridge.sendCmd(args);
            }
            catch (InvalidRequestException irex)
            {
                _log.write(OMALogging.cError,
                            "AOMACLIPlugin.sendCmdToDA: " +
                            "InvalidRequestException: " + irex.toString());

            }
        } 
        catch (InitializationException tsie) 
        {
            _log.write(OMALogging.cError,
                        "AOMACLIPlugin.sendCmdToDA: " +
                        "Initialization Exception" + tsie.toString());
        }

        return(response);
    }
    
    /**
     * Gets the XSLTemplate Doc Path.
     * @return - path string. 
     * @param Product - Product Name
     * @param Folder - Folder
     * @param fileName - Name of file to search
     *
     */
    protected String getXSLDocPath(String Product,String Folder,
                                                  String fileName)
    {
        String XSLFName = null;
        OMACSUtil util = new OMACSUtil();

        // XSL Template search in following order
        // 1. Check if $omaRootPath/product/languagelocale/Country/Folder/xsl exist else
        // 2. Check if $omaRootPath/product/languagelocale/Folder/xsl exist else
        // 3. Return $omaRootPath/product/Folder/xsl

        //1. $omaRootPath/product/languagelocale/Country/Folder/xsl exist else      
        XSLFName = new StringBuffer().append(util.getOMAXSLRootPath()).append("/")
                            .append(Product).append("/")
                            .append(util.getOSLanguage()).append("/")
                            .append(util.getOSCountry()).append("/")
                            .append(Folder).append("/")
                            .append(fileName).toString();

        File file = new File(XSLFName);
        // The order runs from most to least specific: language plus country, then language only,
        // then the neutral path.
        if (file.exists())
        {
           return (XSLFName);
        }
        
        //2. languagelocale/Folder/xsl exist
        XSLFName = new StringBuffer().append(util.getOMAXSLRootPath()).append("/")
                            .append(Product).append("/")
                            .append(util.getOSLanguage()).append("/")
                            .append(Folder).append("/")
                            .append(fileName).toString();

        file = new File(XSLFName);
        if (file.exists())
        {
           return (XSLFName);
        }
        
        //3. Neutral path, returned even if it does not exist.
        XSLFName = new StringBuffer().append(util.getOMAXSLRootPath()).append("/")
                           .append(Product).append("/")
                           .append(Folder).append("/")
                           .append(fileName).toString(); 

        return XSLFName;
    }
    
    /**
     * Set response object for XML Usage
     *
     * @param args
     * @param msgId CLI message id
     * @param msgXMLBuf xml buf
     * @param xslfileName xsl template file name
     * @return CLIPCmdResponse - 
     */
    protected CLIPCmdResponse setRespObjUsageXML(String[] args,
                                                 int msgId,
                                                 String msgXMLBuf,
                                                 String xslfileName)
    {
        int len = 0;
        
        CLIPCmdResponse resp = new CLIPCmdResponse();        
        resp.dataBufType = 21;        
    
        // Set Data Type 
        // Per XML definition max size of the sub command is 15
        // If it is greater than that truncate it
        String subCmd = (getSubCmd(args) == null) ? "" : getSubCmd(args);
        len = subCmd.length(); 
        // Capping len keeps the substring below within the 15-character limit, so a 20-character
        // sub command is cut to its first 15 characters.
        if(len > AOMACLIPlugin.MAX_CMD_LENGTH)
        {
            len = AOMACLIPlugin.MAX_CMD_LENGTH;
        }
        
        resp.pDataBuf ="<OMA>"; 
        resp.pDataBuf = resp.pDataBuf + "<CLIMsgID>" +
                                        msgId + "</CLIMsgID>";
        resp.pDataBuf = resp.pDataBuf + "<CLIShowNVPairs>" +
                                         showNVPairs(args) + "</CLIShowNVPairs>";
        // The sub command, message text and msgXMLBuf are inserted without XML escaping, so markup
        // characters in them pass into the document as they are.
        resp.pDataBuf = resp.pDataBuf + "<CLISubCommand>" +
                                         subCmd.substring(0, len) +
                                         "</CLISubCommand>";

        if(msgXMLBuf != null)
        {                                         
          resp.pDataBuf = resp.pDataBuf + "<CLIMsgXMLBuf>" +
                                        msgXMLBuf + "</CLIMsgXMLBuf>";
        } 
        else              
        {                         
          resp.pDataBuf = resp.pDataBuf + "<CLIMsgXMLBuf/>";
        }  
        
 	    resp.pDataBuf = resp.pDataBuf + "</OMA>";    
 	      
        resp.styleBufType = 32;
        
        // Get the proper path.
        resp.pStyleBuf = getXSLDocPath(
                         "oma", 
                         "cli", 
                         xslfileName);

      // Set Data Type
        resp.dataType = 42;    
        resp.retCode = 0;
        return (resp);
    }

     /**
      * This methods checks for 1)Required Properties 2)Required NVPairs with Values
      * @param reqArray
      * @param args
      * @param pStyleBuf xsl template buffer name
      * @return CLIPCmdResponse 
      * if there is no missing values for required paramteres 
      * and required properties returns null
      * @returns CLIPCmdResponse if there is missing values for required paramteres 
      * and required properties 
      */
      protected CLIPCmdResponse doCmdCheck(NVListTable[] reqArray,
                                           String[] args,
                                           String pStyleBuf)
     {
        int paramProps;
        String paramName;
        String reading = null;
        int type = -1;
		boolean paramFound = false;
        int msgId = 0;
        String parameter = null;
        StringBuffer xmlBuf = new StringBuffer();
        CLIPCmdResponse resp = new CLIPCmdResponse();
        
        // The loop stops at the first missing required parameter. A missing value does not stop
        // it, so a later missing value overwrites the details of an earlier one.
        for (int i = 0; i < reqArray.length; i++)
        {
            for (int j = 0; j < args.length; j++)
            {
                // Switches without "=" are skipped here and do not count as the parameter being
                // present. paramFound keeps the result of the last switch that has an "=".
                int equalSignIdx = args[j].indexOf("=");
                if (equalSignIdx != -1)
                {
                    paramName = args[j].substring(0, equalSignIdx);
                    // This comparison ignores case, like getParamValueByName, which is
                    // later used to read the value.
                    if (reqArray[i].getUserStr().equalsIgnoreCase(paramName))
                    {
					   paramFound = true;
					   break;
                                            
					}
					else
					{
					  paramFound = false;
					}
                }
            }
            
			if (paramFound == false)
			{
			   // Message id 2 means a required parameter is absent; 1 means it is present with an
			   // empty value; 0 means nothing is missing, and null is returned.
			   msgId = 2;
            // Parameter is required store the info and Exit immediately
   			   parameter = reqArray[i].getUserStr();	
			   type = reqArray[i].getType();
			   break;

			}
            else   
            {
                // paramFound - is true only when the parmeter is found in the command
                // Now confirm if the value is specified in name=value format
                // Get the properties for the parameter
                paramProps = reqArray[i].getProps();
                switch (paramProps)
                {
                // Required properties
                case 1:
                    String paramVal = getParamValueByName(args,
                                                          reqArray[i].getUserStr());
                    // A value found by the case-insensitive lookup may belong to a switch whose
                    // name differs only in case.
                    if (paramVal == null || paramVal.equals(""))
                    {
                       msgId = 1;
                       // Value is required, store the info and check the remaining parameters
   			           parameter = reqArray[i].getUserStr();
   			           reading = paramVal;	
   			           type = reqArray[i].getType();
   			           // This break only leaves the switch statement; the outer loop keeps
   			           // checking the remaining parameters.
   			           break;
                    }
                    break;
                default:
                    // No Required properties specified proceed.
                    break;
                }
            }            
        }

		// Build the XML buffer containing the missing parameter info and return
		if(msgId == 0)
		{
		    return (null);
		}
        
	    // Build the XML buffer to return.
        xmlBuf.append("<OMA>");
        xmlBuf.append("<MsgID>" + msgId + "</MsgID>");
        if (parameter != null)
        {
          xmlBuf.append("<Parameter>" + parameter + "</Parameter>");
        }
        if (reading != null)
        {
          xmlBuf.append("<Reading>" + reading + "</Reading>");
        }
        if(type != -1)
        {
           xmlBuf.append("<Type>" + type + "</Type>");
        }
		xmlBuf.append("</OMA>");

	    resp.dataBufType = 21;        
  	    resp.pDataBuf = xmlBuf.toString();  
        resp.styleBufType = 32;
        // Get the proper path.
        resp.pStyleBuf = pStyleBuf;
	    
	    // Set Data Type
	    resp.dataType = 42;
		resp.retCode = 0;
		return (resp);
 
      }    
           
       
       /**
       * This methods checks for Valid NV type
       * @param name
       * @param type
       * @param value
       * @return boolean, always true here
       */
      protected boolean doNVTypeCheck(String name, int type, String value)
      {  

       // No validation is done; every value is accepted.
        
        return true;
      
      }


      /**
       * This methods calls the destroyCLIP() when the finalize of the object is called
       * 
       */
      protected void finalize() throws Throwable
      {  
       // cleaning up the CLIP Plugins        
        destroyCLIP();
        // destroyCLIP runs first so the subclass can release its resources before the superclass
        // finalizer runs.
        super.finalize();  
      }
}
