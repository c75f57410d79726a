/*
 * Blocks requests that XSSUtil.isValidRequest rejects, except file-handler URIs, which skip the
 * check and are forwarded. A rejected request under /help gets an empty 204 reply and its session
 * is left alone. Any other rejected request logs a security violation, invalidates an existing
 * session and gets HTTP 400, while valid requests continue down the chain.
 */
package security.web;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XSSFilter implements Filter {

	@Override
	public void init(final FilterConfig filterConfig) throws ServletException {
		
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse,
			final FilterChain filterChain)
			throws IOException, ServletException {
		
		OMALogging.getInstance().write(OMALogging.cDebug, "XSSFilter:doFilter - start");
		
		// get request uri
		String uri = ((HttpServletRequest)servletRequest).getRequestURI();
		
		OMALogging.getInstance().write(OMALogging.cDebug, "XSSFilter:doFilter - URI: " + uri);
		
		// bypass this filter for file servlets.
		if (SecurityTypeDefs.isFileHandlerRequest(uri))
		{
			// File-handler URIs are forwarded without the character check, so this filter does not
			// screen their parameters.
			OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "XSSFilter:doFilter - " +
					"The request is for FileHandler; XSS validation is ignored for URI:" + uri);
			
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		
		// isvalid
		if (!XSSUtil.isValidRequest(servletRequest))
		{
    		// avoid 400 http error for help files if the request contains
    		// blacklisted characters; return an empty response instead.
    		if (uri.startsWith("/help"))
    		{
    			// Sending 204 keeps help pages from showing an error page, while the chain is
    			// still not run.
    			OMALogging.getInstance().write(OMALogging.cDebug, "Found malicious characters in the Http request, " +
    					"returning empty response..");
    			((HttpServletResponse)servletResponse).sendError(HttpServletResponse.SC_NO_CONTENT);
    		}
    		else
    		{
    			OMALogging.getInstance().write(OMALogging.cDebug, "Found malicious characters in the Http request, " +
    					"invalidating the session!");
    			HttpServletResponse res = (HttpServletResponse) servletResponse;
    			HttpServletRequest req = (HttpServletRequest)servletRequest;
    			// getSession(false) avoids creating a session just to invalidate it, and with no
    			// session only the 400 is sent.
    			if (req.getSession(false) != null)
    			{
    				OMACSUtil.getInstance().logSecurityViolation(req);
    				req.getSession().invalidate();
    			}
    			
    			res.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid Character(s) found in the web service request." +
    					" Invalidating the session!.");
    		}
		}
		else
		{
			// pass the control
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
	}
}
