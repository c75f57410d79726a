/*
 * Checks every request's URI and forwards it inside the servlet context instead of passing it
 * along the filter chain. URIs under /oma/, /help/, /sm/ or /oem/ keep their path and get headers
 * that let them be cached for a month. Other URIs lose their first path segment. The root goes to
 * /redirect, and the login and tasks pages first have their listed query parameters checked. In
 * both branches isProtectedPath sends WEB-INF, META-INF or above-root targets to /redirect. init
 * must run first, since doFilter uses the FilterConfig it stores.
 */
package com.selnenia.oma.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLFilter implements Filter {
    FilterConfig fc;

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	    {
			HttpServletRequest req = (HttpServletRequest) request;
	    	HttpServletResponse res = (HttpServletResponse) response;

	    	String fileName = req.getRequestURI();
			if (!(fileName.startsWith("/oma/") || fileName.startsWith("/help/") || fileName.startsWith("/sm/") || fileName.startsWith("/oem/"))) {
				if (!(fileName.equalsIgnoreCase("/")||fileName.length() == 0)){
					// Taken when the URI starts with /omalogin.html or /omatasks.html (indexOf
					// returns 0). Those pages are forwarded unchanged, but a listed parameter with
					// a bad value makes the client redirect instead.
					if (!(fileName.indexOf("/omalogin.html") != 0 && fileName.indexOf("/omatasks.html") != 0)){
						if(!isValidQueryString(req)){
							res.sendRedirect("/redirect");
							return;
						}
					} else if (!(fileName.lastIndexOf('/') == 0)) {
						// Strip the leading path segment before forwarding
						fileName = fileName.substring(fileName.indexOf('/', 1),fileName.length());
					}
				} else {
					fileName = "/redirect";
				}

				// Runs on the rewritten path. For example, /app/WEB-INF/web.xml is shortened above
				// to /WEB-INF/web.xml and caught here, while a single-slash URI such as
				// /index.html arrives unchanged.
				if (isProtectedPath(fileName)) {
					fileName = "/redirect";
				}

				fc.getServletContext().getRequestDispatcher(fileName).forward(request, response);
			} else {
			   Date currentDate = new Date(System.currentTimeMillis());
            Calendar cal;

            DateFormat dateStrFormat = DateFormat.getDateInstance();

            // The string is discarded; format leaves the formatter's calendar set to currentDate,
            // which getCalendar returns so it can be moved one month ahead.
            dateStrFormat.format(currentDate);

            cal = dateStrFormat.getCalendar();

            cal.add(Calendar.MONTH, 1);

            HttpServletResponse httpResponse = (HttpServletResponse) response;

            httpResponse.setDateHeader("Expires", cal.getTimeInMillis());
            httpResponse.setHeader("Cache-Control", "public");

            if (isProtectedPath(fileName)) {
                fileName = "/redirect";
            }

            fc.getServletContext().getRequestDispatcher(fileName).forward(request, response);
			}
    }

    /**
     * Removes path parameters (;name=value up to the next slash), decodes percent escapes, turns
     * backslashes and repeated slashes into one slash, and resolves . and .. segments. The result
     * is compared case-insensitively. Example: /a/..%2fweb-inf/x decodes to /a/../web-inf/x,
     * normalizes to /web-inf/x and counts as protected.
     */
    private static boolean isProtectedPath(String path) {
        try {
            String p = URLDecoder.decode(path.replaceAll(";[^/]*", ""), "UTF-8");
            p = p.replace('\\', '/').replaceAll("/+", "/");
            p = new URI(null, null, p, null).normalize().getPath();
            // normalize keeps a leading .. that would climb above the root, so /../x trims to ../x
            // and the startsWith("..") test catches it.
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            String upper = p.toUpperCase(Locale.ROOT);
            return upper.startsWith("..") || upper.equals("WEB-INF") || upper.startsWith("WEB-INF/")
                    || upper.equals("META-INF") || upper.startsWith("META-INF/");
        } catch (UnsupportedEncodingException e) {
            return true;
        } catch (IllegalArgumentException e) {
            // URLDecoder throws this on malformed or incomplete escapes; any path that cannot be
            // decoded or parsed counts as protected.
            return true;
        } catch (URISyntaxException e) {
            return true;
        }
    }

    public void init(FilterConfig fc) throws ServletException {
        this.fc = fc;
    }

    public void destroy() {
    }

    /**
     * Zero or more ASCII letters, digits, hyphens, dots, commas or whitespace, so an empty value
     * passes.
     */
    public static final Pattern stringPattern = Pattern.compile("[A-Za-z0-9-\\.,\\s]*");
    public static final Pattern booleanPattern = Pattern.compile("true|false|null", Pattern.CASE_INSENSITIVE);

    /**
     * Maps each checked parameter name to "boolean" or "String"; a name not in the map is accepted
     * with any value.
     */
    public static HashMap<String, String> whiteLstChkParamsMap = null;
    static {
    	whiteLstChkParamsMap = new HashMap<String, String>();

        whiteLstChkParamsMap.put("msgStatus", "boolean");
        whiteLstChkParamsMap.put("versionErr", "boolean");
        whiteLstChkParamsMap.put("UserEmpty", "boolean");
        whiteLstChkParamsMap.put("PasswordEmpty", "boolean");
        whiteLstChkParamsMap.put("portErr", "boolean");
        whiteLstChkParamsMap.put("manageDWS", "boolean");
        whiteLstChkParamsMap.put("mnversionErr", "boolean");
        whiteLstChkParamsMap.put("dwsversionErr", "boolean");
        whiteLstChkParamsMap.put("supportedversion", "String");
        whiteLstChkParamsMap.put("dwsversion", "String");
        whiteLstChkParamsMap.put("denyLevel", "String");
        whiteLstChkParamsMap.put("wsErr", "String");
        whiteLstChkParamsMap.put("vid", "String");
        whiteLstChkParamsMap.put("mnip", "String");
        whiteLstChkParamsMap.put("mnversion", "String");
    }

    /**
     * Stops at the first listed parameter whose value fails its pattern, and checks only the value
     * getParameter returns for a repeated name. Example: ?vid=abc-1.2&x=<b> passes because x is
     * not listed, while ?msgStatus=yes fails.
     */
    @SuppressWarnings("rawtypes")
	public static final boolean isValidQueryString(HttpServletRequest req) {
        Enumeration eNum = req.getParameterNames();
        while (eNum.hasMoreElements()){
            String element = (String) eNum.nextElement();
            if ( !whiteLstChkParamsMap.containsKey(element))
                continue;
            else {
                String patternName = whiteLstChkParamsMap.get(element);
                if ( patternName.equals("String")) {
                    if (!isValid(stringPattern, req.getParameter(element)))
                        return false;
                }
                else if (patternName.equals("boolean")) {
                    if (!isValid(booleanPattern, req.getParameter(element)))
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * matches needs the whole string to fit the pattern, not just a prefix.
     */
    public static final boolean isValid(Pattern pattern, String str) {
        return pattern.matcher(str).matches();
    }
}
