package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Helpers of the storage pages: the session information added to the data engine's commands, the
 * reading of one value from its answer, and the stack of return links kept in the session.
 */
public class OMSMUtils
{
    static final String RETURN_LINKS = "OMSMReturnLinks";

    public OMSMUtils()
    {
    }

    /**
     * Add the session information to the command arguments (a new, longer array).
     */
    public String[] AddInfoToargv(HttpServletRequest req, String[] argv)
    {
        String[] ret = AddInfoToargvNoNexusFlag(req, argv);
        String[] all = new String[ret.length + 1];
        System.arraycopy(ret, 0, all, 0, ret.length);
        all[ret.length] = "omausrnexus=" + UseNexus();
        return all;
    }

    public String[] AddInfoToargvNoNexusFlag(HttpServletRequest req, String[] argv)
    {
        HttpSession session = req.getSession(false);
        String[] ret = new String[argv.length + 2];
        System.arraycopy(argv, 0, ret, 0, argv.length);
        ret[argv.length] = "omausrinfo=" + (session == null ? "" : session.getAttribute("UserInfo"));
        ret[argv.length + 1] = "omausrmask=" + (session == null ? "" : session.getAttribute("UserRights"));
        return ret;
    }

    /**
     * Whether object ids are sent as Nexus ids: "false", the ids are sent as they are.
     */
    public String UseNexus()
    {
        return "false";
    }

    /**
     * The text of the index-th element of that name in the xml, null when there is none.
     */
    public String queryNodeNameValue(String xml, String nodeName, int index)
    {
        if (xml == null)
            return null;
        Matcher m = Pattern.compile("<" + Pattern.quote(nodeName) + "(?:\\s[^>]*)?(?:/>|>(.*?)</"
                + Pattern.quote(nodeName) + ">)", Pattern.DOTALL).matcher(xml);
        for (int i = 0; m.find(); i++)
            if (i == index)
                return m.group(1) == null ? "" : m.group(1);
        return null;
    }

    public static void ClearReturnLinksStack(HttpServletRequest req)
    {
        req.getSession().removeAttribute(RETURN_LINKS);
    }

    public static String CreateReturnLink(HttpServletRequest req, String oid, OMALogging log, String className)
    {
        return CreateReturnLink(req, oid, log, className, false);
    }

    /**
     * Push the current page (its plugin class and request) on the return-link stack, keep it in the
     * session under class name + oid (the error page's BackTo) and return its URL.
     */
    public static String CreateReturnLink(HttpServletRequest req, String oid, OMALogging log, String className, boolean flag)
    {
        String query = req.getQueryString();
        String link = (query != null && query.contains("plugin=" + className))
                ? req.getRequestURI() + "?" + query : "/servlet/DataArea?plugin=" + className;
        LinkedList<String> stack = links(req);
        synchronized (stack)
        {
            if (stack.isEmpty() || !stack.getLast().equals(link))
                stack.add(link);
        }
        req.getSession().setAttribute(className + oid, xmlText(link));
        if (log != null)
            log.write(OMALogging.cDebug, "OMSM: return link for " + oid + ": " + link);
        return link;
    }

    /**
     * The URL to go back to: the last link on the stack that is not the current page.
     */
    public static String getLastPage(HttpServletRequest req)
    {
        String current = req.getRequestURI() + "?" + req.getQueryString();
        LinkedList<String> stack = links(req);
        for (int i = stack.size() - 1; i >= 0; i--)
            if (!stack.get(i).equals(current))
                return stack.get(i);
        return null;
    }

    static String getLastPage(HttpServletRequest req, String className)
    {
        LinkedList<String> stack = links(req);
        for (int i = stack.size() - 1; i >= 0; i--)
            if (stack.get(i).contains("plugin=" + className + "&") || stack.get(i).endsWith("plugin=" + className))
                return stack.get(i);
        return null;
    }

    /**
     * The XML fragment of the page's Back link; empty when there is no previous page.
     */
    public static String CreateLinkToPreviousPage(HttpServletRequest req, String s)
    {
        String link = getLastPage(req);
        return link == null ? "" : linkXML(link);
    }

    static String xmlText(String s)
    {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String linkXML(String link)
    {
        return "<BackTo>" + xmlText(link) + "</BackTo>";
    }

    @SuppressWarnings("unchecked")
    private static LinkedList<String> links(HttpServletRequest req)
    {
        HttpSession session = req.getSession();
        LinkedList<String> stack = (LinkedList<String>) session.getAttribute(RETURN_LINKS);
        if (stack == null)
        {
            stack = new LinkedList<String>();
            session.setAttribute(RETURN_LINKS, stack);
        }
        return stack;
    }
}
