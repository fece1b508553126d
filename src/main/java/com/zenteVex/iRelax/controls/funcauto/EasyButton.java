/*
 * Toggle tile that inflates the easy-mode layout, keeps its inner Button, and sets that button's
 * icon to the on or off easy image through setChange.
 */
package com.zenteVex.iRelax.controls.funcauto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zenteVex.iRelax.R;
import com.zenteVex.iRelax.controls.BaseView;
import com.zenteVex.iRelax.controls.Button;

public class EasyButton extends BaseView {

	public EasyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EasyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EasyButton(Context context) {
		super(context);
	}

	@Override
	public void onInflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.func_auto_easy_button, this, true);
	}

	Button image;

	@Override
	public void onCreate(Context context) {
		// image is only set here, so setChange before onCreate would use a null reference.
		image = (Button) findViewById(R.id.image);

	}

	boolean isSelected;

	/**
	 * The flag is stored before the icon changes; the same value can be passed again and simply
	 * sets the same icon.
	 */
	public void setChange(boolean value) {
		isSelected = value;
		if (value) {
			image.setIco(R.drawable.auto_easy_on);
		} else {
			image.setIco(R.drawable.auto_easy_off);
		}
	}

}
