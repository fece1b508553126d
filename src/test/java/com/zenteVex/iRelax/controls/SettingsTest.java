package com.zenteVex.iRelax.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;

import com.zenteVex.iRelax.MainActivity;
import com.zenteVex.iRelax.R;
import com.zenteVex.iRelax.stubs.Phone;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Phone phone;

	@After
	public void close() {
		phone.close();
	}

	String text(String id) {
		return phone.describe(phone.view(id));
	}

	String french(int id) {
		Configuration config = new Configuration(phone.activity.getResources().getConfiguration());
		config.setLocale(Locale.FRENCH);
		return "\"" + phone.activity.createConfigurationContext(config).getString(id) + "\"";
	}

	@Test
	public void frenchRowSwitchesTextsAndNextStartOpensInFrench() {
		phone = Phone.start(MainActivity.class, true);
		phone.command("tap settingsButton/seeingsButton_text");
		phone.command("tap langeuageView_image");
		phone.command("tap langeuage_fr");
		assertEquals(french(R.string.settingslanguage_title), text("applicationTitle"));
		assertEquals(french(R.string.settingslanguage_status), text("messageBox"));
		assertTrue(text("settingsButton/seeingsButton_text").contains(french(R.string.home_setting)));
		assertEquals("fr", phone.activity.getSharedPreferences("chairapp_data", 0).getString("language", ""));

		phone.close();
		// a new process starts in the phone's own language
		Locale.setDefault(Locale.US);
		RuntimeEnvironment.setQualifiers("en-rUS");
		phone = Phone.start(MainActivity.class, true);
		assertEquals(french(R.string.blank_status), text("messageBox"));
		phone.command("tap settingsButton/seeingsButton_text");
		phone.command("tap langeuageView_image");
		assertTrue(text("langeuage_fr").endsWith(" setting_item_bg"));
	}

	@Test
	public void volumeStepsOneOfEightLevelsAndFollowsOutsideChanges() {
		phone = Phone.start(MainActivity.class, true);
		phone.command("tap settingsButton/seeingsButton_text");
		phone.command("tap volumeView_image");
		assertEquals("setting_volume_0", text("volume"));
		phone.command("tap volume_add");
		assertEquals("setting_volume_1", text("volume"));
		phone.command("tap volume_lessen");
		assertEquals("setting_volume_0", text("volume"));

		AudioManager audio = (AudioManager) phone.activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		phone.activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		phone.settle(200);
		assertEquals("setting_volume_7", text("volume"));
		phone.command("tap volume_lessen");
		assertEquals("setting_volume_6", text("volume"));
	}
}
