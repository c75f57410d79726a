/*
 * Gates file-handler requests by session rights. A URI that SecurityTypeDefs recognises as a file
 * handler is forwarded only when the session's UserTrueRights or UserRights attribute passes the
 * matching OMAWPUtil check. Even then, the request is refused when the manageDWS attribute is not
 * true and the URI names UploadCertServlet. Refusals are logged at error level and answered with
 * HTTP 403, and every other URI passes straight down the chain.
 */
package security.web;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AccessControlFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		// Both casts assume an HTTP container, so a non-HTTP request would throw
		// ClassCastException here.
		HttpServletRequest request =(HttpServletRequest)servletRequest;
		HttpServletResponse res = (HttpServletResponse) servletResponse;
		String uri = request.getRequestURI();
		// only for FileHandlers
		if (SecurityTypeDefs.isFileHandlerRequest(uri))
		{
			
			// administrators and power users are allowed, subject to the remote connection restrictions
			if (isAdminRole(servletRequest) || isPowerUser(servletRequest))
			{
				// check whether the request is for a restricted resource if remote connection mode.
				if (!isRemoteConnectionMode(uri, getSessionAttribValue(servletRequest,
							"manageDWS")))
				{
					//log
					OMALogging.getInstance().write(OMALogging.cError, "AccessControlFilter:doFilter: "
							+ "Accessing resource: " + uri + " is forbidden in remote connection scenario.");
					//response
					res.sendError(HttpServletResponse.SC_FORBIDDEN, "Accessing resource:" + uri + " is " +
																	"forbidden in remote connection scenario.");
					// sendError commits the response, and returning here keeps the chain from
					// running. isRemoteConnectionMode gave false because manageDWS was not true
					// and the URI contains UploadCertServlet.
					return;
				}
				
				// Only an admin or power user whose URI passed the remote-connection check reaches
				// this line.
				filterChain.doFilter(servletRequest, servletResponse);
				return;
			}
			
			// else, reject the request
			//log
			OMALogging.getInstance().write(OMALogging.cError, "AccessControlFilter:doFilter: "
					+ "Accessing resource: " + uri + " is forbidden.");
			//response
			res.sendError(HttpServletResponse.SC_FORBIDDEN, "Accessing resource:" + uri + " is forbidden.");
			// A session whose rights attributes pass neither check ends here with 403, and the
			// chain is not run.
			return;
		}
		
		// This filter does not check URIs that are not file handlers.
		filterChain.doFilter(servletRequest, servletResponse);
	}
	
	// checks whether the connection type is single or full management mode.
	private boolean isRemoteConnectionMode(final String uri, final String isDWS)
	{
		// Starts by allowing the URI, and only a match below turns it to false, which the caller
		// treats as forbidden.
		boolean retValue = true;
		boolean dwsMode = false;
		// getSessionAttribValue gives an empty string when the attribute is absent, which leaves
		// dwsMode false, the same as any text other than true.
		if (StringUtil.trim(isDWS).length() > 0)
		{
			// parseBoolean is true only for "true" in any case: "TRUE" gives true, while "yes"
			// gives false.
			dwsMode = Boolean.parseBoolean(isDWS);
		}
		
		OMALogging.getInstance().write(OMALogging.cDebug, "AccessControlFilter:doFilter - isRemoteConnectionMode: " +
						"isDWS:" + dwsMode);
		
		if(!dwsMode)
		{
			OMALogging.getInstance().write(OMALogging.cDebug, "AccessControlFilter:isRemoteConnectionMode - " +
					"Remote Connection mode, checking the URI is part of restricted DWS resource.");
			
			// Restricted names are matched by substring, so /oma/UploadCertServlet;jsessionid=x
			// also matches and yields false when manageDWS is empty.
			for (String res : new String[] {"UploadCertServlet"})
			{
				if (StringUtil.trim(uri).contains(res))
				{
					OMALogging.getInstance().write(OMALogging.cDebug, "AccessControlFilter:isRemoteConnectionMode - " +
							"Remote Connection mode, blocking the resource:" + uri);
					retValue = false;
				}	
			}
		}
	
		return retValue;
	}
	
	/**
	 * Gets session attribute from the session if available. Otherwise, returns an empty value.
	 * @param request
	 * @param attribName
	 * @return
	 */
	private String getSessionAttribValue(final ServletRequest request, final String attribName)
	{
		// Starts empty rather than null, so callers can trim and test the length without a null
		// check.
		String value = "";
		try
		{
			// When no session exists, getSession(false) returns null and the resulting exception
			// is swallowed below, so the result stays empty.
			HttpSession session = ((HttpServletRequest)request).getSession(false);
			if (session.getAttribute(attribName) != null)
			{
				// The value is converted with toString, so an attribute of any type can be read.
				value = session.getAttribute(attribName).toString();
			}
		}
		catch (Exception e)
		{
		}
		return value;
	}
	
	
	/**
	 * Returns true  if the current logged in session is administrator role.
	 * @param request
	 * @return
	 */
	private boolean isAdminRole(final ServletRequest request)
	{
		boolean isAdmin = Boolean.FALSE;
		
		try
		{
			//get the value associated with UserTrueRights attrib
			//UserTrueRights --> true admin rights
			String adminRights = getSessionAttribValue(request, "UserTrueRights");
			OMALogging.getInstance().write(OMALogging.cDebug, "AccessControlFilter:isAdminRole - " +
					"AdminRights: " + adminRights);
			// Any exception from the lookup or the check leaves isAdmin false, so a failure counts
			// as not an administrator.
			isAdmin = OMAWPUtil.isTrueAdmin(adminRights);
		}
		catch (Exception e)
		{
		}
		
		OMALogging.getInstance().write(OMALogging.cDebug, "AccessControlFilter:isAdminRole - " + isAdmin);
		
		return isAdmin;
	}
	
	
	private boolean isPowerUser(final ServletRequest request)
	{
		boolean isPowerUser = false;
		
		try {
			String powerusrRights = getSessionAttribValue(request, "UserRights");
			OMALogging.getInstance().write(OMALogging.cDebug, "AccessControlFilter:isPowerUser - " +
					"PowerUserRights: " + powerusrRights);
			// As in isAdminRole, an exception leaves the result false.
			isPowerUser = OMAWPUtil.isPowerUser(powerusrRights);
		}
		catch (Exception e)
		{
			
		}
		
		OMALogging.getInstance().write(OMALogging.cDebug, "AccessControlFilter:isPowerUser - " + isPowerUser);
		return isPowerUser;
	}
}
