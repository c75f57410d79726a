package security.web;

import java.util.Enumeration;

import javax.servlet.ServletRequest;

/**
 * Checks a request for markup characters that could carry a script into a page.
 */
public class XSSUtil {

	/**
	 * False when a parameter name or value holds '<' or '>'.
	 */
	public static boolean isValidRequest(final ServletRequest request) {
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			if (!isValidText(name)) {
				return false;
			}
			String[] values = request.getParameterValues(name);
			for (int i = 0; values != null && i < values.length; i++) {
				if (!isValidText(values[i])) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean isValidText(final String text) {
		return text == null || (text.indexOf('<') < 0 && text.indexOf('>') < 0);
	}
}
