/*
 * Tests MassageChairController against the Chair stub over two crossed pipes, turning every
 * listener callback into a name-and-arguments string in calls. waitFor polls these strings. The
 * tests cover commands confirmed by an echo, by a mismatched frame or by silence with resends.
 * They also cover status frames split across reads or carrying a bad check, a failing input
 * stream, and AT# volume lines.
 */
package com.zenteVex.iRelax.pumpkin.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenteVex.iRelax.stubs.Chair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MassageChairControllerTest {
	MassageChairController controller;
	Chair chair;
	/**
	 * Written by whichever thread calls the listener and read by the test thread while it polls,
	 * so it must allow both at once.
	 */
	final List<String> calls = new CopyOnWriteArrayList<String>();

	@Before
	public void connect() throws Exception {
		PipedInputStream appIn = new PipedInputStream(), chairIn = new PipedInputStream();
		// The app writes into appOut, which feeds chairIn, and the chair writes into chairOut,
		// which feeds appIn.
		PipedOutputStream appOut = new PipedOutputStream(chairIn), chairOut = new PipedOutputStream(appIn);
		controller = listened(new MassageChairController(appIn, appOut));
		chair = new Chair(chairIn, chairOut, System.out);
	}

	MassageChairController listened(MassageChairController controller) {
		controller.addMassageChairListener((MassageChairListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { MassageChairListener.class },
				(proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class)
						return method.getName().equals("equals") ? proxy == args[0] : (Object) 0;
					// A callback with no arguments is recorded by name alone, such as
					// "communicationFailed", and others as "sendCommandFinished[51, true]".
					calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return null;
				}));
		return controller;
	}

	@After
	public void close() {
		controller.close();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// Fails with "timed out" after 100 checks 50 ms apart, about five seconds.
			assertTrue("timed out", i < 100);
			Thread.sleep(50);
		}
	}

	@Test
	public void commandConfirmedBySameFrame() throws Exception {
		controller.sendCommand(0x33);
		waitFor(() -> calls.contains("sendCommandFinished[51, true]"));
		// 0x33 is 51, and its frame ends with the sum 01 + 33 = 34.
		assertEquals(Arrays.asList("AA 55 01 33 34 0D 0A"), chair.takeReceived());
	}

	@Test
	public void callCommandLeavesLaterCommandsFree() throws Exception {
		controller.sendCommand(0x33);
		controller.callAnswer();
		waitFor(() -> calls.contains("sendCommandFinished[51, true]"));
		controller.sendCommand(0x34);
		waitFor(() -> calls.contains("sendCommandFinished[52, true]"));
		// The chair reads the middle bytes as an AT# line and echoes only 7-byte AA 55 frames, so
		// the second command still needs its own echo.
		assertEquals(Arrays.asList("AA 55 01 33 34 0D 0A", "41 54 23 54 43 45 DC 0D 0A", "AA 55 01 34 35 0D 0A"),
				chair.takeReceived());
	}

	@Test
	public void commandAnsweredByOtherFrameFails() throws Exception {
		chair.setSilent(true);
		controller.sendCommand(0x33);
		waitFor(() -> !chair.takeReceived().isEmpty());
		// Value 32, not 33, with its own correct sum, so the pending command 51 is reported as
		// failed.
		chair.send(new byte[] { (byte) 0xAA, 0x55, 0x01, 0x32, 0x33, 0x0D, 0x0A });
		waitFor(() -> calls.contains("sendCommandFinished[51, false]"));
	}

	@Test
	public void threeResendsThenFailure() throws Exception {
		chair.setSilent(true);
		controller.sendCommand(0x33);
		waitFor(() -> calls.contains("communicationFailed"));
		Thread.sleep(700);
		// One send plus three resends. The extra 700 ms shows that no fifth copy follows after the
		// failure.
		assertEquals(Collections.nCopies(4, "AA 55 01 33 34 0D 0A"), chair.takeReceived());
	}

	@Test
	public void statusFrameSplitAcrossReadsTakenBadCheckIgnored() throws Exception {
		// The check is wrong: F1 as a signed byte is -15, and -15+1+2+3+4 = -5, not 0, so no
		// callback follows.
		chair.send(new byte[] { (byte) 0xAA, 0x55, (byte) 0xF1, 1, 2, 3, 4, 0, 0x0D, 0x0A });
		chair.send(new byte[] { (byte) 0xAA, 0x55, (byte) 0xF1, 4, 0x14 });
		// The pause lets the two halves arrive in separate reads.
		Thread.sleep(300);
		// Check: -15+4+20+5+3 = 17 = 0x11.
		chair.send(new byte[] { 5, 3, 0x11, 0x0D, 0x0A });
		waitFor(() -> !calls.isEmpty());
		assertEquals(Arrays.asList("systemInfoReceived[4, 20, 5, 3]"), calls);

		// a payload byte 0A in a frame still coming in
		chair.send(new byte[] { (byte) 0xAA, 0x55, (byte) 0xF1, 4, 0x14, 5, 0x0A });
		Thread.sleep(300);
		// The 0A payload byte must not end the frame early. The check is -15+4+20+5+10 = 24 =
		// 0x18.
		chair.send(new byte[] { 0x18, 0x0D, 0x0A });
		// a check byte that the sum passes 127 to reach
		chair.status(0xF3, 0x40, 0x30, 0x20, 0x10);
		waitFor(() -> calls.size() == 3);
		assertEquals(Arrays.asList("systemInfoReceived[4, 20, 5, 10]", "manualMassageStatusReceived[64, 48, 32, 16]"),
				calls.subList(1, 3));
	}

	@Test
	public void droppedLinkFails() throws Exception {
		AtomicBoolean linkDropped = new AtomicBoolean();
		// read gives end of stream and available gives 0 until the flag is set, after which
		// available throws.
		MassageChairController dropped = listened(new MassageChairController(new InputStream() {
			public int read() throws IOException {
				return -1;
			}

			public int available() throws IOException {
				if (linkDropped.get())
					throw new IOException("link dropped");
				return 0;
			}
		}, new ByteArrayOutputStream()));
		// Set only after construction, so the controller starts on a working stream first.
		linkDropped.set(true);
		waitFor(() -> calls.contains("communicationFailed"));
		// The @After method closes only the pipe controller, so this one is closed here.
		dropped.close();
	}

	@Test
	public void atVolumeDigits() throws Exception {
		chair.at("BVO0C0F");
		// The digit pairs 0C and 0F arrive as 12 and 15.
		waitFor(() -> calls.contains("callVolumn[12, 15]"));
	}
}
