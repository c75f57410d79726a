package security.invocation;

import com.selnenia.oma.common.OMALogging;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides the abstraction for making calls to the OMSA server. It makes the HTTP call
 *   using the OMSA call features
 */
public class OMSAInvocation
{
    /**
     * Constructor for OMSAInvocation
     * 
     * @param p_sServerName Name of the OMSA server to make the call
     * @param p_nPort Port on the server to which the call will be made
     * @param p_callCredentials Credentials needed to make the call
     */
    public OMSAInvocation  (String             p_sServerName,
                            int                p_nPort,
                            URLCredentials     p_callCredentials)
    {
        m_sServerName       = p_sServerName;
        m_nPort             = p_nPort;
        m_callCredentials   = p_callCredentials;
    }
    
    /**
     * Setter method to populate the plugin to which call is to be made
     * 
     * @param p_sPlugin Plugin name to which the call is to be made
     */
    public void setPlugin(String p_sPlugin)
    {
        m_sPlugin = p_sPlugin;
    }
    
    /**
     * Method to add parameters to the call
     * 
     * @param p_sKey Key for the parameter to be added
     * @param p_sValue Value to be added for the key
     */
    public void addParameter(String p_sKey, String p_sValue)
    {
        m_htValuePairs.put(p_sKey, p_sValue);
    }
    
    /**
     * This method returns the response to the call to OMSA server query. 
     * 
     * @return String Response from the call to OMSA
     */
    public String getResponse()
    {
        if (m_sPlugin != null && m_sPlugin.length() > 0)
        {
            String sURLString   = "https://" + m_sServerName + ":" + m_nPort + "/servlet/DataArea/?plugin=" + m_sPlugin;
            
            Enumeration enumKeys = m_htValuePairs.keys();
            
            while(enumKeys.hasMoreElements())
            {
                String sKey     = (String) enumKeys.nextElement();
                String sValue   = (String) m_htValuePairs.get(sKey);
                
                sURLString = sURLString + "&" + sKey + "=" + encodeValue(sValue);
            }
            
            sURLString = sURLString + "&user=" + m_callCredentials.getUserName();
            // The password is masked in the logged form of the URL
            String sLoggedURL = sURLString + "&password=********";
            sURLString = sURLString + "&password=" + encodeValue(m_callCredentials.getPassword());
            
            OMALogging.getInstance().write(0x00000009, 
                                           "OMSAInvocation.getResponse: invoking URL " + 
                                           sLoggedURL);
            System.out.println("OMSAInvocation.getResponse: invoking URL " + sLoggedURL);
            
            try
            {
                URLInvoker  urlInvoker;
                
                urlInvoker = new URLInvoker(m_callCredentials, sURLString);
                urlInvoker.setCertificateValidator(m_validator);
                String sResponse= urlInvoker.getResponse();
                m_nReturnCode   = urlInvoker.getResponseCode();
                
                return sResponse;
            }
            catch(URLInvokerException ex)
            {
                System.out.println("OMSAInvocation.getResponse: exception " + ex.toString());
                m_nReturnCode   = -1;
                
                return ("");
            }
        }
        else
            return ("");
    }
    
    private static String encodeValue(String p_sValue)
    {
        try
        {
            return URLEncoder.encode(p_sValue, "UTF-8");
        }
        catch(UnsupportedEncodingException ex)
        {
            return p_sValue;
        }
    }
    
    /**
     * Method to return if the query was successful.
     * 
     * @return int Return code from the query request
     */
    public int getReturnCode()
    {
        return m_nReturnCode;
    }
    
    /**
     * Getter method for the server name to which the call is to be made
     * 
     * @return String Name of the server to which the call is to be made
     */
    public String getServerName()
    {
        return m_sServerName;
    }
    
    /**
     * Setter method for the OMSA server name
     * @param p_sServerName Server Name
     */
    public void setServerName(String p_sServerName)
    {
        m_sServerName = p_sServerName;
    }
    
    /**
     * Getter method for the port on the server to which call is made to 
     * @return int Port on the server to which the call is made
     */
    public int getPort()
    {
        return (m_nPort);
    }
    
    /**
     * Setter method for the port on the server to be used to connect to
     * @param p_nPort Port on the server
     */
    public void setPort(int p_nPort)
    {
        m_nPort = p_nPort;
    }
    
    /**
     * Method to return the credentials used for the call
     * @return URLCredentials Credentials to be used
     */
    public URLCredentials getCredentials()
    {
        return m_callCredentials;
    }
    
    /**
     * Method to set the call credentials that will be used for the call
     * @param p_callCredentials User credentials for the call
     */
    public void setCredentials(URLCredentials p_callCredentials)
    {
        m_callCredentials = p_callCredentials;
    }
    
    /**
     * Setter method for the validator used to check the server certificate
     * 
     * @param p_validator Certificate Validator
     */
    public void setCertificateValidator(OMSACertificateValidator p_validator)
    {
        m_validator = p_validator;
    }
    
// OMSAInvocation Dynamic Data Members    
    
    private Hashtable m_htValuePairs    = new Hashtable();   /** Hashtable containing the value pairs of the parameters */
    private int m_nReturnCode           = -1;  /** Return code allowing callers to know if the call succeeded */
    private OMSACertificateValidator m_validator   = null;
    
// OMSAInvocation Private Data Members
    
    private String             m_sPlugin;           /** Name of the plugin to be called */
    private URLCredentials     m_callCredentials;   /** Credentials to be provided for the call */
    private String             m_sServerName;       /** Name of the server where call is to be made */
    private int                m_nPort;             /** Port on the server to be connected to */
    
// Testing Methods
    
    /**
     * Unit test for OMSAInvocation
     * 
     * @param p_sArgs Command line values for testing the OMSAInvocation
     */
    public static void unitTest(String[] p_sArgs)
    {
        if (p_sArgs.length < 4)
        {
            System.out.println("OMSAInvocation.unitTest: Usage com.selnenia.oma.common.invocation.URLInvoker " +
                               "server-name user-name password omsa-plugin name=value ...");
            
            return;
        }
        
        URLCredentials  callCredentials = new URLCredentials(p_sArgs[1], p_sArgs[2]);
        OMSAInvocation  omsaInvocation;
        
        omsaInvocation  = new OMSAInvocation(p_sArgs[0], Integer.getInteger("omsa.port", 1311).intValue(), callCredentials);
        
        omsaInvocation.setPlugin(p_sArgs[3]);

        for (int i = 4; i < p_sArgs.length; i++)
        {
            int nSepIndex = p_sArgs[i].indexOf('=');
            
            String sName    = p_sArgs[i].substring(0, nSepIndex);
            String sValue   = p_sArgs[i].substring(nSepIndex + 1);
            
            omsaInvocation.addParameter(sName, sValue);
        }
        
        System.out.println("OMSAInvocation.unitTest: " + omsaInvocation.getResponse());
        System.out.println("OMSAInvocation.unitTest: " + omsaInvocation.getReturnCode());
    }
}
