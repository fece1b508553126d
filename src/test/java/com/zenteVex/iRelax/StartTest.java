/*
 * Checks startup with and without a paired chair: with one, the opening frame is sent and the
 * blank status shown; without one, the not-connected message appears.
 */
package com.zenteVex.iRelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenteVex.iRelax.stubs.Phone;

import org.junit.Test;

public class StartTest extends PhoneTest {
	@Test
	public void connectsToPairedChair() {
		// Phone.start is called directly instead of start(), which would throw away the frames of
		// the start that this test checks.
		phone = Phone.start(MainActivity.class, true);
		assertTrue(phone.chair.takeReceived().contains("AA 55 01 31 32 0D 0A"));
		assertEquals(text(R.string.blank_status), message());
	}

	@Test
	public void showsNotConnectedWithoutChair() {
		phone = Phone.start(MainActivity.class, false);
		assertEquals(text(R.string.other_bluetoothnotconnected), message());
	}
}
