/*
 * A power panel kept as one shared static instance. getInstance creates it on first use and then
 * reuses it. resetInstance always replaces it with a new view built on the given context. onStart
 * clears the function tab selection and sets the power title and status message. onStop blanks
 * both again.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zenteVex.iRelax.R;

public class PowerView extends BaseView {

	/**
	 * Holds whichever context was passed when the instance was built. A later getInstance call
	 * with another context still returns this same view.
	 */
	static PowerView view;

	public static PowerView getInstance(Context context) {
		if (view == null)
			view = new PowerView(context);
		return view;
	}

	public static void resetInstance(Context context) {
		view = new PowerView(context);
	}

	public PowerView(Context context) {
		super(context);
	}

	public PowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onInflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.power_view, this, true);
	}

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Passes -1 rather than a tab index while this panel is shown.
		getMain().getFunctionButton().selectTab(-1);
		getMain().setApplicationTitle(R.string.power_title);
		getMain().setMessageBox(R.string.power_status);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears exactly what onStart set, so the next body view starts from an empty title and
		// message box.
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}

}
