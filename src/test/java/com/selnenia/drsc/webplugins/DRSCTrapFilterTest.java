/*
 * Tests getDrsFilter and getSystemFilter of SetDRSCSNMPTrap and SetDRSCUserEntry against a fake
 * request holding only named form values. Both classes must build the same masks from the same
 * form.
 */
package com.selnenia.drsc.webplugins;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** The alert filters that the user and SNMP trap forms post: the stored filter and the boxes ticked. */
public class DRSCTrapFilterTest {

	private static HttpServletRequest form(String... pairs) {
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
		// Every method of the proxy returns the map value for its first argument, which is enough
		// for getParameter.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] {HttpServletRequest.class}, (p, m, a) -> values.get(a[0]));
	}

	@Test
	public void tickedBoxesSetTheirBitsAndTheFourthBitOfEachGroupIsKept() {
		HttpServletRequest r = form("drsFilter", "" + 0x88, "AlertFilterSysEvents", "" + 0x8007,
				"EnableDRSCTemp2", "1", "EnableDRSCPCIAUXVolt3", "1", "EnableDRSCBatteryChargeLow", "1",
				"EnableSystemFan1", "1", "EnableSystemDetectedHang", "1");
		// From drsFilter 0x88 both 0x8 and 0x80 are kept, and the three ticked boxes add 0x2,
		// 0x40000 and 0x02000000. From 0x8007 only 0x8000 is kept, and the two boxes add 0x100 and
		// 0x40000.
		int drs = 0x8 | 0x2 | 0x80 | 0x40000 | 0x02000000, sys = 0x8000 | 0x100 | 0x40000;
		assertEquals(drs, new SetDRSCSNMPTrap().getDrsFilter(r));
		assertEquals(drs, new SetDRSCUserEntry().getDrsFilter(r));
		assertEquals(sys, new SetDRSCSNMPTrap().getSystemFilter(r));
		assertEquals(sys, new SetDRSCUserEntry().getSystemFilter(r));
	}

	@Test
	public void noBoxTickedClearsEveryEventBit() {
		// Every nibble here is 7 or 3, so none has its fourth bit set. With no box ticked, both
		// masks come out 0.
		HttpServletRequest r = form("drsFilter", "" + 0x03377777, "AlertFilterSysEvents", "" + 0x77777);
		assertEquals(0, new SetDRSCSNMPTrap().getDrsFilter(r));
		assertEquals(0, new SetDRSCUserEntry().getSystemFilter(r));
	}
}
