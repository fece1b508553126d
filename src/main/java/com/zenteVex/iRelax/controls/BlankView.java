/*
 * Placeholder screen with no inflated layout: on start it clears the title, shows the blank status
 * message and passes -1 to selectTab, and on stop it clears the title and message. A single static
 * instance comes from getInstance or is replaced by resetInstance.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.zenteVex.iRelax.R;

public class BlankView extends BaseView{
	static BlankView view;

	public static BlankView getInstance(Context context) {
		if (view == null)
			view = new BlankView(context);
		return view;
	}

	public static void resetInstance(Context context) {
		view = new BlankView(context);
	}

	public BlankView(Context context) {
		super(context);
		
	}
	public BlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();		
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBox(R.string.blank_status);
		getMain().getFunctionButton().selectTab(-1);
	}

	@Override
	public void onStop() {
		super.onStop();
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}
	
}
