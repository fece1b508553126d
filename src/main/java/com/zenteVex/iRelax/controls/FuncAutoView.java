/*
 * Shows the automatic massage program panel as one shared view and lights the program the chair
 * last reported. onInflate builds the layout. onCreate then looks up six program buttons and wires
 * each one to send its own chair command and reset the action timeout. onStart hands every button
 * the main object, selects tab 0, sets the title and status text, and refreshes. The button fields
 * stay null until onCreate runs, so onStart, updateView and setChange depend on it having run
 * first.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenteVex.iRelax.Application;
import com.zenteVex.iRelax.CommandName;
import com.zenteVex.iRelax.R;
import com.zenteVex.iRelax.controls.funcauto.AirButton;
import com.zenteVex.iRelax.controls.funcauto.ComfortButton;
import com.zenteVex.iRelax.controls.funcauto.EasyButton;
import com.zenteVex.iRelax.controls.funcauto.ImproveButton;
import com.zenteVex.iRelax.controls.funcauto.RollButton;
import com.zenteVex.iRelax.controls.funcauto.StretchButton;
import com.zenteVex.iRelax.ninePatch.NinePatchDrawableFactory;
import com.zenteVex.iRelax.ninePatch.NinePatchRange;

public class FuncAutoView extends BaseFuncView {

	private ComfortButton comfortButton;
	private EasyButton easyButton;
	private ImproveButton improveButton;
	private AirButton airButton;
	private RollButton rollButton;
	private StretchButton stretchButton;
	/**
	 * Last mode shown on the buttons. It starts at -1, so the first updateView applies the global
	 * mode unless that value is also -1.
	 */
	byte mAUTOMASSAGESTATUSRECEIVED_MODE = -1;
	static FuncAutoView view;

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context
	 * argument.
	 */
	public static FuncAutoView getInstance(Context context) {
		if (view == null) {
			view = new FuncAutoView(context);
		}
		return view;
	}

	/**
	 * Replaces the shared instance unconditionally, so any reference still held to the previous
	 * view keeps pointing at the old object.
	 */
	public static void resetInstance(Context context) {
		view = new FuncAutoView(context);
	}

	public FuncAutoView(Context context) {
		super(context);
	}

	public FuncAutoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FuncAutoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onInflate(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.func_auto_view, this, true);
	}

	/**
	 * Each click listener sends its command and then resets the action timeout, so that every
	 * program press counts as user activity.
	 */
	@Override
	public void onCreate(final Context context) {
		super.onCreate(context);
		comfortButton = (ComfortButton) this.findViewById(R.id.comfortButton);
		easyButton = (EasyButton) this.findViewById(R.id.easyButton);
		improveButton = (ImproveButton) this.findViewById(R.id.improveButton);
		airButton = (AirButton) this.findViewById(R.id.airButton);
		rollButton = (RollButton) this.findViewById(R.id.rollButton);
		stretchButton = (StretchButton) this.findViewById(R.id.stretchButton);

		// Stretches the body background as a nine-patch built at run time from the 100/100/200/200
		// range, rather than drawing a fixed bitmap.
		this.findViewById(R.id.layout_body_bg).setBackgroundDrawable(
				NinePatchDrawableFactory.convertBitmap(this.getResources(),
						R.drawable.layout_body_bg, new NinePatchRange(100, 100, 200, 200),
						null));

		comfortButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.AutoComfort);
				getMain().resetActionTimeout();
			}
		});

		airButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.AutoPressure);
				getMain().resetActionTimeout();
			}
		});

		easyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.AutoEasy);
				getMain().resetActionTimeout();
			}
		});

		improveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.AutoImprove);
				getMain().resetActionTimeout();
			}
		});

		rollButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.AutoRoll);
				getMain().resetActionTimeout();
			}
		});

		stretchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.AutoStretch);
				getMain().resetActionTimeout();
			}
		});

	}

	/**
	 * The buttons receive the main object here rather than in onCreate, so they get whatever
	 * getMain returns each time the view starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		comfortButton.setMain(getMain());
		easyButton.setMain(getMain());
		improveButton.setMain(getMain());
		airButton.setMain(getMain());
		rollButton.setMain(getMain());
		stretchButton.setMain(getMain());
		getMain().getFunctionButton().selectTab(0);
		getMain().setApplicationTitle(R.string.funcauto_title);
		getMain().setMessageBox(R.string.funcauto_status);
		updateView();
		getMain().resetActionTimeout();

	}

	/**
	 * Repaints only when the global mode has changed since the last repaint, which avoids
	 * resetting six icons on every status update.
	 */
	public void updateView() {
		if (mAUTOMASSAGESTATUSRECEIVED_MODE != Application.AUTOMASSAGESTATUSRECEIVED_MODE) {
			setChange(Application.AUTOMASSAGESTATUSRECEIVED_MODE);
			mAUTOMASSAGESTATUSRECEIVED_MODE = Application.AUTOMASSAGESTATUSRECEIVED_MODE;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}

	/**
	 * Gives each button true only for its own mode code, so at most one is lit. Codes 4 and 5 go
	 * to roll and air, not in field order. For example, mode 3 lights improve alone, and 0 or any
	 * value outside 1–6 clears all six.
	 */
	public void setChange(byte mode) {
		comfortButton.setChange(mode == 1);
		easyButton.setChange(mode == 2);
		improveButton.setChange(mode == 3);
		airButton.setChange(mode == 5);
		rollButton.setChange(mode == 4);
		stretchButton.setChange(mode == 6);
	}

}
