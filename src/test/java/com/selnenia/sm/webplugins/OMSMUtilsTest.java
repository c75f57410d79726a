/*
 * Exercises OMSMUtils against hand-made proxies of HttpSession and HttpServletRequest. The session
 * proxy keeps attributes in a plain map that the tests can inspect, and each request proxy gives
 * that one session, a fixed URI and the query it was made with. The tests cover three things:
 * appending session user info to a command's arguments, reading the nth element's text from an
 * answer, and the return-link stack that CreateReturnLink fills and that getLastPage,
 * CreateLinkToPreviousPage and ClearReturnLinksStack read.
 */
package com.selnenia.sm.webplugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * The rules the storage pages rest on: the session information added to each command, the reading
 * of one value from the engine's answer, and the return-link stack kept in the session.
 */
public class OMSMUtilsTest {

	final Map<String, Object> attributes = new HashMap<String, Object>();
	/**
	 * Only getAttribute, setAttribute and removeAttribute act on the map; every other session
	 * method returns null here.
	 */
	final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {HttpSession.class}, (p, m, a) -> {
				if (m.getName().equals("getAttribute")) return attributes.get(a[0]);
				if (m.getName().equals("setAttribute")) attributes.put((String) a[0], a[1]);
				if (m.getName().equals("removeAttribute")) attributes.remove(a[0]);
				return null;
			});

	/**
	 * Every request shares the one session, so links stored through one request are seen by the
	 * next, which the return-link test depends on.
	 */
	HttpServletRequest request(String query) {
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
					if (m.getName().equals("getSession")) return session;
					if (m.getName().equals("getRequestURI")) return "/servlet/DataArea";
					if (m.getName().equals("getQueryString")) return query;
					return null;
				});
	}

	@Test
	public void addInfoReturnsALongerCopyWithTheSessionUserAndTheNexusFlag() {
		attributes.put("UserInfo", "root");
		attributes.put("UserRights", 7);
		String[] argv = {"omacmd=getController", "ControllerOID=1"};
		assertArrayEquals(new String[] {"omacmd=getController", "ControllerOID=1", "omausrinfo=root", "omausrmask=7", "omausrnexus=false"},
				new OMSMUtils().AddInfoToargv(request(""), argv));
		assertEquals(4, new OMSMUtils().AddInfoToargvNoNexusFlag(request(""), argv).length);
		// The original array is still two long, so both calls return a new array instead of
		// changing the one passed in.
		assertEquals(2, argv.length);
	}

	@Test
	public void queryNodeNameValueReadsTheNthElementOrNull() {
		// Matching elements are counted in order, so index 1 is the second Length even though it
		// has an attribute. A self-closed element gives "". A name with no element, even one that
		// begins with an existing name, gives null, and so does null input.
		String xml = "<A><Length>10</Length><Length unit=\"MB\">20</Length><Empty/></A><SMStatus>0</SMStatus>";
		OMSMUtils u = new OMSMUtils();
		assertEquals("10", u.queryNodeNameValue(xml, "Length", 0));
		assertEquals("20", u.queryNodeNameValue(xml, "Length", 1));
		assertNull(u.queryNodeNameValue(xml, "Length", 2));
		assertEquals("", u.queryNodeNameValue(xml, "Empty", 0));
		assertNull(u.queryNodeNameValue(xml, "LengthX", 0));
		assertNull(u.queryNodeNameValue(null, "SMStatus", 0));
	}

	@Test
	public void returnLinksLeadBackToThePreviousPageAndAreKeptForTheErrorPage() {
		String ctrl = "plugin=com.selnenia.sm.webplugins.ControllerInfoWebPlugin&ControllerOID=1";
		assertEquals("/servlet/DataArea?" + ctrl, OMSMUtils.CreateReturnLink(request(ctrl), "1", null,
				"com.selnenia.sm.webplugins.ControllerInfoWebPlugin"));
		// The controller page is stored twice and then the disks page. From the disks page the
		// last page is the controller page; from a page not on the stack it is the disks page.
		OMSMUtils.CreateReturnLink(request(ctrl), "1", null, "com.selnenia.sm.webplugins.ControllerInfoWebPlugin");
		String disks = "plugin=com.selnenia.sm.webplugins.ADInfoWebPlugin&ChannelOID=2";
		OMSMUtils.CreateReturnLink(request(disks), "2", null, "com.selnenia.sm.webplugins.ADInfoWebPlugin");
		assertEquals("/servlet/DataArea?" + ctrl, OMSMUtils.getLastPage(request(disks)));
		assertEquals("/servlet/DataArea?" + disks, OMSMUtils.getLastPage(request("plugin=other")));
		// The link comes inside a BackTo element with & written as &amp;. The same escaped URL is
		// kept in the session under the plugin class name followed by the OID "1".
		assertEquals("<BackTo>/servlet/DataArea?" + ctrl.replace("&", "&amp;") + "</BackTo>",
				OMSMUtils.CreateLinkToPreviousPage(request(disks), "false"));
		assertEquals("/servlet/DataArea?" + ctrl.replace("&", "&amp;"),
				attributes.get("com.selnenia.sm.webplugins.ControllerInfoWebPlugin1"));
		// After clearing, no link is left and an empty string comes back.
		OMSMUtils.ClearReturnLinksStack(request(disks));
		assertEquals("", OMSMUtils.CreateLinkToPreviousPage(request(disks), "false"));
	}
}
