/*
 * Trust manager for the TLS context that URLInvoker.connect builds for https URLs: each server
 * chain is handed to the OMSACertificateValidator given at construction, and client chains are not
 * examined. checkServerTrusted turns a false from isServerTrusted into a CertificateException,
 * which makes the TLS handshake fail.
 */
package security.invocation;

import javax.net.ssl.X509TrustManager;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

class OMSAX509TrustManager implements X509TrustManager
{
    OMSAX509TrustManager    (OMSACertificateValidator   p_validator)
    {
        m_validator = p_validator;
    }
    
    
    public X509Certificate[]    getAcceptedIssuers      ()
    {
        return null;
    }
    
    public void                 checkClientTrusted      (X509Certificate[]      p_acceptedIssuers,
            String                  p_sAuthType)
    {
    }

    public boolean              isClientTrusted         (X509Certificate[]      p_acceptedIssuers)
    {
        return (true);
    }

    public void                 checkServerTrusted      (X509Certificate[]      p_acceptedIssuers,
            String                  p_sAuthType)
    throws CertificateException
    {
        if (!isServerTrusted(p_acceptedIssuers))
            throw new CertificateException("server certificate not accepted");
    }

    /**
     * Server certificates are checked by the validator; without one every certificate is accepted
     */
    public boolean              isServerTrusted         (X509Certificate[]      p_acceptedIssuers)
    {
    	if (m_validator == null)
    		return true;
    	else
    		return (m_validator.accept(p_acceptedIssuers));
    }
    
    /**
     * Holds the validator URLInvoker had when connect ran, so it is null unless
     * setCertificateValidator was called before that; it is read on every server check.
     */
    OMSACertificateValidator    m_validator = null;
}
