package security.web;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CSRFSaltValidation implements Filter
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
		if (plugin == null || CSRFSaltResources.isCSRFPostResource(plugin) == false || 
				!"POST".equals(request.getMethod()))
		{
			// pass the control
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		
		
		print("doFilter - validating the request");
		
		// extract salt from quest
		String csrfSaltFromClient = request.getParameter(SecurityTypeDefs.CSRFPreventionSalt);
		print("salt (http req) present: " + (csrfSaltFromClient != null));
		
		// look up the session for CSRF salt cache	
		ArrayList<String> csrfSaltCache = (ArrayList<String>)request.getSession().
											getAttribute(SecurityTypeDefs.CSRFPreventionSaltCache);
		
		// check if CSRF salt is valid
		boolean saltValid = false;
		if (csrfSaltCache != null && csrfSaltFromClient != null)
		{
			synchronized (request.getSession())
			{
				// update / remove the CSRF from session cache 
				saltValid = csrfSaltCache.remove(csrfSaltFromClient.trim());
			}
		}
		if (saltValid)
		{
			// pass the control
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}
		
		print("Potential CSRF detected!! Inform System Admin.");
		if (request.getSession(false) != null)
		{
			OMACSUtil.getInstance().logSecurityViolation(request);
			request.getSession().invalidate();
		}
		((HttpServletResponse)servletResponse).sendError(HttpServletResponse.SC_BAD_REQUEST,
				"Potential CSRF detected!! Inform System Admin ASAP.");
		return;
	}

	@Override
	public void destroy() {
	}
	
	private void print(final String message)
	{
		OMALogging.getInstance().write(OMALogging.cDebug, "CSRFSaltValidation:" + message);
	}
	
	

}
