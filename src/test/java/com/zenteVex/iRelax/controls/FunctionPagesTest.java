/*
 * Opens each function page from MainActivity through functionButton_button and a page button, and
 * checks both directions. Taps send frames, compared in order with lists built by frames(), and
 * status frames F2 to F5 light the matching pictures and strength bars. Each test reads pictures
 * by substring, since a description may name more than one resource.
 */
package com.zenteVex.iRelax.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenteVex.iRelax.PhoneTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The auto, manual body, manual back, air-pressure and other pages, run from MainActivity. */
public class FunctionPagesTest extends PhoneTest {
	@Before
	public void open() {
		start();
	}

	/** Frames of one type (1 for commands), one for each value. */
	static List<String> frames(int type, int... values) {
		// Uses the same layout and check byte as the app's frames, so frames(0x11, 3) gives "AA 55
		// 11 03 14 0D 0A".
		List<String> frames = new ArrayList<String>();
		for (int value : values)
			frames.add(String.format("AA 55 %02X %02X %02X 0D 0A", type, value, (type + value) & 0xFF));
		return frames;
	}

	void shows(String path, String... pictures) {
		String shown = shows(path);
		// Each named picture only has to appear somewhere in the description, which may also name
		// other resources such as a background.
		for (String picture : pictures)
			assertTrue(path + " shows " + shown, shown.contains(picture));
	}

	@Test
	public void autoPageSendsProgramsAndLightsTheRunningOne() {
		run("functionButton_button", "functionButton_auto");
		assertEquals(frames(1, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46), run("comfortButton", "easyButton",
				"improveButton", "airButton", "rollButton", "stretchButton"));
		// F2 04 lights the roll button and leaves air dark; F2 05 reverses this, so the byte picks
		// a single running program.
		run("status F2 04 00 00 00");
		shows("rollButton/image", "auto_twist_on");
		shows("airButton/image", "auto_airpressure_off");
		run("status F2 05 00 00 00");
		shows("airButton/image", "auto_airpressure_on");
		shows("rollButton/image", "auto_twist_off");
	}

	@Test
	public void manualBodyPageSendsTechniquesSpeedAndWidth() {
		run("functionButton_button", "functionButton_cus");
		// Six technique codes, then speed item3 sends 3 on type 0x11 and width item2 sends 2 on
		// type 0x12.
		List<String> expected = frames(1, 0x65, 0x61, 0x62, 0x63, 0x64, 0x6A);
		expected.addAll(frames(0x11, 3));
		expected.addAll(frames(0x12, 2));
		assertEquals(expected, run("shoulder_image", "knead_image", "flap_image", "kneadpat_image",
				"shiatsu_image", "d3_image", "speed/item3", "width/item2"));
		// After this status, shoulder is lit, knead is dark, speed shows grade 4 and width grade
		// 2.
		run("status F3 00 07 04 02");
		shows("shoulder_image", "manual_shoulder_on");
		shows("knead_image", "manual_knead_off");
		shows("speed/body", "manual_grade_4");
		shows("width/body", "manual_grade_2");
	}

	@Test
	public void manualBackPageSendsAreasAndLightsTheStretchMode() {
		// The manual back page is reached from the manual body page through its back image.
		run("functionButton_button", "functionButton_cus", "funcCusBodyView_backImage");
		assertEquals(frames(1, 0x51, 0x52, 0x53, 0x54, 0x50),
				run("full_image", "up_image", "down_image", "part_image", "fixed_image"));
		run("status F3 03 00 00 00");
		shows("down_image", "manual_lower_on");
		shows("fixed_image", "manual_fixed_off");
	}

	@Test
	public void pressurePageSendsPartsAndThreeStepStrengths() {
		run("functionButton_button", "functionButton_pressure");
		assertEquals(frames(1, 0x79, 0x71, 0x73, 0x72, 0x77),
				run("arm", "lowerButton", "waistButton", "footButton", "dragButton"));
		// Arm, lower body and leg traction are reported on, each with the strength picture
		// asserted below.
		run("status F4 02 01 03 01");
		shows("arm", "air_arm_on");
		shows("arm_strength/body", "manual_grade_4");
		shows("lowerButton", "air_lowerbody_on");
		shows("lower_strength/body", "manual_grade_5");
		shows("dragButton", "air_legtraction_on");
		// Arm items 2, 4 and 5 send 1, 2 and 3 on type 0x13, and lower item3 sends 2 on type 0x14.
		List<String> expected = frames(0x13, 1, 2, 3);
		expected.addAll(frames(0x14, 2));
		assertEquals(expected, run("arm_strength/item2", "arm_strength/item4", "arm_strength/item5",
				"lower_strength/item3"));
	}

	@Test
	public void otherPageSendsItsCommandsAndLightsThermalRollersAndServiceCode() {
		run("functionButton_button", "functionButton_other");
		// The three service codes send A3 to A5, the same codes as call_a to call_c.
		assertEquals(frames(1, 0x81, 0x88, 0xA0, 0xA1, 0xA2, 0xA3, 0xA4, 0xA5, 0xA3, 0xA4, 0xA5),
				run("thermalButton", "footButton", "store_a", "store_b", "store_c", "call_a", "call_b", "call_c",
						"service_code1", "service_code2", "service_code3"));
		run("status F5 02 00 01 00");
		shows("thermalButton", "other_therapy_on");
		shows("footButton", "other_footrollers_on");
		shows("foot_strength/body", "manual_grade_4");
		// Foot strength item5 sends 3 on type 0x15 once the foot rollers are reported on.
		assertEquals(frames(0x15, 3), run("foot_strength/item5"));
		// Status F2 09 lights service code 2 on this page and leaves code 1 dark.
		run("status F2 09 00 00 00");
		shows("service_code2", "service_code2_on");
		shows("service_code1", "service_code1_off");
	}

	/** A part that is off keeps its bar dead and its traction dark. */
	@Test
	public void barsOfPartsThatAreOffSendNothing() {
		run("functionButton_button", "functionButton_other");
		// With no status yet, neither the foot bar nor the arm bar sends anything, even after
		// switching pages.
		assertEquals(Arrays.asList(), run("foot_strength/item5", "functionButton_pressure", "arm_strength/item5"));
		run("status F4 00 00 00 01");
		shows("dragButton", "air_legtraction_off");
	}
}
