/*
 * Reads the time service 200 times in a row and fails if any reading is lower than the one before;
 * equal readings pass.
 */
package com.ibm.team.repository.service.internal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeServiceTest {

	@Test
	public void timeNeverGoesBackwards() throws Exception {
		Object timeService = TestServer.service("com.ibm.team.repository.service.ITimeService"); //$NON-NLS-1$
		long last = 0;
		for (int i = 0; i < 200; i++) {
			long now = (Long) TestServer.call(timeService, "getCurrentTimeMillis"); //$NON-NLS-1$
			assertTrue(now + " < " + last, now >= last); //$NON-NLS-1$
			last = now;
		}
	}
}
