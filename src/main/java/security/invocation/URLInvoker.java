package security.invocation;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.SSLSocketFactory;


/**
 * This class provides the functionality for doing an HTTP call to the server
 *   The call can be done through a proxy server also
 */
public class URLInvoker
{
    /**
     * Constructor with neither credentials nor URL
     */
    public URLInvoker()
    {
    }

    /**
     * Constructor with just the credentials with no URL to be called.
     * This is for the case where the Invoker will be connecting to several URLs during 
     *   it's lifetime
     *   
     * @param p_Cred Credentials to be presented to the host
     */
    public URLInvoker(URLCredentials  p_Cred)
    {
        m_Cred = p_Cred;
    }
    
    /**
     * Constructor with just the URL 
     * This is the case when there is no authentication needed for accessing the URL
     * 
     * @param p_Url URL of the Server being invoked                                  
     */
    public URLInvoker(String          p_Url)
    {
        m_Url = p_Url;
    }

    /**
     * Constructor for URLInvoker
     *   
     * @param p_Cred Credentials that will be presented to the host for making the request
     * @param p_Url URL of the Server being invoked
     */
    public URLInvoker(URLCredentials p_Cred,
                      String         p_Url)
    {
        m_Cred  = p_Cred;
        m_Url   = p_Url;
    }
    
    /**
     * Method to return the response from a query to the server identified by the URL
     * 
     * @return String Response from the server
     * @throws URLInvokerException Exception if there is a failure during the request
     */
    public String getResponse()
        throws URLInvokerException
    {
        InputStream     is          = null;
        URLConnection   urlConnection;
        ByteArrayOutputStream bos   = new ByteArrayOutputStream();
        int             nBytesRead  = 0;
        byte[]          byData      = new byte[1024];
        String          sResponse   = ""; 
       
        urlConnection = connect();
        
        try
        {    
        	m_nResponseCode = ((HttpURLConnection) urlConnection).getResponseCode();
        	
        	if (m_nResponseCode > 399)
        		throw new URLInvokerException(m_nResponseCode);
        	
            is = urlConnection.getInputStream();
                        
            while (nBytesRead != -1)
            {
                nBytesRead = is.read(byData);
                
                if (nBytesRead > 0)
                {
                    bos.write(byData, 0, nBytesRead);
                }
            }
            
            sResponse = new String(bos.toByteArray());
            return (sResponse);
        }
        catch(UnknownHostException ex)
        {
            throw new URLInvokerException(0);
        }
        catch(FileNotFoundException ex)
        {
            throw new URLInvokerException(404);
        }
        catch(IOException ex)
        {
            throw new URLInvokerException(-1);
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch(IOException ex)
                {
                }
            }
            ((HttpURLConnection) urlConnection).disconnect();
        }
    }
    
    /**
     * Method to return the HTTP Response Code of the last getResponse() call.
     * 
     * @return int Response Code, -1 if no response code was received yet
     */
    public int getResponseCode()
    {
    	return (m_nResponseCode);
    }
    
    /**
     * This method opens and configures the connection to the URL. It throws the
     *   exception if the connection could not be set up
     *   
     * @return URLConnection Connection to the URL
     * @throws URLInvokerException Exception wrapping the error from the connect
     */
    public URLConnection connect()
        throws URLInvokerException
    {
        URL                 url             = null;
        URLConnection       connection      = null; 
       
        try
        {
            setSSLProperties();
            url = new URL( m_Url );
            
            if (url.getProtocol().equalsIgnoreCase("https"))
            {
    			//  Create an SSL Context to be used during initialisation of the Socket Factory
            	
            	SSLContext          sslContext	= null;
    			SSLSocketFactory    factory 	= null;

            	TrustManager []     trustAllCerts = new TrustManager[1];
            	
            	trustAllCerts[0] = new OMSAX509TrustManager(m_validator);

    			sslContext = SSLContext.getInstance("TLS");
    			sslContext.init(null, trustAllCerts, new SecureRandom());
    			
            	factory = sslContext.getSocketFactory();

                connection = url.openConnection();
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
                ((HttpsURLConnection) connection).setHostnameVerifier(new OMSAHostnameVerifier());
            }
            else                        
                connection = (HttpURLConnection)url.openConnection();
            
            if (m_Cred != null && m_Cred.isProxyEnabled())
            {
                setProxyProperties();
                setProxyCreds(connection);
            }
            
            if (m_Cred != null && m_Cred.isBasicAuthEnabled())
                setBasicAuthCreds(connection);

            connection.setUseCaches(false);
            
            return (connection);
        }
        catch(UnknownHostException ex)
        {
            throw new URLInvokerException(0);
        }
        catch(FileNotFoundException ex)
        {
            throw new URLInvokerException(404);
        }
        catch(MalformedURLException ex)
        {
            throw new URLInvokerException(400);
        }
        catch(IOException ex)
        {
            throw new URLInvokerException(-1);
        }
        catch(NoSuchAlgorithmException ex)
        {
            throw new URLInvokerException(-1);
        }
        catch(KeyManagementException ex)
        {
            throw new URLInvokerException(-1);
        }
        catch(Exception ex)
        {
            throw new URLInvokerException(-1);
        }
    }

	/**
	 * @param p_validator the m_validator to set
	 */
	public void setCertificateValidator(OMSACertificateValidator p_validator) {
		this.m_validator = p_validator;
	}

	/**
     * Method to set the proxy credentials as defined by the Credential information
     * 
     * @param p_Connection Connection through which the server interaction needs to be done
     * @throws IOException Exception in the IO dealing of sockets.
     */
    private void setProxyCreds(URLConnection    p_Connection)
        throws IOException
    {
        String           sEncodedBytes;
        String           sUserNamePassword;
        String           sCredString;
        
        sUserNamePassword   = m_Cred.getProxyUserName() + ":" + m_Cred.getProxyPassword();
        sEncodedBytes       = java.util.Base64.getEncoder().encodeToString(sUserNamePassword.getBytes());
        sCredString         = "Basic " + sEncodedBytes.toString();
        p_Connection.setRequestProperty("Proxy-Authorization", sCredString);
    }
    
    /**
     * Method to set the basic authentication scheme based on the credential information
     * 
     * @param p_Connection Connection through which the server interaction needs to be done
     * @throws IOException Exception in the IO dealing of sockets.
     */
    private void setBasicAuthCreds(URLConnection    p_Connection)
        throws IOException
    {
        String           sEncodedBytes;
        String           sUserNamePassword;
        String           sCredString;
        
        sUserNamePassword   = m_Cred.getUserName() + ":" + m_Cred.getPassword();
        sEncodedBytes       = java.util.Base64.getEncoder().encodeToString(sUserNamePassword.getBytes());
        sCredString         = "Basic " + sEncodedBytes.toString();
        p_Connection.setRequestProperty("Authorization", sCredString);
    }    
    
    /**
     * Method to set the system properties for proxy server usage
     * 
     * @throws IOException Exception in the IO dealing with sockets.
     */
    private void setProxyProperties()
        throws IOException
    {   
        System.setProperty("proxySet","true");
        System.setProperty("proxyHost", m_Cred.getProxyHost());
        System.setProperty("proxyPort",String.valueOf(m_Cred.getProxyPort()));        
    }
    
    /**
     * Method to set the SSL properties for the HTTP Call 
     * 
     * @throws Exception Setting class through reflection
     */
    private void setSSLProperties()
    	throws Exception
    {
        System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
    }

    private URLCredentials      m_Cred              = null;     /** Credentials for the URL Invoker */
    private String              m_Url;                          /** URL to which connection is to be made */
    private int                 m_nResponseCode		= -1;		/** HTTP response for last request */
    private OMSACertificateValidator m_validator	= null;

// Testing methods

    /**
     * Unit test for URLInvoker
     * 
     * @param p_sArgs Command line values for connecting to the server and doing a query to it
     */
    public static void unitTest(String[] p_sArgs)
    {
        if (p_sArgs.length < 3)
        {
            System.out.println("URLInvoker.unitTest: Usage com.selnenia.oma.common.invocation.URLInvoker url user-name password");
            return;
        }
        
        URLCredentials  urlCred = new URLCredentials(p_sArgs[1],p_sArgs[2]);
        
        urlCred.setProxyEnabled(false);
        
        urlCred.setProxyHost("proxy.example");
        urlCred.setProxyPort(80);

        URLInvoker invoker = new URLInvoker(urlCred, p_sArgs[0]);
        
        try
        {
            System.out.println("URLInvoker.main: " + invoker.getResponse());
            System.out.println("URLInvoker.main: " + invoker.getResponseCode());
        }
        catch(URLInvokerException ex)
        {
            System.out.println("URLInvoker.main: HTTP error " + ex.getErrorCode());
        }
    }
}
