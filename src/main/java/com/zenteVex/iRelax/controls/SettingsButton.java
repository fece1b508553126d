/*
 * Settings entry button whose click action exists only while the view is enabled. Enabling it
 * attaches a listener to the inner text button. That listener shows the shared SettingsView and
 * restarts the action timeout. Disabling removes the listener. onCreate must have looked up the
 * inner button before setEnabled or onLocaleChange is called, since both dereference it.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenteVex.iRelax.R;

public class SettingsButton extends BaseView {

	public SettingsButton(Context context) {
		super(context);
	}

	public SettingsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingsButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	Button seeingsButton_text;

	@Override
	public void onInflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.settings_button, this, true);
	}

	/**
	 * Adds to the base enable state by wiring the inner button. Each enable call replaces the
	 * previous listener with a new one.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		if (isEnabled) {
			seeingsButton_text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Always shows the shared SettingsView instance, never a new one.
					getMain().setBodyView(SettingsView.getInstance(getMain()));
					getMain().resetActionTimeout();
				}
			});
		} else {
			// With no listener, clicks on the inner button do nothing while the view is disabled.
			seeingsButton_text.setOnClickListener(null);
		}
	}

	@Override
	public void onCreate(Context context) {
		seeingsButton_text = (Button) findViewById(R.id.seeingsButton_text);
	}

	/**
	 * Reloads the label string so that it follows a locale change.
	 */
	public void onLocaleChange() {
		seeingsButton_text.setText(R.string.home_setting);
	}
}
