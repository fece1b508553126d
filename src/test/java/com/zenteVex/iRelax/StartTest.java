package com.zenteVex.iRelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenteVex.iRelax.stubs.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Phone phone;

	@After
	public void close() {
		phone.close();
	}

	@Test
	public void connectsToPairedChair() {
		phone = Phone.start(MainActivity.class, true);
		assertTrue(phone.chair.takeReceived().contains("AA 55 01 31 32 0D 0A"));
		assertEquals("\"" + phone.activity.getString(R.string.blank_status) + "\"", phone.describe(phone.view("messageBox")));
	}

	@Test
	public void showsNotConnectedWithoutChair() {
		phone = Phone.start(MainActivity.class, false);
		assertEquals("\"" + phone.activity.getString(R.string.other_bluetoothnotconnected) + "\"", phone.describe(phone.view("messageBox")));
	}
}
