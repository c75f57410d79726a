package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * This abstract class is extended by all plugins for web pages.
 * 
 * @see com.selnenia.oma.webplugins.OMADataAreaWebPlugin
 *
 */

public abstract class OMAWebPlugin implements IOMAWebPlugin
{
    protected String m_sUserRights = null;
    protected String m_sUserInfo = null;
	protected Locale locale = null;
	protected String m_sCurrentProgram = null;

	protected OMACSUtil _ocsu = OMACSUtil.getInstance();
	protected OMALogging _logger = OMALogging.getInstance();

	public OMAWebPlugin()
	{
		// English is the default until setLocale is called; getXSLDocPath passes this locale on,
		// so a null set later reaches it unchanged.
		locale = Locale.ENGLISH;
	}
	/**
	 * This function sets the locale.
	 * @param locale
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}
	/**
	 * Returns the browser locale for the user
	 */
	protected Locale getBrowserLocale()
	{
		return locale;
	}
	/**
	 * This function sets the current program.
	 * @param sCurrentProgram
	 */
	public void setCurrentProgram(String sCurrentProgram)
	{
		m_sCurrentProgram = sCurrentProgram;
	}

	/**
	 * This function gets the current program.
	 */
	public String getCurrentProgram()
	{
		return m_sCurrentProgram;
	}

	/**
	 * The actual function that will be called when the page needs to be updated. 
	 */
	public abstract String getXMLStringFromWebPlugin(HttpServletRequest request);
	public void setWebPlugin(){}
	/**
	 * This function sets the user rights
	 * @param sUserRights
	 */
	public void setUserRights(String sUserRights)
	{
		m_sUserRights = sUserRights;
	}
	/**
	 * @return null
	 */
	public String getHelpContextName(HttpServletRequest request)
	{
		return null;
	}
	/**
        * This method returns the name of the XSL stylesheet that needs to be used for transformation.
        * 
        */
	public String getXSLPath(HttpServletRequest request)
	{
		return null;
	}
	/**
	 * Get any extra XSL files to process
	 */
	public String[] getAuxStylesheeets()
	{
		return null;
	}

	/**
	 * Get the application name.
	 *
	 */
	public String getApplicationName()
	{
		String sAppName = null;
		String sSolnName = null;
		int iPos = 0;
		final String sAppend = ".webplugins";

		// Derives the application from the package name. For a class named a.b.app.webplugins.X
		// the text before ".webplugins" is "a.b.app" and the last segment "app" is returned.
		sSolnName = getClass().getName();
		iPos = sSolnName.lastIndexOf(sAppend);
		// Returns null when ".webplugins" is absent, or when it is at position 0, which would
		// leave no package prefix.
		if (iPos == 0 || iPos == -1)
		{
			return null;
		}
		sSolnName = sSolnName.substring(0, iPos);
		iPos = sSolnName.lastIndexOf(".");
		// With no dot left in the prefix, the whole prefix is the application name.
		if (iPos == -1)
		{
			sAppName = sSolnName;
		}
		else
		{
			sAppName = sSolnName.substring(iPos + 1, sSolnName
					.length());
		}
		return sAppName;
	}
	
    /**
     * This function sets the user info
     * @param sUserInfo
     */
    public void setUserInfo(String sUserInfo)
    {
        m_sUserInfo = sUserInfo;
    }
    
    /**
     * This function validates if user is set properly.
     */
    protected boolean isUserSet()
    {
        // Both rights and info must be set; every request path below refuses to run without them,
        // because both values are appended to each bridge command.
        if ( (m_sUserRights != null) && (m_sUserInfo != null) )
            return true;
        else
            return false;
    }
    
	/**
	 * This method is the function that gets called by the webservlet. It creates the XML and sends it back
	 * to the webservlet for transformation.
	 * 
	 * @return XML String, or null if the user is not set. 
	 */
	public String getXMLString(HttpServletRequest request)
	{
        // Null here means no data to the servlet, which differs from the empty string returned by
        // sendCmdToDA.
        if( !isUserSet() )
        {
            _logger.write( OMALogging.cDebug, "OMAWebPlugin.getXMLString user is not set" );
            return null;
        }
        
		String sXML = getXMLStringFromWebPlugin(request);
		_logger.write(OMALogging.cError, 
					  "OMAWebPlugin.getXMLString: "+sXML);
		return sXML;
	}
	
	/**
	 * Sends the commands to the named data bridge, with the user's rights and info appended,
	 * and returns the response.
	 *
	 * @param sBridgeID will contain the bridge name.
	 * @param cmdArr is the array of commands that are to be sent to the bridge.
	 * @return XMLData from the DataSource
	 */
	public String sendCmdToDA( String sBridgeID, String [] cmdArr )
	{
		return sendCmdToDA( sBridgeID, cmdArr, null );
	}

	/**
	 * Sends the commands to the named data bridge, with the user's rights and info appended,
	 * and returns the response.
	 *
	 * @param sBridgeID will contain the bridge name.
	 * @param cmdArr is the array of commands that are to be sent to the bridge.
	 * @param obToSend optional data to send along with the commands.
	 * @return XMLData from the DataSource
	 */
	public String sendCmdToDA( String sBridgeID, String [] cmdArr, Object obToSend )
	{
        /**
         * The empty response "" means the user didn't get the expected data from the Data Agent.
         */
        String m_sResponse = "";
        // An unset user yields "" rather than null, the same value returned when the bridge call
        // fails, so callers cannot tell the two cases apart.
        if( !isUserSet() )
        {
            _logger.write( OMALogging.cError, "OMAWebPlugin.sendCmdToDA: user is not set" );
            return m_sResponse;
        }
        
        int iTemp = 0;

        try
		{
            IOMADataBridge dsTest = DataBridgeBroker.getInstance().getDataBridge(sBridgeID);
            // Two extra slots hold the rights and info entries, which always come last, after the
            // caller's commands.
            String[] finalCommand = new String[ cmdArr.length + 2 ];
            /**
             * Copy the commands and append the user's rights and info.
             */
            while( iTemp < cmdArr.length )
            {
                finalCommand[iTemp] = cmdArr[iTemp];
                iTemp++;
            }
            // iTemp equals cmdArr.length here, so for three commands the rights go in slot 3 and
            // the info in slot 4.
            finalCommand[iTemp] = "omausrmask="+m_sUserRights;
            finalCommand[iTemp+1] = "omausrinfo="+m_sUserInfo;

            /**
             * We need to check if there is data that needs to be sent to the Data Agent.
             * If there is then, call sendCmd with an object. Else, call it without an argument.
             */
            try
            {
                // The overload is chosen by whether there is a payload; a null payload is never
                // passed to sendCmd.
                if( obToSend != null )
                    m_sResponse = dsTest.sendCmd(finalCommand, obToSend);
                else
                    m_sResponse = dsTest.sendCmd(finalCommand);    
            }
            catch (InvalidRequestException ire)
			{
                /** write to log file */
            	_logger.write( OMALogging.cError, "OMAWebPlugin.sendCmdToDA: InvalidRequestException: " + ire.toString());
            }
		}
        catch (InitializationException ie)
        {
            // A bridge that cannot be initialised is only logged, and the caller gets "".
            _logger.write( OMALogging.cError, "OMAWebPlugin.sendCmdToDA: Initialization Exception" + ie.toString());
        }
        
        return m_sResponse;
	}
	
	/**
	 * This function is a wrapper to sendCmdW that also validates if user is set properly.
	 * @param sBridgeID
	 * @param cmdArr
	 * @return The response from data agent
	 */
	public String sendCmdWToDA( String sBridgeID, String [] cmdArr )
	{
        String m_sResponse = "";
        // Same contract as sendCmdToDA: "" for an unset user or any logged failure.
        if( !isUserSet() )
        {
            _logger.write( OMALogging.cError, "OMAWebPlugin.sendCmdWToDA: user is not set" );
            return m_sResponse;
        }
        
        int iTemp = 0;

        try
		{
            IOMADataBridge dsTest = DataBridgeBroker.getInstance().getDataBridge(sBridgeID);
            // Same layout as sendCmdToDA, with the rights and info appended after the commands.
            String[] finalCommand = new String[ cmdArr.length + 2 ];
            /**
             * Copy the commands and append the user's rights and info.
             */
            while( iTemp < cmdArr.length )
            {
                finalCommand[iTemp] = cmdArr[iTemp];
                iTemp++;
            }
            finalCommand[iTemp] = "omausrmask="+m_sUserRights;
            finalCommand[iTemp+1] = "omausrinfo="+m_sUserInfo;

            try
            {
                m_sResponse = dsTest.sendCmdW(finalCommand);    
            }
            catch (InvalidRequestException ire)
			{
                /** write to log file */
                    _logger.write( OMALogging.cError, "OMAWebPlugin.sendCmdWToDA: InvalidRequestException: " + ire.toString());
            }
		}
        catch (InitializationException ie)
        {
            _logger.write( OMALogging.cError, "OMAWebPlugin.sendCmdWToDA: Initialization Exception" + ie.toString());
        }
        return m_sResponse;
	}	

	/**
	 * This function calls the OMACSUtil.getXSLDocPath function.
	 * @param sOMAComponent
	 * @param sProgram
	 * @param sXSL
	 */
	protected String getXSLDocPath( String sOMAComponent, String sProgram,
								String sXSL)
	{
		return _ocsu.getXSLDocPath(locale, sOMAComponent,
								   sProgram, sXSL);
	}

	/**
	 * getXSLDocPath with the component, program and XSL name in one array.
	 */
	protected String getXSLDocPath(String[] sPathElements)
	{
		return getXSLDocPath(sPathElements[0], sPathElements[1], sPathElements[2]);
	}

	// end OMAWebPlugin class
}
