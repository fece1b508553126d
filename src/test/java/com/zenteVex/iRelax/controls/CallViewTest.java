/*
 * Runs a phone call through CallView. "at" lines from the chair bring up the call page, confirm
 * answering and hanging up, and report the volume. Taps on the page send fixed frames to the
 * chair.
 */
package com.zenteVex.iRelax.controls;

import static org.junit.Assert.assertEquals;

import com.zenteVex.iRelax.PhoneTest;
import com.zenteVex.iRelax.R;

import java.util.Arrays;

import org.junit.Test;

public class CallViewTest extends PhoneTest {
	/**
	 * Each volume tap sends two of TCK or TCL followed by TVO; TVO alone arrives when the call
	 * first shows.
	 */
	static final String TCK = "41 54 23 54 43 4B E2 0D 0A", TCL = "41 54 23 54 43 4C E3 0D 0A",
			TVO = "41 54 23 54 56 4F F9 0D 0A";

	/**
	 * Leftover frames are drained first, so only the frames the line causes are compared, in
	 * order.
	 */
	void command(String line, String... frames) {
		phone.chair.takeReceived();
		assertEquals(Arrays.asList(frames), run(line));
	}

	@Test
	public void callIsShownAnsweredAndHungUpThroughTheChair() {
		start();
		command("at BBC12345X", TVO);
		assertEquals("CallView", body());
		assertEquals(text(R.string.other_call), shows("caption"));
		assertEquals("\"12345\"", shows("number"));

		command("tap call_answer", "41 54 23 54 43 45 DC 0D 0A");
		command("at BBA");
		assertEquals(text(R.string.other_talkingon), shows("caption"));
		command("tap call_volume_add", TCK, TCK, TVO);
		command("tap call_volume_lessen", TCL, TCL, TVO);
		// After this report the call volume picture is setting_volume_6.
		command("at BVO0C0F");
		assertEquals("setting_volume_6", shows("call_volume"));
		command("at BVOZZ0F"); // not a number: the picture stays
		assertEquals("setting_volume_6", shows("call_volume"));

		command("tap call_hangup", "41 54 23 54 43 46 DD 0D 0A");
		// The return to BlankView comes from the chair's report, not from the hang-up tap.
		command("at BBR");
		assertEquals("BlankView", body());
	}
}
