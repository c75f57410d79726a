/*
 * Rejects file-handler requests whose parameters fail the per-servlet regular expressions in
 * SecurityTypeDefs. Every parameter except vid is checked, and a single failure logs a security
 * violation, invalidates any existing session and answers HTTP 400 instead of forwarding. Requests
 * to other URIs, and file-handler requests that pass, continue down the chain.
 */
package security.web;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * PathManipulationFilter, prevents path manipulation attacks on the file handler servlets
 * by validating the request parameters against the settings in SecurityTypeDefs.
 */
public class PathManipulationFilter implements Filter {

	@Override
	public void init(final FilterConfig filterConfig) throws ServletException {
		
	}
	
	@Override
	public void destroy() {
		
	}

	@Override
	public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse,
			final FilterChain filterChain) throws IOException, ServletException {
		HttpServletRequest request =(HttpServletRequest)servletRequest;
		Enumeration<String> params = request.getParameterNames();
		boolean isPathManipulationFound = false;
		String paramName = null;
		String uri = request.getRequestURI(); 
		
		//log
		OMALogging.getInstance().write(OMALogging.cDebug, "PathManipulationFiler:doFilter - start.");
		
		// URIs that are not file handlers skip validation entirely.
		if (!SecurityTypeDefs.isFileHandlerRequest(uri))
		{
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
				
		// check the request parameters for path manipulation attempts
		while (params.hasMoreElements())
		{
			paramName = params.nextElement();
			String paramVal = servletRequest.getParameter(paramName).toString();
			// This filter does not validate vid values.
			if (paramName.equals("vid"))
			{
				continue;
			}
			
			if (SecurityTypeDefs.isValidFileHandlerRequest(uri, paramName, paramVal) == false)
			{
				isPathManipulationFound = true;
			}
		}

		// check for path manipulation --> request invalidate pattern
		if (isPathManipulationFound)
		{
			try {
					//log
					OMALogging.getInstance().write(OMALogging.cDebug, "PathManipulationFiler:doFilter - " +
						"Found Malicious Path Manipulation or traversal in the request parameter");
					
					// response
					HttpServletResponse res = (HttpServletResponse) servletResponse;
					OMALogging.getInstance().write(OMALogging.cError, "PathManipulationFilter.doFilter: Found " +
							"Malicious Path Manipulation or traversal in the request parameter - ");
					// getSession(false) avoids creating a session just to invalidate it, and with
					// no session only the 400 is sent.
					if (request.getSession(false) != null)
					{
						OMACSUtil.getInstance().logSecurityViolation(request);
						request.getSession().invalidate();
					}
					res.sendError(HttpServletResponse.SC_BAD_REQUEST, "Path Manipulation attack is found." +
							" Invalidating the session!.");
				}
					catch (Exception e)
					{
						// Errors while logging or sending the error are only printed, and the
						// chain is not continued in either case.
						e.printStackTrace();
					}
			
		}
		else
		{
			// The chain runs only when no parameter was flagged, and the end log below runs on
			// both paths.
			filterChain.doFilter(servletRequest, servletResponse);
		}
		//log
		OMALogging.getInstance().write(OMALogging.cDebug, "PathManipulationFiler:doFilter - end.");
	}
}
