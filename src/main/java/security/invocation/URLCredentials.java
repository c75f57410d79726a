package security.invocation;

/**
 * This class provides the credentials needed to make the HTTP call to the OMSA server. This 
 *  class can be extended to support proxy credentials. Authentication is done by OMSA server
 *  using basic authentication. Users credentials are sent during the HTTP call using Base64
 *  encoding thus this class needs to support this using the proxy support if the class is
 *  present in the system
 */
public class URLCredentials
{
    /**
     * Constructor for URL Credentials
     * 
     * @param p_sUserName User name for authenticating
     * @param p_sPassword Password for authenticating
     */
    URLCredentials(String   p_sUserName,
                   String   p_sPassword)
    {
        m_sUserName = p_sUserName;
        m_sPassword = p_sPassword;
    }
    
    /**
     * This constructor is to be used if authenticated proxy support is needed
     * 
     * @param p_sUserName User name for authenticating
     * @param p_sPassword Password for authenticating
     * @param p_sProxyHost Name of the proxy to be used
     * @param p_nProxyPort Port on the proxy to be used
     * @param p_sProxyUserName Name of the user authenticating with the proxy
     * @param p_sProxyPassword Password of the proxy
     */
    URLCredentials(String   p_sUserName,
                   String   p_sPassword,
                   String   p_sProxyHost,
                   int      p_nProxyPort,
                   String   p_sProxyUserName,
                   String   p_sProxyPassword)
    {
        m_sUserName         = p_sUserName;
        m_sPassword         = p_sPassword;
        m_sProxyHost        = p_sProxyHost;
        m_nProxyPort        = p_nProxyPort;
        m_sProxyUserName    = p_sProxyUserName;
        m_sProxyPassword    = p_sProxyPassword;
        m_bIsProxy          = true;
    }
    
    /**
     * Getter method to return the user's name with the OMSA server
     *   
     * @return String Username of the user used with the OMSA server
     */
    public String getUserName()
    {
        return m_sUserName;
    }
    
    /**
     * Setter method for username
     * 
     * @param p_sUserName User name to set with the class    
     */
    public void setUserName(String p_sUserName)
    {
        m_sUserName = p_sUserName;
    }

    /**
     * Method to return the password that would be used to authenticate the user
     * @return String Password used for authenticating the user
     */
    public String getPassword()
    {
        return m_sPassword;
    }
    
    /**
     * Setter method for the password 
     * 
     * @param p_sPassword Password to set with the class    
     */
    public void setPassword(String p_sPassword)
    {
        m_sPassword = p_sPassword;
    }
    
    /**
     * Method to return if the proxy is enabled when making a call
     * 
     * @return boolean Returns true if the flag is set
     */
    public boolean isProxyEnabled()
    {
        return m_bIsProxy;
    }

    /**
     * Setter method for enabling proxy support during HTTP call
     * 
     * @param p_bIsProxy True is the proxy support is to be used. False otherwise
     */
    public void setProxyEnabled(boolean p_bIsProxy)
    {
        m_bIsProxy = p_bIsProxy;
    }
    
    /**
     * Getter function for returning the authentication method type
     * @return boolean True if basic authentication is used
     */
    public boolean isBasicAuthEnabled()
    {
        return m_bIsBasicAuthEnabled;
    }    

    /**
     * Setter function for setting the authentication scheme
     * @param p_bIsBasicAuthEnabled True if basic authentication is used. 
     */
    public void setBasicAuthEnabled(boolean p_bIsBasicAuthEnabled)
    {
        m_bIsBasicAuthEnabled = p_bIsBasicAuthEnabled;
    }

    /**
     * Getter function to return proxy host name
     * 
     * @return String Proxy host name to be used for HTTP call
     */
    public String getProxyHost()
    {
        return m_sProxyHost;
    }
    
    /**
     * Setter function to set the proxy host name
     * 
     * @param p_strProxyHost Proxy host name
     */
    public void setProxyHost(String p_strProxyHost)
    {
        m_sProxyHost = p_strProxyHost;
    }
    
    /**
     * Getter function to return proxy host port 
     * 
     * @return int Proxy host port to be used for HTTP call
     */
    public int getProxyPort()
    {
        return m_nProxyPort;
    }
    
    /**
     * Setter function to set the proxy host port
     * 
     * @param p_nProxyPort Proxy host port
     */
    public void setProxyPort(int p_nProxyPort)
    {
        m_nProxyPort = p_nProxyPort;
    }

    /**
     * Getter function to return proxy host username  
     * 
     * @return String Proxy host username to be used for HTTP call
     */
    public String getProxyUserName()
    {
        return m_sProxyUserName;
    }

    /**
     * Setter function to set the proxy host username
     * 
     * @param p_strProxyUserName Proxy host username
     */
    public void setProxyUserName(String p_strProxyUserName)
    {
        m_sProxyUserName = p_strProxyUserName;
    }

    /**
     * Getter function to return proxy host password  
     * 
     * @return String Proxy host password used for HTTP call
     */
    public String getProxyPassword()
    {
        return m_sProxyPassword;
    }
    
    /**
     * Setter function to set the proxy host password
     * 
     * @param p_strProxyPassword This is the password for the proxy host
     */
    public void setProxyPassword(String p_strProxyPassword)
    {
        m_sProxyPassword = p_strProxyPassword;
    }
    
// Data Members
    private String  m_sUserName;            /** User Name stored */
    private String  m_sPassword;            /** Password stored */
    private boolean m_bIsProxy;             /** Flag for storing if proxy support is used */
    private String  m_sProxyHost;           /** Name of the proxy host to be used */
    private int     m_nProxyPort;           /** Port of the proxy host */
    private String  m_sProxyUserName;       /** Proxy Host login name */
    private String  m_sProxyPassword;       /** Proxy Host login password */
    private boolean m_bIsBasicAuthEnabled;  /** Flag to store if the authentication type is basic auth */
}
