package com.zenteVex.iRelax.controls;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.zenteVex.iRelax.MainActivity;
import com.zenteVex.iRelax.R;
import com.zenteVex.iRelax.stubs.Phone;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallViewTest {
	static final String TCK = "41 54 23 54 43 4B E2 0D 0A", TCL = "41 54 23 54 43 4C E3 0D 0A",
			TVO = "41 54 23 54 56 4F F9 0D 0A";
	Phone phone;

	@After
	public void close() {
		phone.close();
	}

	String show(String id) {
		return phone.describe(phone.view(id));
	}

	String text(int id) {
		return "\"" + phone.activity.getString(id) + "\"";
	}

	Class<?> body() {
		return ((ViewGroup) phone.view("mainBody")).getChildAt(0).getClass();
	}

	void command(String line, String... frames) {
		phone.chair.takeReceived();
		phone.command(line);
		assertEquals(Arrays.asList(frames), phone.chair.takeReceived());
	}

	@Test
	public void callIsShownAnsweredAndHungUpThroughTheChair() {
		phone = Phone.start(MainActivity.class, true);
		command("at BBC12345X", TVO);
		assertEquals(CallView.class, body());
		assertEquals(text(R.string.other_call), show("caption"));
		assertEquals("\"12345\"", show("number"));

		command("tap call_answer", "41 54 23 54 43 45 DC 0D 0A");
		command("at BBA");
		assertEquals(text(R.string.other_talkingon), show("caption"));
		command("tap call_volume_add", TCK, TCK, TVO);
		command("tap call_volume_lessen", TCL, TCL, TVO);
		command("at BVO0C0F");
		assertEquals("setting_volume_6", show("call_volume"));
		command("at BVOZZ0F"); // not a number: the picture stays
		assertEquals("setting_volume_6", show("call_volume"));

		command("tap call_hangup", "41 54 23 54 43 46 DD 0D 0A");
		command("at BBR");
		assertEquals(BlankView.class, body());
	}
}
