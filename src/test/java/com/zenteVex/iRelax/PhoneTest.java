package com.zenteVex.iRelax;

import android.view.ViewGroup;

import com.zenteVex.iRelax.stubs.Phone;

import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run MainActivity on the stand-in phone, closed after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
	protected Phone phone;

	/** Starts the app with the chair paired and forgets the frames of the start. */
	protected void start() {
		phone = Phone.start(MainActivity.class, true);
		phone.chair.takeReceived();
	}

	@After
	public void close() {
		phone.close();
	}

	/** Runs the commands ("tap " is added to bare ids) and returns the frames the chair received. */
	protected List<String> run(String... commands) {
		for (String command : commands)
			phone.command(command.contains(" ") ? command : "tap " + command);
		return phone.chair.takeReceived();
	}

	protected String shows(String path) {
		return phone.describe(phone.view(path));
	}

	protected String message() {
		return shows("messageBox");
	}

	protected String text(int id) {
		return "\"" + phone.activity.getString(id) + "\"";
	}

	protected String body() {
		return ((ViewGroup) phone.view("mainBody")).getChildAt(0).getClass().getSimpleName();
	}
}
