/*
 * Top-level settings page that routes to the language and volume pages. Its back button returns to
 * the home screen. Its two buttons swap the main body to the shared SettingsLanguageView or
 * SettingsVolumeView instances. onStart clears the function bar's tab selection and shows this
 * page's title and status, and onStop clears them.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenteVex.iRelax.R;

public class SettingsView extends BaseBodyView
{
	/**
	 * Creates the shared instance on the first call; later calls return it and ignore the context.
	 */
	public static SettingsView getInstance(Context context)
	{
		if (view == null)
			view = new SettingsView(context);
		return view;
	}

	/**
	 * Replaces the shared instance even if one exists; unlike the language page's resetInstance,
	 * it does not call setMain.
	 */
	public static void resetInstance(Context context)
	{
		view = new SettingsView(context);
	}

	public SettingsView(Context context)
    {
	    super(context);
    }

	public SettingsView(Context context, AttributeSet attrs)
    {
	    super(context, attrs);
    }

	public SettingsView(Context context, AttributeSet attrs, int defStyle)
    {
	    super(context, attrs, defStyle);
    }

	@Override
	public void onInflate(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.settings_view, this, true);
	}

	@Override
	public void onCreate(Context context)
	{
		super.onCreate(context);

		// Back button
		settingsView_back = (ImageView)findViewById(R.id.func_back);
		settingsView_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Goes to the home screen, while the language and volume pages' back buttons call
				// backBodyView.
				getMain().gotoHome();
			}
		});

		langeuageView_image = (Button)findViewById(R.id.langeuageView_image);
		langeuageView_image.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getMain().setBodyView(SettingsLanguageView.getInstance(getMain()));
			}
		});

		volumeView_image = (Button)findViewById(R.id.volumeView_image);
		volumeView_image.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getMain().setBodyView(SettingsVolumeView.getInstance(getMain()));
			}
		});
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Calls selectTab with -1 before setting the title; the language and volume pages make no
		// selectTab call.
		getMain().getFunctionButton().selectTab(-1);
		getMain().setApplicationTitle(R.string.settings_title);
		getMain().setMessageBox(R.string.settings_status);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}

	static SettingsView view;

	ImageView settingsView_back;
	Button langeuageView_image;
	Button volumeView_image;
}
