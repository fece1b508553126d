package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Intermediate view class whose constructors and onCreate, onStart and onStop overrides only
 * delegate to BaseView, so it adds no behavior of its own; BaseFuncView builds on it.
 */
public class BaseBodyView extends BaseView {
	public BaseBodyView(Context context) {
		super(context);
	}

	public BaseBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseBodyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void onCreate(Context context){
		super.onCreate(context);
		
		
	}
	@Override
	public void onStart() {	
		super.onStart();	
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	
}
