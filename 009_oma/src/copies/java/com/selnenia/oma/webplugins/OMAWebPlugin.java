package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.InvalidResponseException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Basic abstract class for web plug-ins.
 */
public  abstract class  OMAWebPlugin implements IOMAWebPlugin
{

	/**
	 * User rights mask
	 */
	protected String   m_sUserRights = null;
    
    /**
     * User rights mask ignoring OMA roles
     */
    protected String m_sTrueUserRights = null;
	
	/**
	 * User information
	 */
	protected String   m_sUserInfo = null;
	
	/**
	 * variable to Locale 
	 */
	protected Locale locale = null;

	/**
	 * Current program name
	 */
	protected String m_sCurrentProgram = null;

	/**
	 * variable used for OMACSUtil
	 */
	protected OMACSUtil _ocsu = null;
	public void setCurrentRequest(HttpServletRequest request)
    {
        _currentRequest = request;
    }
    public HttpServletRequest  getCurrentRequest()
    {
        return _currentRequest;
    }
	/**
	 * variable used for OMALogging
	 */
	protected OMALogging _logger = null;
	
	/**
	 * variable used for HttpServletRequest
	 */
	protected HttpServletRequest _currentRequest = null;

	/**
	 * Constructs the OMAWebPlugin object and sets the locale
	 */
	public OMAWebPlugin()
	{
            _ocsu = OMACSUtil.getInstance();
            _logger = OMALogging.getInstance();
            locale = Locale.ENGLISH;
	}

	/**
	 * Sets the respective arguments to the locale
	 * @param loc Locale instance
	 */
	public void setLocale(Locale loc )
	{
		locale = loc;
	}
	
	/**
	 * Sets the respective arguments to current program
	 * @param sCurrentProgram String variable
	 */
        @Override
	public void setCurrentProgram( String sCurrentProgram )
	{
		m_sCurrentProgram = sCurrentProgram;
	}
	
	/**
	 * Gets current program
	 */
        @Override
	public String getCurrentProgram()
	{
		return m_sCurrentProgram;
	}
	
	/**
	 * Sets the Web plug-in context.
	 */
	public void setWebPlugin()
	{
		
	}
        
        /**
	 * Sets the user information including rights.
	 * @param rights User rights as a string.
         * @param trueRights User rights ignoring OMA roles as a string.
	 */
	public void setUserRights(String rights, String trueRights)
	{
            this.m_sUserRights = rights;
            this.m_sTrueUserRights = trueRights;
	}
        
        
        /**
	 * Sets the user information including rights.
	 * @param rights User rights as a string.
	 */
	public void setUserRights(String rights)
	{
            setUserRights(rights, "0");
	}
        
	/**
	* Gets the help context name.
	*@returns string helpcontextname.
	*/
	public String getHelpContextName( HttpServletRequest request )
	{
		return null ;
	}
	
        
	/**
	* Gets the path of the XSL document.
	* @returns string XSL document path.
	*/
	public String getXSLPath( HttpServletRequest request )
	{
		return null ;
	}
	
	/*
	 * Override this method to provide stylesheets to be included.
	 */
	public String[] getAuxStylesheeets(){
	    return null;
	}
	
	/**
	 * set application Name
	 * @return String representing application name
	 */
	public String getApplicationName()
	{

		String sPluginName = null;
		String sPackageName = null;
		int iTemp = 0;
		String sApplicationName = null;

		String sClassName=this.getClass().getName();
		iTemp=sClassName.lastIndexOf(".webplugins");
		if(iTemp!=0 && iTemp!=-1)
		{
			sPackageName=sClassName.substring(0,iTemp);  
			iTemp=sPackageName.lastIndexOf(".");
			if(iTemp==-1)
				sApplicationName=sPackageName;
			else
				sApplicationName=sPackageName.substring(iTemp+1);
		}
		else
			return null;
		
		return sApplicationName;
	}
	
	
	
	/**
	 * Sets the user information.
	 * @param sUserInfo String variable
	 */
	public void setUserInfo( String sUserInfo)
	{
		
			this.m_sUserInfo = sUserInfo;
	}

	/**
	 * This method sees whether setUserInfo method is set or not
	 * @returns boolean
	 */
	protected boolean isUserSet() { 
		if( m_sUserRights == null || m_sUserInfo == null)
			return false;
		return true;
	}

	/** 
	 * Provides entry to processing of the request.
	 *@return XML data string produced by the web plug-in for the request.
	 */
	public String getXMLString( HttpServletRequest request)
	{
		String sXmlString = null;
		if( !isUserSet() ) {
			_logger.write(9, "OMAWebPlugin.getXMLString user is not set");
			return sXmlString;
		}

		setCurrentRequest(request);
		sXmlString = getXMLStringFromWebPlugin(request);
		
		_logger.write( 1, "OMAWebPlugin.getXMLString: " + sXmlString );
		setCurrentRequest(null);

		return sXmlString;
	}
    
	/**
	 * Returns XML from data from the Dmmon Agent
	 * @param sCmd string Variable
	 * @param sLookUp string Array
	 */
	public String sendCmdToDA(String sCmd, String[] sLookUp)
	{
	    return sendCmdToDA(sCmd,sLookUp,null);
	}

	/**
	 * Returns XML from data from the Dmmon Agent
	 * @param sCmd string Variable
	 * @param sLookUp string Array
	 * @param obj additional argument, may be null
	 */
	public String sendCmdToDA(String sCmd, String[] sLookUp, Object obj)
	{
		String sXmlString = "";
		
		if( !isUserSet() ) {
			_logger.write(1, "OMAWebPlugin.sendCmdToDA: user is not set");
			return sXmlString;
		}

		boolean bAdditional = false;
		int len = 0;
		try {
				len = sLookUp.length + 3; // add user info, masks for true rights and user ipf rights

		String[] lkups = new String[len];
		for(int t = 0; t < sLookUp.length; t++)
		{
			lkups[t]= sLookUp[t];
		}
		
		int index = sLookUp.length;
		lkups[index] = "omausrmask=" + m_sUserRights;
		lkups[index+1] = "omausrinfo=" + m_sUserInfo;
                lkups[index + 2] = "omausrtruemask=" + m_sTrueUserRights;

		try 
		{
		    if(obj != null)
		        sXmlString = OMAWPUtil.sendCmdtoDA(getCurrentRequest(),sCmd,lkups,obj);
		    else
		        sXmlString = OMAWPUtil.sendCmdtoDA(getCurrentRequest(),sCmd,lkups);
		}
		catch (InvalidRequestException e1) 
		{
			_logger.write(1, "OMAWebPlugin.sendCmdToDA: InvalidRequestException: " + e1.toString());
		}
		catch ( InvalidResponseException invResErr)
		{
			_logger.write(1, "OMAWebPlugin.sendCmdToDA: InvalidResponseException: " + invResErr.toString());
			sXmlString = invResErr.getMessage();
		}
		}
		catch(Exception e) {
			_logger.write(1, "OMAWebPlugin.sendCmdToDA: Initialization Exception" + e.toString());
		}
		
		return sXmlString;
	}

	/**
	 * Returns XML data from the Dmmon Agent using OMAWPUtil.sendCmdWToDA
	 * @param sCmd string Variable
	 * @param sLookUp string Array
	 */
    public String sendCmdWToDA(String sCmd, String[] sLookUp)
	{
		String sXmlString = "";
		
		if( !isUserSet() ) {
			_logger.write(1, "OMAWebPlugin.sendCmdWToDA: user is not set");
			return sXmlString;
		}

		boolean bAdditional = false;
		int len = 0;
		try {
				len = sLookUp.length + 3; // add user info, masks for true rights and user ipf rights

		String[] lkups = new String[len];
		for(int t = 0; t < sLookUp.length; t++)
		{
			lkups[t]= sLookUp[t];
		}
		
		int index = sLookUp.length;
		lkups[index] = "omausrmask=" + m_sUserRights;
		lkups[index+1] = "omausrinfo=" + m_sUserInfo;
                lkups[index + 2] = "omausrtruemask=" + m_sTrueUserRights;

		try 
		{
		    sXmlString = OMAWPUtil.sendCmdWToDA(getCurrentRequest(),sCmd,lkups);
		}
		catch (InvalidRequestException e1) 
		{
			_logger.write(1, "OMAWebPlugin.sendCmdWToDA: InvalidRequestException: " + e1.toString());
		}
		catch ( InvalidResponseException invResErr)
		{
			_logger.write(1, "OMAWebPlugin.sendCmdToDA: InvalidResponseException: " + invResErr.toString());
			sXmlString = invResErr.getMessage();
		}
		}
		catch(Exception e) {
			_logger.write(1, "OMAWebPlugin.sendCmdWToDA: Initialization Exception" + e.toString());
		}
		
		return sXmlString;
	}

	/**
	 * Forms the path for the XSL document given docname, folder name and extension
	 * @param sFolderName String variable
	 * @param sDocName String variable
	 * @param sExtension String variable
	 */
	protected String getXSLDocPath ( String sFolderName, String sDocName, String sExtension )
	{
		return _ocsu.getXSLDocPath( locale, sFolderName, sDocName, sExtension);
	}
	
	/**
	 * Returns the browser locale for the user
	 */
	protected Locale getBrowserLocale()
	{
		return locale;
	}

	/** 
	 * To be implemented by subclass 
	 * Process the request and returns a string contains web plugin
	 * specfic information.
	 */
	public abstract String getXMLStringFromWebPlugin( HttpServletRequest request);

}
