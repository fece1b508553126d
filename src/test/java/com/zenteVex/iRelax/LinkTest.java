/*
 * Checks the link to the chair. A long back press sends one closing frame. A lost link shows the
 * communication error, and when the link returns the app reconnects, resends the opening frame and
 * restores the blank status. An unanswered command is sent four times before the error, and
 * answering again brings the link back.
 */
package com.zenteVex.iRelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class LinkTest extends PhoneTest {
	/**
	 * Built as frame(1, 0x31): header, type 01, code 31, check byte 32.
	 */
	static final String OPEN = "AA 55 01 31 32 0D 0A";

	@Before
	public void open() {
		start();
	}

	@Test
	public void longBackClosesSoftware() {
		phone.command("silent on"); // a confirmed CloseSoftware would end the process
		phone.command("longback");
		assertEquals(Collections.singletonList("AA 55 01 30 31 0D 0A"), phone.chair.takeReceived());
	}

	@Test
	public void linkLossShowsErrorAndReconnects() {
		phone.command("link down");
		assertEquals(text(R.string.other_communicationerror), message());
		phone.command("link up");
		phone.waitSeconds(6);
		// After the 6 s wait, settling lets the reconnect finish before the frames are read.
		phone.settle(2500);
		assertTrue(phone.chair.takeReceived().contains(OPEN));
		assertEquals(text(R.string.blank_status), message());
	}

	@Test
	public void unansweredCommandFailsAndReconnects() {
		phone.command("silent on");
		phone.command("tap powerButton/image");
		// Polls in 50 ms steps, for at most 4 s, until the error shows.
		for (int i = 0; i < 80 && !message().equals(text(R.string.other_communicationerror)); i++)
			phone.settle(50);
		assertEquals(text(R.string.other_communicationerror), message());
		// Four identical frames: the first send and three resends.
		assertEquals(Collections.nCopies(4, "AA 55 01 33 34 0D 0A"), phone.chair.takeReceived());
		phone.command("silent off");
		// With the chair answering again, 3 s is enough for the reconnect to send the opening
		// frame.
		phone.settle(3000);
		assertTrue(phone.chair.takeReceived().contains(OPEN));
		assertEquals(text(R.string.blank_status), message());
	}
}
