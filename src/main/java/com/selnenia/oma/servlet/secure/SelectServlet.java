/*
 * Returns a tiny page whose onload handler calls select on the ct object of the parent frame with
 * three quoted string arguments: the selected item, the snb value and the lsnb value. Each request
 * value is escaped for a single-quoted script string placed inside the double-quoted onload
 * attribute.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SelectServlet extends OMASecureServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // The same no-cache headers as the menu pages keep the browser from replaying an earlier
        // selection.
        response.setContentType(getContentHeader());
        response.setHeader("Cache-Control", "no-cache");
        response.addHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");

        PrintWriter writer = response.getWriter();

        HttpSession httpSession = request.getSession(false);

        try {
            // check that the session holds the user's rights
            String baseRights = ((Integer) httpSession.getValue("UserRights"))
                    .toString();
        } catch (Exception e) {
            OMALogging.getInstance().write(OMALogging.cDebug, "SelectServlet.doGet: Exception during UserRights conversion " + e.toString());
        }

        writer.println("<html>");
        writer.print("<body onload=\"javascript:parent.ct.select('");

        String selectedItem = request.getParameter("id");

        // The id parameter takes priority; component is used only when id is absent.
        if (selectedItem == null) {
            selectedItem = request.getParameter("component");
        }

        // With neither parameter, the call becomes select('System', '', ''), which selects System
        // with empty snb and lsnb values.
        if (selectedItem == null) {
            writer.print("System', '', ''");
        } else {
            // Each argument closes the previous quote and opens the next. For example, id=Disk and
            // snb=Info with no lsnb give select('Disk', 'Info', ''); a missing snb or lsnb leaves
            // an empty string.
            writer.print(escapeScript(selectedItem) + "', '");

            String snb = request.getParameter("snb");
            if (snb != null) {
                writer.print(escapeScript(snb));
            }

            writer.print("', '");
            String lsnb = request.getParameter("lsnb");
            if (lsnb != null) {
                writer.print(escapeScript(lsnb));
            }

            writer.print("'");
        }
        // Closes the select call and the onload attribute, completing the body tag opened above.
        writer.println(")\">");
        writer.println("</body>");
        writer.println("</html>");
        writer.close();
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        doGet(request, response);
    }

    // escapes a value for a single-quoted script string inside a double-quoted HTML attribute
    private static String escapeScript(String value) {
        // Backslash, single quote, CR and LF are escaped for the script string. Double quote,
        // ampersand and angle brackets become entities because the attribute is decoded before the
        // script runs. For example, a"b is written as a&quot;b in the markup and reaches the
        // script as a"b.
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '\'': escaped.append("\\'"); break;
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                case '"': escaped.append("&quot;"); break;
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
