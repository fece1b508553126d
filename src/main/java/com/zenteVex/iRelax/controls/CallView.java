/*
 * Phone call screen showing a caption, a number and a volume image, whose buttons send answer,
 * hang-up and Bluetooth volume requests through the main activity. receiveCall, answer, hangup and
 * callVolumn update the display from outside. One static instance comes from getInstance or
 * resetInstance.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteVex.iRelax.R;

public class CallView extends BaseView {

	/**
	 * Static, so the value outlives resetInstance and is redrawn by the next instance's onStart.
	 */
	private static int currentVolumn = 0;

	private static CallView view;

	public static CallView getInstance(Context context) {
		if (view == null)
			view = new CallView(context);
		return view;
	}

	public static void resetInstance(Context context) {
		view = new CallView(context);
	}

	public CallView(Context context) {
		super(context);

	}

	public CallView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void onInflate(Context context) {
		
		LayoutInflater.from(context).inflate(R.layout.call_view, this, true);

	}

	private TextView caption;
	private TextView number;
	private ImageView call_answer;
	private ImageView call_hangup;

	private ImageView call_volume_lessen;
	private ImageView call_volume;
	private ImageView call_volume_add;

	ImageView func_back; // 后退

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		// Views are found here while BaseView's constructor runs; these fields have no
		// initializers, which would otherwise reset them to null afterwards.
		caption = (TextView) findViewById(R.id.caption);
		number = (TextView) findViewById(R.id.number);
		call_answer = (ImageView) findViewById(R.id.call_answer);
		call_hangup = (ImageView) findViewById(R.id.call_hangup);

		call_volume_lessen = (ImageView) findViewById(R.id.call_volume_lessen);
		call_volume = (ImageView) findViewById(R.id.call_volume);
		call_volume_add = (ImageView) findViewById(R.id.call_volume_add);

		// 减小蓝牙音量
		call_volume_lessen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two down steps per press move the shown level by one, since setVolumeImage
				// halves the raw value; the query then asks for the current volume.
				getMain().callVolumnDown();
				getMain().callVolumnDown();
				getMain().queryVolumn();
			}
		});

		// 增大蓝牙音量
		call_volume_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getMain().callVolumnUp();
				getMain().callVolumnUp();
				getMain().queryVolumn();
			}
		});

		// 接听
		call_answer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getMain().callAnswer();
			}
		});

		// 挂断
		call_hangup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// callHangup is used while the answer button is visible, and callHangup2
				// otherwise.
				if (call_answer.getVisibility() == View.VISIBLE)
					getMain().callHangup();
				else
					getMain().callHangup2();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start clears the number and redraws the stored volume before asking the main
		// activity for a fresh reading.
		setNumber("");
		setVolumeImage(currentVolumn);
		getMain().queryVolumn();

		// 电话
		getMain().getFunctionButton().selectTab(3);

		func_back = (ImageView) findViewById(R.id.func_back);
		func_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页
				getMain().gotoHome();
			}
		});
	}

	private void setVolumeImage(int vol) {
		// Halves, rounding up: raw 0 gives 0, 1 and 2 give 1, and 13 and 14 give 7; results
		// outside 0 to 7, such as 8 from 15, match no case and keep the old image.
		int volumn = (vol + 1) / 2;
		switch (volumn) {
		case 0:
			call_volume.setImageResource(R.drawable.setting_volume_0);
			break;
		case 1:
			call_volume.setImageResource(R.drawable.setting_volume_1);
			break;
		case 2:
			call_volume.setImageResource(R.drawable.setting_volume_2);
			break;
		case 3:
			call_volume.setImageResource(R.drawable.setting_volume_3);
			break;
		case 4:
			call_volume.setImageResource(R.drawable.setting_volume_4);
			break;
		case 5:
			call_volume.setImageResource(R.drawable.setting_volume_5);
			break;
		case 6:
			call_volume.setImageResource(R.drawable.setting_volume_6);
			break;
		case 7:
			call_volume.setImageResource(R.drawable.setting_volume_7);
			break;
		}
	}

	public void setNumber(String num) {
		number.setText(num);
	}

	public void setCaption(String text) {
		caption.setText(text);
	}

	public void receiveCall(String num) {
		setCaption(getContext().getString(R.string.other_call));
		setNumber(num);
	}

	public void answer() {
		setCaption(getContext().getString(R.string.other_talkingon));
	}

	public void hangup() {
		
		setNumber("");
		
		// The null check lets hangup run before setMain without throwing.
		if(getMain()!=null)
		getMain().gotoHome();

		
	}

	public void callVolumn(int value) {
		// Only a changed value redraws; because the field starts at 0, a first callVolumn(0) draws
		// nothing and relies on onStart's redraw.
		if (currentVolumn != value) {
			currentVolumn = value;
			setVolumeImage(value);
		}
	}

	
}
