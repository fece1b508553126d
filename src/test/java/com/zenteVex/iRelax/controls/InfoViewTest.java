package com.zenteVex.iRelax.controls;

import static org.junit.Assert.assertEquals;

import com.zenteVex.iRelax.PhoneTest;
import com.zenteVex.iRelax.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The info page, the home while the chair runs a massage. */
public class InfoViewTest extends PhoneTest {
	static final String RUNNING = "F1 04 14 05 03";

	@Before
	public void open() {
		start();
	}

	void showsControl(String picture, int text) {
		assertEquals(picture, shows("infoView_stateControl"));
		assertEquals(text(text), shows("pause_run"));
	}

	@Test
	public void pausesRunsAndSetsStrengthOnceTheChairConfirms() {
		run("status F1 01 00 00 00", "status " + RUNNING);
		assertEquals("InfoView", body());
		showsControl("info_pause", R.string.info_run);
		assertEquals(Arrays.asList("AA 55 01 36 37 0D 0A"), run("tap infoView_stateControl"));
		showsControl("info_start", R.string.info_pause);
		assertEquals(Arrays.asList("AA 55 01 37 38 0D 0A"), run("tap infoView_stateControl"));
		showsControl("info_pause", R.string.info_run);
		assertEquals(Arrays.asList("AA 55 10 04 14 0D 0A"), run("tap strength/item4"));
	}

	@Test
	public void manualSkillSentBeforeThePageShowsIsDrawn() {
		run("status F1 01 00 00 00", "status F3 00 01 00 00", "status " + RUNNING);
		assertEquals("InfoView", body());
		assertEquals("info_knead", shows("skill"));
	}

	/** While the power is off the page gives way to the blank page; it shows from the next status on. */
	@Test
	public void staysBlankUntilThePowerIsOn() {
		run("status " + RUNNING);
		assertEquals("BlankView", body());
		run("status " + RUNNING);
		assertEquals("InfoView", body());
	}

	/** The control shows the chair's state: a finished run pauses it, an unanswered tap changes nothing. */
	@Test
	public void controlFollowsTheChairNotTheTap() {
		run("status F1 01 00 00 00", "status " + RUNNING, "status F1 05 14 05 03");
		showsControl("info_start", R.string.info_pause);
		assertEquals("AA 55 01 37 38 0D 0A", run("silent on", "tap infoView_stateControl").get(0));
		showsControl("info_start", R.string.info_pause);
	}
}
