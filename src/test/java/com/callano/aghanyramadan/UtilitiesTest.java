/*
 * Checks Utilities' time formatting and its conversions between milliseconds and percent.
 */
package com.callano.aghanyramadan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {
	private Utilities utils = new Utilities();

	@Test
	public void timerFormat() {
		// under an hour: m:ss
		assertEquals("0:05", utils.milliSecondsToTimer(5000));
		assertEquals("2:05", utils.milliSecondsToTimer(125000));
		// from an hour: h:mm:ss
		assertEquals("1:00:00", utils.milliSecondsToTimer(3600000));
		assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
	}

	@Test
	public void percentagesAndSeekPositionsAreInWholeSeconds() {
		// 90500 is exactly half of 181000, yet the result is 49, which is 90 whole seconds out of
		// 181.
		assertEquals(49, utils.getProgressPercentage(90500, 181000));
		assertEquals(90000, utils.progressToTimer(50, 181500));
	}
}
