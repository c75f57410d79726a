package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.SetResponseException;

import org.junit.Test;

/** The rule the hardware set pages rest on: a set answer with a non-zero SMStatus is an error. */
public class CheckForSetErrorTest {

	@Test
	public void answersWhoseStatusesAreAllZeroPass() {
		OMAWPUtil.checkForSetError("<SMStatus>0</SMStatus>");
		OMAWPUtil.checkForSetError("<SMStatus>0</SMStatus><SMStatus> 0 </SMStatus>");
		OMAWPUtil.checkForSetError(null);
	}

	@Test(expected = SetResponseException.class)
	public void aFailedSetThrows() {
		OMAWPUtil.checkForSetError("<SMStatus>-1</SMStatus>");
	}

	@Test(expected = SetResponseException.class)
	public void aFailedSecondSetOfTwoThrows() {
		OMAWPUtil.checkForSetError("<SMStatus>0</SMStatus><SMStatus>2</SMStatus>");
	}
}
