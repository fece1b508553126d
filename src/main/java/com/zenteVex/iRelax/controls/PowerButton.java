/*
 * Shows a power image that switches the chair massage on or off. A click reads the isWorking flag
 * to pick which of two chair commands to send, then restarts the action timeout. The click itself
 * never changes the flag or the image. Both change only through setWorkState, so what is shown
 * follows whatever the caller reports.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenteVex.iRelax.CommandName;
import com.zenteVex.iRelax.R;

public class PowerButton extends BaseView {

	public PowerButton(Context context) {
		super(context);
	}

	public PowerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PowerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Assigned in onCreate. setWorkState dereferences it, so setWorkState must not run before
	 * onCreate.
	 */
	ImageView image;
	/**
	 * Starts as false, so clicks send StrartMassage until setWorkState(true) has been called.
	 */
	boolean isWorking;

	@Override
	public void onInflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.power_button, this, true);
	}

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the massage on or off depending on the current state
				if (isWorking) {
					getMain().sendChairCommand(CommandName.ColseMassage);
				} else {
					getMain().sendChairCommand(CommandName.StrartMassage);
				}
				// Runs after either command, so any press counts as user activity.
				getMain().resetActionTimeout();
			}
		});
	}

	/**
	 * Stores the state for the next click and swaps the image: false shows the off drawable and
	 * true the on drawable.
	 */
	public void setWorkState(boolean isStart) {
		isWorking = isStart;
		if (!isStart) {
			image.setImageResource(R.drawable.layout_power_off);
		} else {
			image.setImageResource(R.drawable.layout_power_on);
		}
	}

	public boolean getWorkState() {
		return isWorking;
	}

}
