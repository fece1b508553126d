/*
 * A level bar that shows levels from 0 to 5 by swapping the background image of its body, and
 * turns taps on five image items into level events. onCreate finds the items and wires their
 * clicks. Each tap passes its 1-based position to every registered listener, together with a
 * coarser three-band value. setTrackBar and setTrackBar3Class draw a level on the five-step or
 * three-step scale, and both share one last-value cache. Both use body, which onCreate assigns, so
 * onCreate must run before either is called.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenteVex.iRelax.R;

import java.util.HashSet;
import java.util.Set;

public class TrackBarView extends BaseView {

	public TrackBarView(Context context) {
		super(context);
	}

	public TrackBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrackBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Mirrors the last setEnabled call; the click handlers read this flag, so taps made while it
	 * is false are dropped before any listener is told.
	 */
	boolean enabledValue = true;

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabledValue = enabled;
	}

	@Override
	public void onInflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.trackbar_view, this, true);
	}

	LinearLayout body;
	ImageView item1;
	ImageView item2;
	ImageView item3;
	ImageView item4;
	ImageView item5;

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);

		body = (LinearLayout) findViewById(R.id.body);
		item1 = (ImageView) findViewById(R.id.item1);
		item2 = (ImageView) findViewById(R.id.item2);
		item3 = (ImageView) findViewById(R.id.item3);
		item4 = (ImageView) findViewById(R.id.item4);
		item5 = (ImageView) findViewById(R.id.item5);

		// Each item reports its fixed 1-based position, so item1 gives 1 and item5 gives 5.
		item1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (enabledValue) {
					onTrackClickListener(1);
				}
			}
		});
		item2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (enabledValue) {
					onTrackClickListener(2);
				}
			}
		});
		item3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (enabledValue) {
					onTrackClickListener(3);
				}
			}
		});
		item4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (enabledValue) {
					onTrackClickListener(4);
				}
			}
		});
		item5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (enabledValue) {
					onTrackClickListener(5);
				}
			}
		});

	}

	/**
	 * The last value passed to either setter. Its start value of -1 means the first call always
	 * draws. Because both setters share it, a call with the same value as the previous call to
	 * either setter is skipped.
	 */
	int setTrackBarValue = -1;
	/**
	 * 当前档位值
	 */
	int itemLength;


	/**
	 * Returns the last value that was applied, on whichever scale the setter used.
	 */
	public int getItemLength() {
		return itemLength;
	}

	/**
	 * 设置当前选中进度
	 * 
	 * @param value
	 */
	public void setTrackBar(int value) {
		if (setTrackBarValue != value) {
			setTrackBarValue = value;
			this.itemLength = value;
			// A value outside 0 to 5 is still cached, but the background stays as it was.
			switch (value) {
			case 0:
				body.setBackgroundResource(R.drawable.manual_grade_0);
				break;
			case 1:
				body.setBackgroundResource(R.drawable.manual_grade_1);
				break;
			case 2:
				body.setBackgroundResource(R.drawable.manual_grade_2);

				break;
			case 3:
				body.setBackgroundResource(R.drawable.manual_grade_3);

				break;
			case 4:
				body.setBackgroundResource(R.drawable.manual_grade_4);

				break;
			case 5:
				body.setBackgroundResource(R.drawable.manual_grade_5);

				break;
			}
		}
	}

	/**3档*/
	public void setTrackBar3Class(int value) {
		if (setTrackBarValue != value) {
			setTrackBarValue = value;
			this.itemLength = value;
			// Maps the three-step scale onto the five-step images: 0 to grade_0, 1 to grade_2, 2
			// to grade_4 and 3 to grade_5. Any other value leaves the background unchanged.
			switch (value) {
			case 0:
				body.setBackgroundResource(R.drawable.manual_grade_0);
				break;
			case 1:
				body.setBackgroundResource(R.drawable.manual_grade_2);

				break;
			case 2:
				body.setBackgroundResource(R.drawable.manual_grade_4);

				break;
			case 3:
				body.setBackgroundResource(R.drawable.manual_grade_5);

				break;
			}
		}
	}
	
	

	
	
	/**
	 * 监听：5档或3档点击
	 */
	Set<OnTrackClickListener> onTrackClickListeners = new HashSet<TrackBarView.OnTrackClickListener>();
	
	public interface OnTrackClickListener {
		/**5个，单个箭头变化*/
		void onClick(int value);

		/**3个,高中低三个档位*/
		void onClick3(int value);
	}

	/**
	 * A listener that is already registered is not added a second time.
	 */
	public void setOnTrackClickListener(OnTrackClickListener l) {
		if (!onTrackClickListeners.contains(l)) {
			onTrackClickListeners.add(l);
		}

	}
	/**
	 * Each listener first gets the raw 1 to 5 value through onClick, then the three-band value
	 * through onClick3: 1 or 2 gives band 1, 3 or 4 gives band 2, and 5 gives band 3. For example,
	 * tapping item4 calls onClick(4) and then onClick3(2). The order across listeners follows
	 * HashSet iteration and is not fixed.
	 */
	private  void onTrackClickListener(int value){
		for(OnTrackClickListener l:onTrackClickListeners){
			l.onClick(value);
			switch (value) {
			case 1:
			case 2:
				l.onClick3(1);
				break;
			case 3:
			case 4:
				l.onClick3(2);
				break;
			case 5:
				l.onClick3(3);
				break;
			}
		}
	}



}
