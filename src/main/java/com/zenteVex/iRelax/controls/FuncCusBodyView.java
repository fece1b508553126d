/*
 * Shows the manual body-technique panel as one shared view, with six technique buttons and speed
 * and width track bars. Each button sends its own chair command and resets the action timeout. The
 * track bars forward the chosen position to setSpeed or setWidth on the main object. A tap on the
 * back image switches to the back panel. Unlike the other panels, updateView has no cache: every
 * call repaints from the global speed, skill and width values through onChange.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteVex.iRelax.Application;
import com.zenteVex.iRelax.CommandName;
import com.zenteVex.iRelax.R;

public class FuncCusBodyView extends BaseFuncView {
	ImageView funcCusBodyView_backImage;

	Button shoulder_image;
	Button knead_image;
	Button flap_image;
	Button kneadpat_image;
	Button shiatsu_image;
	Button d3_image;
	/**
	 * Track bar for massage speed; its chosen position is forwarded to setSpeed, and setTrackBar
	 * moves it to reflect the reported speed.
	 */
	TrackBarView speed;
	TextView speed_text;
	TrackBarView width;
	TextView width_text;

	/**
	 * Shared instance handed out by getInstance and replaced by resetInstance.
	 */
	static FuncCusBodyView view;

	/**
	 * Returns the existing instance after the first call, ignoring the new context.
	 */
	public static FuncCusBodyView getInstance(Context context) {
		if (view == null) {
			view = new FuncCusBodyView(context);
		}
		return view;
	}

	public static void resetInstance(Context context) {
		view = new FuncCusBodyView(context);
	}

	public FuncCusBodyView(Context context) {
		super(context);
	}

	public FuncCusBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FuncCusBodyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onInflate(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.func_cus_body_view, this, true);
	}

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);

		funcCusBodyView_backImage = (ImageView) this.findViewById(R.id.funcCusBodyView_backImage);
		shoulder_image = (Button) this.findViewById(R.id.shoulder_image);
		knead_image = (Button) this.findViewById(R.id.knead_image);
		flap_image = (Button) this.findViewById(R.id.flap_image);
		kneadpat_image = (Button) this.findViewById(R.id.kneadpat_image);
		shiatsu_image = (Button) this.findViewById(R.id.shiatsu_image);
		d3_image = (Button) this.findViewById(R.id.d3_image);

		speed = (TrackBarView) this.findViewById(R.id.speed);
		speed_text = (TextView) this.findViewById(R.id.speed_text);
		width = (TrackBarView) this.findViewById(R.id.width);
		width_text = (TextView) this.findViewById(R.id.width_text);

		// Replaces the main body view with the back panel's shared instance, so toggling between
		// the two panels reuses the same objects.
		funcCusBodyView_backImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().setBodyView(FuncCusBackView.getInstance(getMain()));
			}
		});

		shoulder_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BodyShoulder);
				getMain().resetActionTimeout();
			}
		});

		knead_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BodyKnead);
				getMain().resetActionTimeout();
			}
		});

		flap_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BodyFlap);
				getMain().resetActionTimeout();
			}
		});

		kneadpat_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BodyKneadPat);
				getMain().resetActionTimeout();
			}
		});

		shiatsu_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BodyShiatsu);
				getMain().resetActionTimeout();
			}
		});

		d3_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BodyD3);
				getMain().resetActionTimeout();
			}
		});

		// The tapped position is passed on as the speed, and the timeout is reset so that dragging
		// the bar counts as activity.
		speed.setOnTrackClickListener(new TrackBarView.OnTrackClickListener() {
			public void onClick3(int tid) {

			}

			public void onClick(int tid) {
				getMain().setSpeed(tid);
				getMain().resetActionTimeout();
			}

		});

		// Sends the tapped width position the same way the speed bar sends its value.
		width.setOnTrackClickListener(new TrackBarView.OnTrackClickListener() {
			public void onClick3(int tid) {

			}

			public void onClick(int tid) {
				getMain().setWidth(tid);
				getMain().resetActionTimeout();
			}

		});

	}

	@Override
	public void onStart() {
		super.onStart();

		getMain().getFunctionButton().selectTab(1);
		getMain().setApplicationTitle(R.string.funccusbody_title);
		getMain().setMessageBox(R.string.funccusbody_status);
		updateView();

		getMain().resetActionTimeout();
	}

	/**
	 * Calls onChange on every call, because this panel keeps no last-applied value.
	 */
	public void updateView() {
		this.onChange(Application.MANUALMASSAGESTATUSRECEIVED_speed,
				Application.MANUALMASSAGESTATUSRECEIVED_skill,
				Application.MANUALMASSAGESTATUSRECEIVED_width);
	}

	@Override
	public void onStop() {
		super.onStop();
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}

	/**
	 * Turns all six technique icons off, so that onChange can then light at most one.
	 */
	private void resetView() {
		shoulder_image.setIco(R.drawable.manual_shoulder_off);
		knead_image.setIco(R.drawable.manual_knead_off);
		flap_image.setIco(R.drawable.manual_beat_off);
		kneadpat_image.setIco(R.drawable.manual_takeknead_off);
		shiatsu_image.setIco(R.drawable.manual_shiatsu_off);
		d3_image.setIco(R.drawable.manual_3d_off);
	}

	/**
	 * Clears all icons and then lights one icon chosen by the skill code; some buttons have
	 * several drawables. Codes 2–3 give two beat images and 5–6 two shiatsu images. Codes 8–11
	 * give four 3D images. For example, skill 9 shows the second 3D image with all others off, and
	 * a code outside 1–11 leaves every icon off. Speed and width are applied to the bars whatever
	 * the skill value.
	 */
	public void onChange(int speedvalue, int skillvalue, int widthvalue) {
		resetView();
		switch (skillvalue) {
			case 1:
				knead_image.setIco(R.drawable.manual_knead_on);
				break;
			case 2:
				flap_image.setIco(R.drawable.manual_beat_1);
				break;
			case 3:
				flap_image.setIco(R.drawable.manual_beat_2);
				break;
			case 4:
				kneadpat_image.setIco(R.drawable.manual_takeknead_on);
				break;
			case 5:
				shiatsu_image.setIco(R.drawable.manual_shiatsu_1);
				break;
			case 6:
				shiatsu_image.setIco(R.drawable.manual_shiatsu_2);
				break;
			case 7:
				shoulder_image.setIco(R.drawable.manual_shoulder_on);
				break;
			case 8:
				d3_image.setIco(R.drawable.manual_3d_1);
				break;
			case 9:
				d3_image.setIco(R.drawable.manual_3d_2);
				break;
			case 10:
				d3_image.setIco(R.drawable.manual_3d_3);
				break;
			case 11:
				d3_image.setIco(R.drawable.manual_3d_4);
				break;
		}

		speed.setTrackBar(speedvalue);
		width.setTrackBar(widthvalue);
	}
}
