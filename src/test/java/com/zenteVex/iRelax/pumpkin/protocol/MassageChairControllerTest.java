package com.zenteVex.iRelax.pumpkin.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenteVex.iRelax.stubs.Chair;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
	final List<String> calls = new CopyOnWriteArrayList<String>();

	@Before
	public void connect() throws Exception {
		PipedInputStream appIn = new PipedInputStream(), chairIn = new PipedInputStream();
		PipedOutputStream appOut = new PipedOutputStream(chairIn), chairOut = new PipedOutputStream(appIn);
		controller = new MassageChairController(appIn, appOut);
		chair = new Chair(chairIn, chairOut, System.out);
		controller.addMassageChairListener((MassageChairListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { MassageChairListener.class },
				(proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class)
						return method.getName().equals("equals") ? proxy == args[0] : (Object) 0;
					calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return null;
				}));
	}

	@After
	public void close() {
		controller.close();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 100);
			Thread.sleep(50);
		}
	}

	@Test
	public void commandConfirmedBySameFrame() throws Exception {
		controller.sendCommand(0x33);
		waitFor(() -> calls.contains("sendCommandFinished[51, true]"));
		assertEquals(Arrays.asList("AA 55 01 33 34 0D 0A"), chair.takeReceived());
	}

	@Test
	public void commandAnsweredByOtherFrameFails() throws Exception {
		chair.setSilent(true);
		controller.sendCommand(0x33);
		waitFor(() -> !chair.takeReceived().isEmpty());
		chair.send(new byte[] { (byte) 0xAA, 0x55, 0x01, 0x32, 0x33, 0x0D, 0x0A });
		waitFor(() -> calls.contains("sendCommandFinished[51, false]"));
	}
}
