package security.web;

import com.selnenia.oma.common.OMALogging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * CSRFSaltInsert this class is used to insert the CSRF prevention cached salt to the HTTP request.
 */
public class CSRFSaltInsert implements Filter
{

	@Override
	public void init(final FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse,
			final FilterChain filterChain)
			throws IOException, ServletException {
		
		HttpServletRequest request =(HttpServletRequest)servletRequest;
		print("doFilter - starting.., httpMethod:" + request.getMethod());

		// get the plugin name from the http servlet
		String plugin = servletRequest.getParameter("plugin");

		// check whether there is a plugin. If not, then it can't be CSRF attack.
		// If there is a plugin, then check whether the resource is restricted by CSRF
		if (plugin == null || CSRFSaltResources.isCSRFGetResource(plugin) == false || 
				!"GET".equals(request.getMethod()))
		{
    		// pass the control
    		filterChain.doFilter(servletRequest, servletResponse);
    		return;
		}
				
		// else prepare to insert the salt
		
		// look up the session for CSRF salt cache	
		String csrfSalt;
		synchronized (request.getSession())
		{
		ArrayList<String> csrfSaltCache = (ArrayList<String>)request.getSession().
											getAttribute(SecurityTypeDefs.CSRFPreventionSaltCache);
		
		// if not available create new cache.
		if (csrfSaltCache == null)
		{
			print("updating the session..");
			csrfSaltCache = new ArrayList<String>();
			request.getSession().setAttribute(SecurityTypeDefs.CSRFPreventionSaltCache, csrfSaltCache);
		}
		
		// insert csrf prevention salt 
		csrfSalt = UUID.randomUUID().toString();
		
		// update session
		csrfSaltCache.add(csrfSalt);
		}
		
		// update http request
		request.setAttribute(SecurityTypeDefs.CSRFPreventionSalt, csrfSalt);
		print(" inserting csrfPreventSalt in HTTP Request");
		filterChain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {
	}
	
	private void print(final String message)
	{
		OMALogging.getInstance().write(OMALogging.cDebug, "CSRFSaltInsert:" + message);
	}

}
