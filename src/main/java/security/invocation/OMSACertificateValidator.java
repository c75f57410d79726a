package security.invocation;

import java.security.cert.X509Certificate;

/**
 * Validator of the certificate chain a server presents to URLInvoker
 */
public interface OMSACertificateValidator
{
    boolean accept(X509Certificate[] p_chain);
}
