package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
* <p>
* The SelectServlet class is responsible for processing "select" requests from the tree.
* </p>
* <p> 
* SelectServlet is used when a different service tree node is selected.
* </p>
*/

public class SelectServlet extends OMASecureServlet {

	public void doGet(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, java.io.IOException {
		resp.setContentType(getContentHeader());

		// keep the page out of browser history and cache
		resp.setHeader("Cache-Control", "no-cache"); //HTTP 1.1
		resp.addHeader("Cache-Control", "no-store"); //HTTP 1.1
		resp.setHeader("Pragma", "no-cache"); //HTTP 1.0
		resp.setHeader("Expires", "-1"); //Prevents caching at the proxy server

		java.io.PrintWriter out = resp.getWriter();
		HttpSession session = req.getSession(false);
		
		// the value is only checked, a missing or invalid entry is logged
		try 
		{
			((Integer)session.getValue("UserRights")).toString();
		} 
		catch (Exception ex) 
		{
			OMALogging.getInstance().write( 9,"SelectServlet.doGet: Exception during UserRights conversion " + ex.toString());
		}

		out.println("<html>");
		out.print("<body onload=\"javascript:parent.ct.select('");

		// check both the id and component parameters
		
		String compName = req.getParameter("id");
		if( compName == null )
			compName = req.getParameter("component");
		if (compName == null) {
			out.print("System', '', ''");
		} else {
			out.print(escapeJs(compName)+"', '");
			compName = req.getParameter("snb");
			if (compName != null) {
				out.print(escapeJs(compName));
			}
			out.print("', '");
			compName = req.getParameter("lsnb");
			if (compName != null) {
				out.print(escapeJs(compName));
			}
			out.print("'");
		}
		out.println(")\">");
		out.println("</body>");
		out.println("</html>");
		out.close();
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, java.io.IOException {
		
	doGet(req, resp);
}

	// escapes a value for a single-quoted JavaScript string inside a double-quoted HTML attribute
	private static String escapeJs(String value)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '"': sb.append("&quot;"); break;
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
