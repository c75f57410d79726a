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
 * This is the abstract base class for the web plugins.
 */

public abstract class OMAWebPlugin implements IOMAWebPlugin
{
    /**
     * Shared singletons; every plugin instance uses the same utility and logger.
     */
    protected OMACSUtil     _ocsu = OMACSUtil.getInstance();
    protected OMALogging    _logger = OMALogging.getInstance();
    protected String        m_sUserRights;
    protected String        m_sUserInfo;
    /**
     * Defaults to English until setLocale is called; the value drives which localized XSL folder
     * getXSLDocPath resolves.
     */
    protected Locale        locale = Locale.ENGLISH;
    protected String        m_sCurrentProgram;


    public OMAWebPlugin()
    {
        super();
    }

    /* (non-Javadoc)
     * @see com.selnenia.oma.webplugins.IOMAWebPlugin#setWebPlugin()
     */
    public void setWebPlugin() 
    {
        // do nothing;
    }
    
    /**
     * Sets the locale for the web plugin
     * @param <b>aLocale</b> the locale
     * @see com.selnenia.oma.webplugins.IOMAWebPlugin#setLocale(java.util.Locale)
     */
    public void setLocale(Locale aLocale)
    {
        locale = aLocale;
    }
    
    /**
     * Sets the current program for the web plugin
     * @param <b>sCurrentAppName</b> the name of the current application.
     * @see com.selnenia.oma.webplugins.IOMAWebPlugin#setCurrentProgram(java.lang.String)
     */
    public void setCurrentProgram(String sCurrentAppName)
    {
        m_sCurrentProgram = sCurrentAppName;
    }
    
    /**
     * Gets the current program for the web plugin
     * @see com.selnenia.oma.webplugins.IOMAWebPlugin#getCurrentProgram()
     */
    public String getCurrentProgram()
    {
        return m_sCurrentProgram;
    }
    
    /**
     * Sets user rights bit mask for the plugin.
     * @param <b>sUserRightsBitMask</b> user rights bit mask.
     */
    public void setUserRights(String sUserRightsBitMask)
    {
        m_sUserRights = sUserRightsBitMask;
    }
    
    /**
     * This is the function that will be called to get
     * the path to the help file which has the help topic
     * that will be appropriate when the user requests help.
     * @param request The current Servlet Request
     * @return the help context path
     */
    public String getHelpContextName(HttpServletRequest request)
    {
        // Null means no help context; subclasses override to supply one.
        return (null);
    }
    
    /**
     * This is the function that will be called to get the XSL to transform
     * the data that is passed to this web plugin.
     * @param request  The current Servlet Request
     * @return the XSL path
     */    
    public String getXSLPath(HttpServletRequest request)
    {
        // Default of null; a data area plugin whose no-argument getXSLPath is also null ends up
        // with no stylesheet loader.
        return (null);
    }
    
    /**
     * @return an array of strings that have paths to any additional xsl required.
     * This function returns null if such an additional xsl file is not required.
     */    
    public String[] getAuxStylesheeets()
    {
        return null;
    }    
    
    /**
     * This returns the name of the application/plugin.
     * The name is the package segment directly before ".webplugins"
     * in the plugin's class name.
     * @return the application name, or null if the class is not in a ".webplugins" package
     */
    public String getApplicationName()
    {
        String sObject = null;
        int i=0;
        String className = getClass().getName();
        // The last ".webplugins" is used, so for "a.b.oma.webplugins.X" the result is "oma".
        int dotIndex = className.lastIndexOf(".webplugins");
        
        // Index 0 means the class name begins with ".webplugins", leaving no segment before it.
        if( ( dotIndex == 0 ) || (dotIndex == -1) )
        {
            return null;
        }
        else
        {
            String strippedName = className.substring(0, dotIndex);
            int nextDotIndex = strippedName.lastIndexOf( ".");
            if( nextDotIndex == -1)
            {
                return strippedName;
            }
            else
            {
                // substring runs from the character after the last dot up to dotIndex, which
                // equals strippedName's length; e.g. "com.selnenia.oma" gives "oma".
                return strippedName.substring( ++nextDotIndex, dotIndex );
            }
        }
    }

    /**
     * Sets user info for the plugin.
     * @param <b>sUserInfo</b> user info.
     */
    public void setUserInfo(String sUserInfo)
    {
        m_sUserInfo = sUserInfo;
    }


    /**
     * This method is used to check that both userRightsmask and userinfo are set
     * @return true if userright mask and user info are set else return false
     */
    protected boolean isUserSet()
    {
        // Both the rights mask and the user info must be non-null; either one missing blocks data
        // retrieval and DA commands.
        if(m_sUserRights != null && m_sUserInfo != null)
            return true;
        else
            return false;
    }

    /**
     *  This function is to be implemented by specific web plugins.
     * @param <b>request</b> The current HTTP request
     * @return XML document in the form of a string. 
     */
    public abstract String getXMLStringFromWebPlugin(HttpServletRequest request);
    
    /**
     * Returns the XML document (in the form of a string) corresponding to pertinent
     * data from the plugin. The top level callers will pass this string into an XSL
     * transformation. The XSL file to use  for this transformation will be obtained from the 
     * {@link #getXSLPath} call.
     * @param <b>request</b> The current HTTP request
     * @return An XML document (as a string) representing data from the plug in. Null indicates error.
     */
    public String getXMLString(HttpServletRequest request)
    {
        // Without user data, null is returned and the plugin is never asked for its XML.
        if(isUserSet() == false)
        {
            _logger.write(9,"OMAWebPlugin.getXMLString user is not set");
            return null;
        }
        String pluginDataStringInXML = getXMLStringFromWebPlugin( request );
        _logger.write(1,"OMAWebPlugin.getXMLString: "+ pluginDataStringInXML);
        return pluginDataStringInXML;
    }
    
    /**
     * This function is used to send command to DA and receive response from DA
     * @param sDataBridgeName  Data bridge name
     * @param sSensorCmd       Commands
     * @return                 command output from DA
     */
    public String sendCmdToDA(String sDataBridgeName, String[] sSensorCmd)
    {
        if(isUserSet() == false)
        {
            _logger.write(1,"OMAWebPlugin.sendCmdToDA user is not set");
            return null;
        }
        int i = 0;
        String sData = "";
        try
        {
            IOMADataBridge sensorbridge = DataBridgeBroker.getInstance().getDataBridge( sDataBridgeName );
            // Two extra slots carry the caller's rights and identity, always appended after the
            // given commands in this order.
            String[] m_sCmdArr = new String[sSensorCmd.length+2];
            for(i=0; i < sSensorCmd.length; i++)
            {
                m_sCmdArr[i] = sSensorCmd[i];
            }
            // After the copy loop i equals sSensorCmd.length, the first free slot.
            m_sCmdArr[i]=  "omausrmask=" + m_sUserRights;
            m_sCmdArr[i+1]=  "omausrinfo=" + m_sUserInfo;


            try
            {
                String sSensorOut =  sensorbridge.sendCmd(m_sCmdArr);
                sData += sSensorOut;
            }
            catch( InvalidRequestException irex)
            {
                // An invalid request or an initialization failure is logged only; the caller gets
                // an empty string, not null.
                _logger.write(1, "OMAWebPlugin.sendCmdToDA: InvalidRequestException: "+ irex.toString());
            }            
        }
        catch (InitializationException e)
        {
            _logger.write(1, "OMAWebPlugin.sendCmdToDA: Initialization Exception" +  e.toString());
        }
        return ( sData);
    }
    
    /**
     * Constructs and returns the complete path to the XSL style sheet.
     * @param sApplicationName
     * @param sRelativeFolderToXSL
     * @param sFileName
     * @return The complete path to the XSL file.
     */
    protected String getXSLDocPath(String sApplicationName, String sRelativeFolderToXSL, String sFileName)
    {
        return _ocsu.getXSLDocPath(locale, sApplicationName, sRelativeFolderToXSL, sFileName);
    }    
}
