/*
 * Opens the service page before each test from its bottom button, then checks three things. The
 * firmware check and update run with a chosen file. An unanswered check fails only after its
 * timeout, even when the link comes back. The start, code and return buttons send their commands,
 * and F7 status lights them.
 */
package com.zenteVex.iRelax.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zenteVex.iRelax.PhoneTest;
import com.zenteVex.iRelax.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ServiceViewTest extends PhoneTest {
	@Before
	public void open() {
		start();
		run("serviceButton/text");
	}

	@Test
	public void checkThenUpdateSendsTheChosenFile() throws Exception {
		// The three bytes written here are what the update sends raw, seen by the chair as "01 02
		// 03".
		File file = File.createTempFile("firmware", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		phone.command("tap service_select");
		phone.command("file " + file);
		assertEquals("\"" + file.getName() + "\" service_path_box", shows("service_path"));
		// Update sends nothing until a check has passed.
		assertEquals(Arrays.asList(), run("service_update")); // no passed check yet

		assertEquals(Arrays.asList("AA 55 01 B1 B2 0D 0A"), run("service_check"));
		// The result shows only after the wait, so the message is posted later, not on the answer
		// itself.
		phone.waitSeconds(1.5);
		assertEquals(text(R.string.service_check_ok), message());

		assertEquals(Arrays.asList("01 02 03"), run("service_update"));
		// The chair answers the update with the check frame, which the page takes as success.
		phone.command("send AA 55 01 B1 B2 0D 0A");
		phone.waitSeconds(1.5);
		assertEquals(text(R.string.service_update_ok), message());
		phone.command("tap service_update");
		// A frame of type C0 with code B1 is taken as a failed update.
		phone.command("send AA 55 C0 B1 71 0D 0A");
		phone.waitSeconds(1.5);
		assertEquals(text(R.string.service_update_error), message());
	}

	@Test
	public void checkWithoutAnswerFailsAfterSixSeconds() {
		phone.command("silent on");
		phone.command("tap service_check");
		phone.waitSeconds(2.5); // three resends unanswered drop the link; it comes back once the chair answers
		phone.command("silent off");
		phone.waitSeconds(2);
		// At 4.5 s after the tap the check has not failed yet, although the link dropped and came
		// back.
		assertNotEquals(text(R.string.service_check_error), message());
		phone.waitSeconds(2);
		// By 6.5 s the check error shows.
		assertEquals(text(R.string.service_check_error), message());
	}

	@Test
	public void startCodesAndReturnSendTheirCommandsAndStatusLightsThem() {
		assertEquals(Arrays.asList("AA 55 01 B8 B9 0D 0A", "AA 55 01 B9 BA 0D 0A", "AA 55 01 BA BB 0D 0A",
				"AA 55 01 BB BC 0D 0A", "AA 55 01 BC BD 0D 0A"),
				run("service_start", "service_code1", "service_code2", "service_code3", "service_return"));
		// F7 01 02 lights the start button and service code 2.
		phone.command("status F7 01 02 00 00");
		assertTrue(shows("service_start").contains("service_start_on"));
		assertTrue(shows("service_code2").contains("service_code2_on"));
	}
}
