/*
 * Button that opens the service screen. A click fetches the shared ServiceView, clears its chosen
 * file, shows it as the body view and restarts the action timeout with a value of 120.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenteVex.iRelax.R;

public class ServiceButton extends BaseView {

	public ServiceButton(Context context) {
		super(context);
	}

	public ServiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServiceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	Button text;

	@Override
	public void onInflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.service_button, this, true);
	}

	@Override
	public void onCreate(Context context) {
		// Needed by onLocaleChange, so that method must not run before onCreate.
		text = (Button) findViewById(R.id.text);

		// Listens on the whole view rather than on the inner text button.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceView view = ServiceView.getInstance(getMain());
				// Clears the file path and its label, so a file picked during an earlier visit is
				// not shown again.
				view.reset();
				getMain().setBodyView(view);
				getMain().resetActionTimeout(120);
			}
		});
	}

	/**
	 * Reloads the string resource so that the label follows a locale change.
	 */
	public void onLocaleChange() {
		text.setText(R.string.home_service);
	}

}
