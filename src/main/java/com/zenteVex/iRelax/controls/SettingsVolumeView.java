/*
 * Shows the music stream volume as one of eight images and lets the user step it down or up.
 * getCurrentVolume scales the stream volume to a level from 0 to 7, and setVolumeImage picks the
 * image for that level. The two click handlers adjust the stream one system step at a time until
 * that level changes. onStart fetches the AudioManager and registers a receiver for volume change
 * broadcasts, so the image follows changes made elsewhere; onStop unregisters it. The click
 * handlers and the receiver read audioManager, so they rely on onStart having run first.
 */
package com.zenteVex.iRelax.controls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteVex.iRelax.R;

public class SettingsVolumeView extends BaseBodyView
	{
		/**
		 * Creates the shared instance on the first call; later calls return it and ignore the
		 * context.
		 */
		public static SettingsVolumeView getInstance(Context context)
		{
			if (view == null)
				view = new SettingsVolumeView(context);
			return view;
		}

		public static void resetInstance(Context context)
		{
			view = new SettingsVolumeView(context);
		}

		public SettingsVolumeView(Context context)
		{
			super(context);
		}

		public SettingsVolumeView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		public SettingsVolumeView(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
		}

		@Override
		public void onInflate(Context context)
		{
			LayoutInflater.from(context).inflate(R.layout.settings_volume_view, this, true);
		}

		@Override
		public void onCreate(Context context)
		{
			super.onCreate(context);
			volume_lessen = (ImageView)findViewById(R.id.volume_lessen);
			volume_add = (ImageView)findViewById(R.id.volume_add);
			volume = (ImageView)findViewById(R.id.volume);
			volume_lessen.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// Step the stream down until the 0..7 level actually changes
					int ori = getCurrentVolume();
					// Exits when the scaled level drops, or with the level as it was when the stream
					// stops changing, for example on a fixed-volume device.
					while (ori > 0)
					{
						// With a maximum of 15, raw 8 scales to 3 (8/15*7 = 3.73); one lower step
						// gives raw 7, still level 3, so the loop repeats; raw 6 gives 2.8, level
						// 2, and the loop exits showing 2.
						int raw = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						// At level 1 the stream jumps straight to raw 0 in one call instead of
						// stepping; with a maximum of 15, raw 3 and raw 4 both scale to 1.
						if (ori == 1)
						{
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
						} else
							audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
						int level = getCurrentVolume();
						if (level < ori || raw == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
						{
							ori = level;
							break;
						}
					}
					setVolumeImage(ori);
					getMain().resetActionTimeout();
				}
			});
			volume_add.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// Step the stream up until the 0..7 level actually changes
					int ori = getCurrentVolume();
					// Same as above, upward: it exits when the scaled level rises or the stream stops.
					while (ori < 7)
					{
						// One raise step per pass; with a maximum of 15, raw 8 (level 3) becomes
						// raw 9, and 9/15*7 = 4.2 gives level 4 after a single pass.
						int raw = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
						int level = getCurrentVolume();
						if (level > ori || raw == audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
						{
							ori = level;
							break;
						}
					}
					setVolumeImage(ori);
					getMain().resetActionTimeout();
				}
			});
			langeuageView_image = (Button)findViewById(R.id.langeuageView_image);
			volumeView_image = (Button)findViewById(R.id.volumeView_image);
			langeuageView_image.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					getMain().setBodyView(SettingsLanguageView.getInstance(getMain()));
				}
			});

			// Back button
			settingsView_back = (ImageView)findViewById(R.id.func_back);
			settingsView_back.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					getMain().backBodyView();
				}
			});
		}

		@Override
		public void onStart()
		{
			super.onStart();
			// Fetched here, not in onCreate, so audioManager stays null until the first onStart.
			audioManager = (AudioManager)getMain().getSystemService(Context.AUDIO_SERVICE);
			setVolumeImage(getCurrentVolume());
			getMain().setApplicationTitle(R.string.settingsvolumn_title);
			getMain().setMessageBox(R.string.settingsvolumn_status);
			getMain().resetActionTimeout();

			// Paired with the unregister in onStop; unregisterReceiver throws
			// IllegalArgumentException for a receiver that is not registered, so each onStop needs
			// a preceding onStart.
			getMain().registerReceiver(receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
		}

		@Override
		public void onStop()
		{
			super.onStop();
			getMain().setApplicationTitleEmpty();
			getMain().setMessageBoxEmpty();
			getMain().unregisterReceiver(receiver);
		}

		private void resetBackgroundColor()
		{
			langeuageView_list_zh.setBackgroundColor(Color.TRANSPARENT);
			langeuageView_list_tw.setBackgroundColor(Color.TRANSPARENT);
		}

		private MediaPlayer mediaPlayer = null;
		private AudioManager audioManager = null;

		/**
		 * Redraws the image from the current stream volume and restarts the action timeout
		 * whenever the volume-changed broadcast arrives.
		 */
		private BroadcastReceiver receiver = new BroadcastReceiver()
		{

			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();

				if ("android.media.VOLUME_CHANGED_ACTION".equals(action))
				{
					int ori = getCurrentVolume();
					setVolumeImage(ori);
					getMain().resetActionTimeout();
				}
			}
		};

		// Music stream volume scaled to 0..7
		private int getCurrentVolume()
		{
			int mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// The cast truncates rather than rounds, so level 7 needs the stream at its maximum:
			// with a maximum of 15, raw 14 gives 6.53, level 6, and only raw 15 gives 7.
			double level = ((double)mVolume / mMaxVolume) * 7.0;
			return (int)level;
		}

		/**
		 * Levels outside 0..7 match no case and leave the image as it was; the argument is
		 * returned unchanged, and every caller here ignores it.
		 */
		private int setVolumeImage(int level)
		{
			switch (level)
			{
				case 0:
					volume.setImageResource(R.drawable.setting_volume_0);
					break;
				case 1:
					volume.setImageResource(R.drawable.setting_volume_1);
					break;
				case 2:
					volume.setImageResource(R.drawable.setting_volume_2);
					break;
				case 3:
					volume.setImageResource(R.drawable.setting_volume_3);
					break;
				case 4:
					volume.setImageResource(R.drawable.setting_volume_4);
					break;
				case 5:
					volume.setImageResource(R.drawable.setting_volume_5);
					break;
				case 6:
					volume.setImageResource(R.drawable.setting_volume_6);
					break;
				case 7:
					volume.setImageResource(R.drawable.setting_volume_7);
					break;
			}
			return level;
		}

		/**
		 * Shared instance behind getInstance and resetInstance.
		 */
		static SettingsVolumeView view;

		private Button langeuageView_image, volumeView_image;

		private ImageView volume_lessen, volume_add, volume;

		private ImageView settingsView_back;

		private TextView langeuageView_list_zh, langeuageView_list_tw;

	}
