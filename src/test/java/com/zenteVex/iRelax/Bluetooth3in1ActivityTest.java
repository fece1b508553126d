/*
 * Runs Bluetooth3in1Activity on the Phone harness with a paired chair and checks what the chair
 * receives. The first test expects a full sweep of command frames, then setting frames, in a fixed
 * order. The second checks that a socket whose connect blocks does not hold up the activity start.
 * The third checks that a chair whose socket is closed on every attempt produces no "Chair" log
 * and no frames.
 */
package com.zenteVex.iRelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.zenteVex.iRelax.pumpkin.bluetooth.Bluetooth3in1Activity;
import com.zenteVex.iRelax.stubs.Phone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Bluetooth3in1ActivityTest {
	/**
	 * Builds the text form of a frame: AA 55, the type, the value, a check byte of (type + value)
	 * & 0xFF, then 0D 0A. For example, frame(1, 0x31) gives "AA 55 01 31 32 0D 0A" and frame(0x10,
	 * 5) gives "AA 55 10 05 15 0D 0A".
	 */
	static String frame(int type, int value) {
		return String.format("AA 55 %02X %02X %02X 0D 0A", type, value, (type + value) & 0xFF);
	}

	@Test
	public void sweepsCommandsThenSettingsOneFrameAtATime() {
		List<String> expected = new ArrayList<String>();
		for (int code : new int[] { 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x40, 0x41, 0x42, 0x43, 0x44, 0x45,
				0x46, 0x50, 0x51, 0x52, 0x53, 0x54, 0x60, 0x61, 0x62, 0x63, 0x64, 0x65, 0x70, 0x71, 0x72, 0x73, 0x76,
				0x77, 0x78, 0x79, 0x80, 0x81, 0x88, 0x89, 0x90, 0x91, 0x92, 0x93, 0x94, 0x9C })
			expected.add(frame(1, code));
		// Each row is the inclusive value range for setting types 0x10 to 0x15, in order. So 0x10
		// runs from 1 to 5 and 0x13 from 0 to 3, which gives 5+6+6+4+4+4 = 29 setting frames after
		// the 43 command frames.
		int[][] settings = { { 1, 5 }, { 0, 5 }, { 0, 5 }, { 0, 3 }, { 0, 3 }, { 0, 3 } };
		for (int type = 0x10; type <= 0x15; type++)
			for (int value = settings[type - 0x10][0]; value <= settings[type - 0x10][1]; value++)
				expected.add(frame(type, value));
		Phone phone = Phone.start(Bluetooth3in1Activity.class, true);
		// A resend under load repeats a frame; the order of first sendings is what counts.
		Set<String> received = new LinkedHashSet<String>();
		// Polls at most 120 times with 500 ms settles and stops as soon as every expected frame
		// has arrived.
		for (int t = 0; t < 120 && received.size() < expected.size(); t++) {
			received.addAll(phone.chair.takeReceived());
			phone.settle(500);
		}
		// One last drain picks up frames delivered during the final settle.
		received.addAll(phone.chair.takeReceived());
		// Comparing as a list checks both that nothing extra arrived and the order of first
		// arrival.
		assertEquals(expected, new ArrayList<String>(received));
	}

	@Test
	public void bindingLeavesTheScreenFreeWhileTheChairConnects() throws Exception {
		BluetoothSocket[] chairSocket = new BluetoothSocket[1];
		AtomicBoolean unblocked = new AtomicBoolean();
		// Backup release: if the test has not released the blocked connect within 10 s, this
		// thread does it. A start that waits for the chair then still returns, and the assertion
		// fails instead of hanging. compareAndSet lets only one of the two releases run.
		Thread unblock = new Thread(() -> {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
			if (unblocked.compareAndSet(false, true))
				shadowOf(chairSocket[0]).unblockConnect();
		});
		// The callback gets each socket the chair side creates; blocking its connect makes the
		// chair slow to accept.
		Phone phone = Phone.start(Bluetooth3in1Activity.class, true, socket -> {
			chairSocket[0] = socket;
			shadowOf(socket).blockConnect();
			unblock.start();
		});
		// If Phone.start returned only after the backup thread released the connect, the flag
		// would already be true.
		assertFalse("the start waited for the chair", unblocked.get());
		assertTrue(phone.chair.takeReceived().isEmpty());
		if (unblocked.compareAndSet(false, true))
			shadowOf(chairSocket[0]).unblockConnect();
		List<String> received = new ArrayList<String>();
		for (int t = 0; t < 20 && received.isEmpty(); t++) {
			phone.settle(500);
			received.addAll(phone.chair.takeReceived());
		}
		// Once connected, the first frame has to be the first command of the sweep.
		assertEquals(frame(1, 0x31), received.get(0));
	}

	@Test
	public void unreachableChairLeavesTheScreenUp() throws Exception {
		Phone phone = Phone.start(Bluetooth3in1Activity.class, true, socket -> {
			try {
				socket.close(); // every connect attempt fails
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		// Gives the failed connect attempts time to run, so any error log or frame would show up
		// below.
		phone.settle(1000);
		assertTrue(ShadowLog.getLogsForTag("Chair").isEmpty());
		assertTrue(phone.chair.takeReceived().isEmpty());
	}
}
