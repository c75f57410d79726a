package security.invocation;

/**
 * Exception thrown by URLInvoker: carries the HTTP error code of the failed call
 *   (0 unknown host, -1 connection failure, otherwise the HTTP status)
 */
public class URLInvokerException extends Exception
{
    public URLInvokerException(int p_nErrorCode)
    {
        super("URLInvoker error " + p_nErrorCode);
        m_nErrorCode = p_nErrorCode;
    }

    public int getErrorCode()
    {
        return (m_nErrorCode);
    }

    private int m_nErrorCode;
}
