/*
 * Servlet filter that answers every request itself by forwarding it through the servlet context's
 * request dispatcher; the filter chain is never invoked. Requests under four static prefixes keep
 * their path and get public caching headers, while any other path loses its first segment before
 * it is forwarded.
 */
package com.selnenia.oma.common;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLFilter implements Filter  {
	FilterConfig fc;
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest hreq = (HttpServletRequest)req;
		HttpServletResponse hres = (HttpServletResponse)res;
		String requestURI = hreq.getRequestURI();
		String destinationURL;
		
		if (requestURI.startsWith("/oma/") || 
			requestURI.startsWith("/help/") || 
			requestURI.startsWith("/sm/") ||
            requestURI.startsWith("/oem/")	) {
			// Let these resources be cached publicly for one month
			Date dt = new Date(System.currentTimeMillis());
			// format is called only for its side effect of setting the formatter's calendar to the
			// current time; getCalendar then returns that calendar, so adding one month yields the
			// Expires time.
			DateFormat formatter = DateFormat.getDateInstance();
			formatter.format(dt);
			Calendar c = formatter.getCalendar();
			c.add(Calendar.MONTH, 1);
			HttpServletResponse httpServletResponse = (HttpServletResponse)res;
			httpServletResponse.setDateHeader("Expires", c.getTimeInMillis());
			httpServletResponse.setHeader("Cache-Control", "public");
			destinationURL = requestURI;
			fc.getServletContext().getRequestDispatcher(destinationURL).forward(req,res);
		} else {
			// Root goes to the redirect page; otherwise drop the first path segment
			if(requestURI.equalsIgnoreCase("/") || requestURI.length()==0)
			{
				destinationURL = "/redirect";
			}
			else
				if(requestURI.lastIndexOf('/')==0)
					destinationURL = requestURI;
				else
					destinationURL = requestURI.substring(requestURI.indexOf('/', 1), requestURI.length());
			// After stripping, /app/WEB-INF/web.xml becomes /WEB-INF/web.xml and /app/page.jsp
			// becomes /page.jsp, while a single-segment path such as /page.jsp is kept; this
			// case-insensitive check then answers the protected folders with 404.
			if (destinationURL.regionMatches(true, 0, "/WEB-INF", 0, 8) ||
				destinationURL.regionMatches(true, 0, "/META-INF", 0, 9)) {
				hres.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			fc.getServletContext().getRequestDispatcher(destinationURL).forward(req,res);
		}
	}
	
	/**
	 * Must run before doFilter, which reads the servlet context from the stored config.
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		fc = filterConfig;
	}
	public void destroy() {
	}
}
