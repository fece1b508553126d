/*
 * Side panel of chair motion buttons with text labels. One button sends AutomaticLieDown on click.
 * Four others are press-and-hold controls: each sends a move command on touch down and
 * StopRegulating on release or cancel, swapping between on and off images. setEnabled attaches or
 * removes all these listeners together and enables or disables the images, setRunState picks the
 * auto button's image for run states 0 to 3, and onLocaleChange reloads the labels. These methods
 * use the views found in onCreate, so they need onCreate to have run.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteVex.iRelax.CommandName;
import com.zenteVex.iRelax.R;

public class SideButtonGroup extends BaseView
{
	/**
	 * Stores a new instance in the private static field even if one exists.
	 */
	public static void resetInstance(Context context)
	{
		view = new SideButtonGroup(context);
	}

	public SideButtonGroup(Context context)
    {
	    super(context);
    }

	// change TextView when setting Language.
	public void onLocaleChange()
	{
		// setText with a resource id looks the string up again in the current resources, which is
		// how the labels follow a language change.
		bodyt.setText(R.string.side_1);
		footUpt.setText(R.string.side_2);
		footDownt.setText(R.string.side_3);
		headUpt.setText(R.string.side_5);
		headDownt.setText(R.string.side_4);
	}

	public SideButtonGroup(Context context, AttributeSet attrs)
    {
	    super(context, attrs);
    }

	public SideButtonGroup(Context context, AttributeSet attrs, int defStyle)
    {
	    super(context, attrs, defStyle);
    }

	@Override
	public void onInflate(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.side_button_group, this, true);
	}

	@Override
	public void onCreate(Context context)
	{
		super.onCreate(context);
		// Only looks up the image buttons and their labels; the listeners are attached later, in
		// setEnabled.
		body = (ImageView)findViewById(R.id.body);
		footUp = (ImageView)findViewById(R.id.footUp);
		footDown = (ImageView)findViewById(R.id.footDown);
		headUp = (ImageView)findViewById(R.id.headUp);
		headDown = (ImageView)findViewById(R.id.headDown);
		//TextView
		bodyt = (TextView)findViewById(R.id.bodyt);
		footUpt = (TextView)findViewById(R.id.footUpt);
		footDownt = (TextView)findViewById(R.id.footDownt);
		headUpt = (TextView)findViewById(R.id.headUpt);
		headDownt = (TextView)findViewById(R.id.headDownt);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Each enabling call builds fresh listeners; setOnClickListener and setOnTouchListener
		// replace any earlier listener, so repeated calls do not stack handlers.
		if (enabled)
		{
			body.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					getMain().sendChairCommand(CommandName.AutomaticLieDown);
				}
			});

			footUp.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Press-and-hold: on ACTION_DOWN the move starts, and on ACTION_UP or
					// ACTION_CANCEL StopRegulating is sent. Returning true consumes the gesture so
					// that the UP event arrives.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						footUp.setImageResource(R.drawable.layout_general_foot_up_on);
						getMain().sendChairCommand(CommandName.FootPadUp);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					{
						footUp.setImageResource(R.drawable.layout_general_foot_up_off);
						getMain().sendChairCommand(CommandName.StopRegulating);
					}
					return true;
				}
			});

			// footDown, headUp and headDown repeat the foot-up pattern with FootPadDown,
			// ChairBackUp and ChairBackDown, and every release or cancel sends the same
			// StopRegulating.
			footDown.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						footDown.setImageResource(R.drawable.layout_general_foot_down_on);
						getMain().sendChairCommand(CommandName.FootPadDown);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					{
						footDown.setImageResource(R.drawable.layout_general_foot_down_off);
						getMain().sendChairCommand(CommandName.StopRegulating);
					}
					return true;
				}
			});

			headUp.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						headUp.setImageResource(R.drawable.layout_general_heart_up_on);
						getMain().sendChairCommand(CommandName.ChairBackUp);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					{
						headUp.setImageResource(R.drawable.layout_general_heart_up_off);
						getMain().sendChairCommand(CommandName.StopRegulating);
					}
					return true;
				}
			});

			headDown.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						headDown.setImageResource(R.drawable.layout_general_heart_down_on);
						getMain().sendChairCommand(CommandName.ChairBackDown);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					{
						headDown.setImageResource(R.drawable.layout_general_heart_down_off);
						getMain().sendChairCommand(CommandName.StopRegulating);
					}
					return true;
				}
			});
		} else
		{
			// Disabling clears every listener, so touching a disabled button sends no command.
			body.setOnClickListener(null);
			footUp.setOnTouchListener(null);
			footDown.setOnTouchListener(null);
			headUp.setOnTouchListener(null);
			headDown.setOnTouchListener(null);
		}
		// Runs in both branches after the listeners are set, so the images' enabled state matches
		// the listeners.
		body.setEnabled(enabled);
		footUp.setEnabled(enabled);
		footDown.setEnabled(enabled);
		headUp.setEnabled(enabled);
		headDown.setEnabled(enabled);
	}

	public void setRunState(int runState)
	{
		// Values other than 0 to 3 match no case and keep the current image.
		switch (runState)
		{
			case 0:
				body.setImageResource(R.drawable.layout_general_auto_off);
				break;
			case 1:
				body.setImageResource(R.drawable.layout_general_auto_1);
				break;
			case 2:
				body.setImageResource(R.drawable.layout_general_auto_2);
				break;
			case 3:
				body.setImageResource(R.drawable.layout_general_auto_3);
				break;
		}
	}

	/**
	 * Written only by resetInstance in this class.
	 */
	private static SideButtonGroup view;

	/**
	 * Found in onCreate and null before it runs.
	 */
	ImageView body, footUp, footDown, headUp, headDown;

	boolean isRun;
	int runnableCount;

	// Button labels
	TextView bodyt, footUpt, footDownt, headUpt, headDownt;
}
