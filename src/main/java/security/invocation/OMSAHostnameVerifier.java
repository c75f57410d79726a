package security.invocation;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Host name verifier for URLInvoker: the server certificate is checked by the
 *   OMSACertificateValidator, so any host name is accepted
 */
public class OMSAHostnameVerifier implements HostnameVerifier
{
    public boolean verify(String p_sHostName, SSLSession p_session)
    {
        return (true);
    }
}
