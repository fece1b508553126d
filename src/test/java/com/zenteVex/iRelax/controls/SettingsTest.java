/*
 * Checks the settings pages. A language row switches the texts at once and saves the choice under
 * "language" in the "chairapp_data" preferences, which the next start uses over the device locale.
 * The volume page shows the music stream as one of eight pictures and follows changes made outside
 * the app.
 */
package com.zenteVex.iRelax.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;

import com.zenteVex.iRelax.PhoneTest;
import com.zenteVex.iRelax.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends PhoneTest {
	/**
	 * Resolves a string in a French configuration context and quotes it the way the view
	 * descriptions do.
	 */
	String french(int id) {
		Configuration config = new Configuration(phone.activity.getResources().getConfiguration());
		config.setLocale(Locale.FRENCH);
		return "\"" + phone.activity.createConfigurationContext(config).getString(id) + "\"";
	}

	@Test
	public void frenchRowSwitchesTextsAndNextStartOpensInFrench() {
		start();
		phone.command("tap settingsButton/seeingsButton_text");
		phone.command("tap langeuageView_image");
		phone.command("tap langeuage_fr");
		assertEquals(french(R.string.settingslanguage_title), shows("applicationTitle"));
		assertEquals(french(R.string.settingslanguage_status), message());
		assertTrue(shows("settingsButton/seeingsButton_text").contains(french(R.string.home_setting)));
		// The choice is stored as the language code, here "fr".
		assertEquals("fr", phone.activity.getSharedPreferences("chairapp_data", 0).getString("language", ""));

		phone.close();
		// a new process starts in the phone's own language
		Locale.setDefault(Locale.US);
		// A US default locale and US English qualifiers set up a fresh start, so a French message
		// can only come from the saved preference.
		RuntimeEnvironment.setQualifiers("en-rUS");
		start();
		assertEquals(french(R.string.blank_status), message());
		phone.command("tap settingsButton/seeingsButton_text");
		phone.command("tap langeuageView_image");
		// The saved language row is marked with setting_item_bg at the end of its description.
		assertTrue(shows("langeuage_fr").endsWith(" setting_item_bg"));
	}

	@Test
	public void spanishRowSwitchesToSpanish() {
		start();
		phone.command("tap settingsButton/seeingsButton_text");
		phone.command("tap langeuageView_image");
		phone.command("tap langeuage_sp");
		// The row id ends in "sp", but the default locale becomes the Spanish code "es".
		assertEquals("es", Locale.getDefault().getLanguage());
		assertTrue(shows("langeuage_sp").endsWith(" setting_item_bg"));
	}

	@Test
	public void volumeStepsOneOfEightLevelsAndFollowsOutsideChanges() {
		start();
		phone.command("tap settingsButton/seeingsButton_text");
		phone.command("tap volumeView_image");
		assertEquals("setting_volume_0", shows("volume"));
		phone.command("tap volume_add");
		assertEquals("setting_volume_1", shows("volume"));
		phone.command("tap volume_lessen");
		assertEquals("setting_volume_0", shows("volume"));

		AudioManager audio = (AudioManager) phone.activity.getSystemService(AudioManager.class);
		// The stream maximum is shown as setting_volume_7, the last of the eight pictures 0 to 7.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		// The volume-changed broadcast makes the page read the stream again without a tap.
		phone.activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		phone.settle(200);
		assertEquals("setting_volume_7", shows("volume"));
		phone.command("tap volume_lessen");
		assertEquals("setting_volume_6", shows("volume"));

		// a phone that holds the volume where it is
		shadowOf(audio).setStreamMinVolume(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// With the minimum raised to the current level, lessening cannot lower the stream, and the
		// picture stays at 6. So the picture follows the real stream volume, not the number of
		// taps.
		phone.command("tap volume_lessen");
		assertEquals("setting_volume_6", shows("volume"));
	}
}
