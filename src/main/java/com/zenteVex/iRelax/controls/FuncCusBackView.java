/*
 * Shows the manual back-area panel as one shared view and marks the stretch area the chair last
 * reported. onCreate looks up five area buttons, each of which sends one chair command and resets
 * the action timeout. A tap on the body image swaps the main body view to the shared body panel.
 * onStart selects tab 1, sets the title and status, and calls updateView. updateView repaints only
 * when the global stretch mode differs from the cached one.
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
import com.zenteVex.iRelax.ninePatch.NinePatchDrawableFactory;
import com.zenteVex.iRelax.ninePatch.NinePatchRange;

public class FuncCusBackView extends BaseFuncView {

	Button full_image;
	Button up_image;
	Button down_image;
	Button part_image;
	Button fixed_image;
	ImageView funcCusBodyView_bodyImage;
	/**
	 * Cached stretch mode; -1 forces the first updateView to repaint unless the global value is
	 * also -1.
	 */
	byte mMANUALMASSAGESTATUSRECEIVED_stretchMode = -1;

	static FuncCusBackView view;

	/**
	 * Lazily creates the single instance; the context passed on later calls is not used.
	 */
	public static FuncCusBackView getInstance(Context context) {
		if (view == null) {
			view = new FuncCusBackView(context);
		}
		return view;
	}

	/**
	 * Always builds a fresh instance, which discards the buttons and cached mode of the old one.
	 */
	public static void resetInstance(Context context) {
		view = new FuncCusBackView(context);
	}

	public FuncCusBackView(Context context) {
		super(context);
	}

	public FuncCusBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FuncCusBackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onInflate(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.func_cus_back_view, this, true);
	}

	@Override
	public void onCreate(final Context context) {
		super.onCreate(context);
		full_image = (Button) this.findViewById(R.id.full_image);
		up_image = (Button) this.findViewById(R.id.up_image);
		down_image = (Button) this.findViewById(R.id.down_image);
		part_image = (Button) this.findViewById(R.id.part_image);
		fixed_image = (Button) this.findViewById(R.id.fixed_image);
		this.findViewById(R.id.layout_body_bg).setBackgroundDrawable(
				NinePatchDrawableFactory.convertBitmap(this.getResources(),
						R.drawable.layout_body_bg, new NinePatchRange(100, 100, 200, 200),
						null));

		funcCusBodyView_bodyImage = (ImageView) this.findViewById(R.id.funcCusBodyView_bodyImage);
		// Switches the main area to the body panel's shared instance, creating it on first use.
		// Because of this, the two manual panels toggle between two persistent views.
		funcCusBodyView_bodyImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().setBodyView(FuncCusBodyView.getInstance(getMain()));
			}
		});

		down_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BackDown);
				getMain().resetActionTimeout();
			}
		});

		// Button listeners are wired in a different order from the field declarations, but each is
		// tied to its own command, so the order does not matter.
		fixed_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BackFixed);
				getMain().resetActionTimeout();
			}
		});

		full_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BackFull);
				getMain().resetActionTimeout();
			}
		});

		part_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BackPart);
				getMain().resetActionTimeout();
			}
		});

		up_image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.BackUp);
				getMain().resetActionTimeout();
			}
		});

	}

	/**
	 * Uses tab 1, the same tab the body panel selects, so both manual panels appear under one tab.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getMain().getFunctionButton().selectTab(1);
		getMain().setApplicationTitle(R.string.funcusback_title);
		getMain().setMessageBox(R.string.funccusback_status);
		updateView();
		getMain().resetActionTimeout();
	}

	/**
	 * The cached value is updated only after setChange, so the icons and the cache stay in step.
	 */
	public void updateView() {
		if (mMANUALMASSAGESTATUSRECEIVED_stretchMode != Application.MANUALMASSAGESTATUSRECEIVED_stretchMode) {
			setChange(Application.MANUALMASSAGESTATUSRECEIVED_stretchMode);
			mMANUALMASSAGESTATUSRECEIVED_stretchMode = Application.MANUALMASSAGESTATUSRECEIVED_stretchMode;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}

	/**
	 * Sets every icon on or off, so exactly the button matching the mode is lit. Code 0 maps to
	 * the fixed button and 1–4 to full, upper, lower and part. For example, mode 2 turns upper on
	 * and the other four off; any value outside 0–4 leaves all five off.
	 */
	public void setChange(byte mode) {
		if (mode == 1) {
			full_image.setIco(R.drawable.manual_full_on);
		} else {
			full_image.setIco(R.drawable.manual_full_off);
		}

		if (mode == 2) {
			up_image.setIco(R.drawable.manual_upper_on);
		} else {
			up_image.setIco(R.drawable.manual_upper_off);
		}

		if (mode == 3) {
			down_image.setIco(R.drawable.manual_lower_on);
		} else {
			down_image.setIco(R.drawable.manual_lower_off);
		}

		if (mode == 4) {
			part_image.setIco(R.drawable.manual_part_on);
		} else {
			part_image.setIco(R.drawable.manual_part_off);
		}

		if (mode == 0) {
			fixed_image.setIco(R.drawable.manual_fixed_on);
		} else {
			fixed_image.setIco(R.drawable.manual_fixed_off);
		}
	}

}
