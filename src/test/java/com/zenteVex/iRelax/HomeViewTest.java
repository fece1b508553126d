/*
 * Runs MainActivity with the chair paired and checks the home screen. "status F1 ..." frames pick
 * which view fills mainBody and set what it shows. Taps, presses and releases send command frames,
 * an idle auto page falls back to the blank page, and the layout keeps the title, message box and
 * bottom buttons on screen. Results are read through the PhoneTest helpers.
 */
package com.zenteVex.iRelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

public class HomeViewTest extends PhoneTest {
	@Before
	public void open() {
		start();
	}

	/** Runs the commands and returns the frames the chair received, as command codes. */
	String sent(String... commands) {
		// Characters 9 to 11 of a frame such as "AA 55 01 33 34 0D 0A" are its fourth byte, "33",
		// so each received frame shrinks to its code. trim drops the trailing space and gives ""
		// when nothing was sent.
		StringBuilder codes = new StringBuilder();
		for (String frame : run(commands))
			codes.append(frame.substring(9, 11)).append(' ');
		return codes.toString().trim();
	}

	@Test
	public void systemStatusPicksHomeView() {
		phone.command("status F1 02 00 00 00");
		assertEquals("PowerView", body());
		phone.command("status F1 00 00 00 00");
		// Mode 00 shows the blank page and switches the power picture to off.
		assertEquals("BlankView", body());
		assertEquals("layout_power_off", shows("powerButton/image"));
		phone.command("status F1 01 00 00 00");
		assertEquals("PowerView", body());
		phone.command("status F1 03 00 00 00");
		assertEquals("AdjustView", body());
		// For mode 04 the data bytes fill the info page: 0x25 (37) shows as the digits 3 and 7, 05
		// as position 5 and 03 as strength grade 3.
		phone.command("status F1 04 25 05 03");
		assertEquals("InfoView", body());
		assertEquals("info_digital_3 info_digital_7", shows("number1") + " " + shows("number2"));
		assertEquals("info_position_5", shows("positionValue"));
		assertEquals("manual_grade_3", shows("strength/body"));
		assertEquals(text(R.string.info_run), shows("pause_run"));
		// The same data with mode 05 changes only the run/pause caption.
		phone.command("status F1 05 25 05 03");
		assertEquals(text(R.string.info_pause), shows("pause_run"));
		phone.command("status F1 06 00 00 00");
		assertEquals("login", shows("logo_panel"));
		phone.command("send AA 55 F1 00 00 00 00 00 0D 0A"); // mode 0 with a wrong check byte
		// The frame is ignored, so the page and logo stay as the last good status left them.
		assertEquals("InfoView", body());
		assertEquals("login", shows("logo_panel"));
	}

	@Test
	public void powerButtonStartsThenStops() {
		// The same tap sends 33 from the blank start and 32 after status mode 01, so the command
		// depends on the last reported mode.
		assertEquals("33", sent("tap powerButton/image"));
		assertEquals("32", sent("status F1 01 00 00 00", "tap powerButton/image"));
	}

	@Test
	public void sideButtonsSendWhilePressed() {
		// The tap on the side group sends 9C. Each press sends its direction code and each release
		// sends 90.
		assertEquals("9C 91 90 92 90 93 90 94 90", sent("tap sideButtonGroup/body", "press footUp", "release footUp",
				"press footDown", "release footDown", "press headUp", "release headUp", "press headDown",
				"release headDown"));
		phone.command("press footUp");
		phone.view("footUp").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// "wait 0" only collects frames. A cancelled touch has to send the same 90 as a release
		// and turn the button picture off.
		assertEquals("91 90", sent("wait 0"));
		assertEquals("layout_general_foot_up_off", shows("footUp"));
		for (int position : new int[] { 3, 2, 1, 0 }) {
			// The second F6 byte picks the side group picture: 3, 2 and 1 show auto_3 to auto_1,
			// and 0 shows auto_off.
			phone.command("status F6 0" + position + " 00 00 00");
			assertEquals(position == 0 ? "layout_general_auto_off" : "layout_general_auto_" + position,
					shows("sideButtonGroup/body"));
		}
	}

	@Test
	public void adjustPageMovesUpperBodyAndShowsPosition() {
		// 0x0B is shown as adjust_11.
		phone.command("status F1 03 00 0B 00");
		assertEquals("adjust_11", shows("positionValue"));
		assertEquals("34 35", sent("tap adjustUpperUp", "tap adjustUpperDown"));
		phone.command("status F1 03 00 01 00");
		assertEquals("adjust_1", shows("positionValue"));
	}

	@Test
	public void idleAutoPageReturnsHome() {
		phone.command("tap functionButton_button");
		phone.command("tap functionButton_auto");
		assertEquals("FuncAutoView", body());
		// The page is still up after 15 s and blank by 21 s, so the idle timeout falls in between.
		phone.waitSeconds(15);
		assertEquals("FuncAutoView", body());
		phone.waitSeconds(6);
		assertEquals("BlankView", body());
	}

	@Test
	public void pageLeavesTitleMessageAndBottomButtonsInSight() {
		// Bare ids are tapped: the power comes on, then the auto page opens.
		run("status F1 01 00 00 00", "functionButton_button", "functionButton_auto");
		int top = phone.view("mainBody").getTop();
		assertEquals(top, phone.view("sideButtonGroup").getTop());
		assertTrue(phone.view("applicationTitle").getBottom() <= top && phone.view("messageBox").getBottom() <= top);
		for (String button : new String[] { "powerButton", "settingsButton", "serviceButton" }) {
			View view = phone.view(button);
			Rect shown = new Rect();
			// A visible rect of the view's full, non-zero width means the button is not clipped
			// sideways.
			assertTrue(button, view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.width() > 0);
		}
	}
}
