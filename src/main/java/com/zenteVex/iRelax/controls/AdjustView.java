/*
 * Position adjustment screen: two buttons send the upper-up and upper-down commands through the
 * main activity, and an image shows the position stored in Application. getInstance builds one
 * static instance lazily and resetInstance replaces it; getMain is used only in listeners and in
 * onStart/onStop, which run after setMain.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenteVex.iRelax.Application;
import com.zenteVex.iRelax.CommandName;
import com.zenteVex.iRelax.R;

public class AdjustView extends BaseView {
	private static AdjustView view;

	/**
	 * The first caller's context builds the instance; later calls return it and ignore their
	 * context.
	 */
	public static AdjustView getInstance(Context context) {
		if (view == null)
			view = new AdjustView(context);
		return view;
	}

	public static void resetInstance(Context context) {
			view = new AdjustView(context);
	}

	public AdjustView(Context context) {
		super(context);

	}

	public AdjustView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AdjustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void onInflate(Context context) {
		
		LayoutInflater.from(context).inflate(R.layout.adjust_view, this, true);

	}

	/**
	 * Assigned in onCreate while the superclass constructor runs; an initializer such as = null
	 * would run afterwards and wipe them.
	 */
	private ImageView adjustUpperUp;
	private ImageView adjustUpperDown;
	private ImageView positionValue;

	public void setPositionValue(int value) {
	
		// Only 1 to 11 pick an image; any other value, including the -1 default, leaves the
		// current image unchanged.
		switch (value) {
		case 1:
			positionValue.setImageResource(R.drawable.adjust_1);
			break;
		case 2:
			positionValue.setImageResource(R.drawable.adjust_2);
			break;
		case 3:
			positionValue.setImageResource(R.drawable.adjust_3);
			break;
		case 4:
			positionValue.setImageResource(R.drawable.adjust_4);
			break;
		case 5:
			positionValue.setImageResource(R.drawable.adjust_5);
			break;
		case 6:
			positionValue.setImageResource(R.drawable.adjust_6);
			break;
		case 7:
			positionValue.setImageResource(R.drawable.adjust_7);
			break;
		case 8:
			positionValue.setImageResource(R.drawable.adjust_8);
			break;
		case 9:
			positionValue.setImageResource(R.drawable.adjust_9);
			break;
		case 10:
			positionValue.setImageResource(R.drawable.adjust_10);
			break;
		case 11:
			positionValue.setImageResource(R.drawable.adjust_11);
			break;
		}
	}

	@Override
	public void onCreate(Context context) {
		adjustUpperUp = (ImageView) findViewById(R.id.adjustUpperUp);
		adjustUpperDown = (ImageView) findViewById(R.id.adjustUpperDown);
		positionValue = (ImageView) findViewById(R.id.positionValue);

		adjustUpperUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.UpperUp);
			}

		});

		adjustUpperDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.UpperDown);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// 调整
		getMain().getFunctionButton().selectTab(-1);
		getMain().setApplicationTitle(R.string.adjust_title);
		getMain().setMessageBox(R.string.adjust_status);
		// Redraws from the shared field each time the screen starts, so a position updated while
		// the screen was hidden is shown.
		updateView();
	}
	
	public void updateView(){
		// The byte field widens to int, so its -1 default reaches the switch as -1.
		setPositionValue(Application.SYSTEMINFORECEIVED_POSITION);	
	}

	@Override
	public void onStop() {
		super.onStop();
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}

}
