/*
 * Drives a SocketMassageChairCenter over a loopback TCP connection whose accepted end the Chair
 * stub reads and echoes. A proxy listener records each sendCommandFinished call. The test sends
 * one command, polls for that record and checks the bytes the chair saw. It then closes the center
 * and expects no connection.
 */
package com.zenteVex.iRelax.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenteVex.iRelax.pumpkin.protocol.MassageChairListener;
import com.zenteVex.iRelax.stubs.Chair;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketMassageChairCenterTest {
	@Test
	public void commandConfirmedOverTcpAndConnectionEndsWithClose() throws Exception {
		// Port 0 lets the system pick a free port, and the backlog of 1 holds the one client that
		// connects before accept runs.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			SocketMassageChairCenter center = new SocketMassageChairCenter(new Socket("127.0.0.1", server.getLocalPort()));
			Socket accepted = server.accept();
			Chair chair = new Chair(accepted.getInputStream(), accepted.getOutputStream(), System.out);
			List<String> finished = new CopyOnWriteArrayList<String>();
			center.addMassageChairListener((MassageChairListener) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { MassageChairListener.class }, (proxy, method, args) -> {
						if (method.getName().equals("sendCommandFinished"))
							finished.add(Arrays.toString(args));
						// A proxy may return null only for methods with no primitive result, so
						// equals and hashCode get real values.
						return method.getName().equals("hashCode") ? 0 : method.getName().equals("equals") ? false : null;
					}));
			assertTrue(center.isConnection());
			center.sendCommand(0x41);
			for (int i = 0; finished.isEmpty() && i < 100; i++)
				Thread.sleep(50);
			// 0x41 comes back as 65, and as true because the chair echoed the same frame.
			assertEquals(Arrays.asList("[65, true]"), finished);
			// Type 01, value 41, then 42, which is 01 plus 41.
			assertEquals(Arrays.asList("AA 55 01 41 42 0D 0A"), chair.takeReceived());
			center.close();
			assertFalse(center.isConnection());
			accepted.close();
		}
	}
}
