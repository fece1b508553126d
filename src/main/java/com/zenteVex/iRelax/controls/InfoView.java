/*
 * Shows a live status screen with a two-digit countdown, a strength track bar, a position image,
 * massage setting icons and a run/pause button. updateView reads status values from static fields
 * of Application and pushes them into the widgets. The m-prefixed fields cache what is already
 * shown, so most widgets are redrawn only when their value changes. setToRun and setToPause flip
 * the button and isRun. setMessage then writes the title and message box, but only while this view
 * is the one shown in the main body. One shared instance comes from getInstance, and onCreate must
 * bind the widgets before any update method touches them.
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
import com.zenteVex.iRelax.MainActivity;
import com.zenteVex.iRelax.R;
import com.zenteVex.iRelax.ninePatch.NinePatchDrawableFactory;
import com.zenteVex.iRelax.ninePatch.NinePatchRange;

public class InfoView extends BaseView {
	/**
	 * Shared instance returned by getInstance. Nothing in this class sets it back to null, so the
	 * cached values and isRun survive between visits to this screen.
	 */
	static InfoView view;
	/**
	 * Last value drawn for each status field. They start at -1 so that the first updateView
	 * repaints every widget whose Application value is anything other than -1. Setting one back to
	 * -1 forces that widget to be redrawn on the next update.
	 */
	byte mSYSTEMINFORECEIVED_TIME=-1, mSYSTEMINFORECEIVED_STRENGTH=-1, mSYSTEMINFORECEIVED_POSITION=-1,
			//manual massage
			mMANUALMASSAGESTATUSRECEIVED_stretchMode=-1, mMANUALMASSAGESTATUSRECEIVED_skill=-1, 
			mMANUALMASSAGESTATUSRECEIVED_speed=-1, mMANUALMASSAGESTATUSRECEIVED_width=-1,
			//other massage
			mOTHERMASSAGESTATUSRECEIVED_footStatus=-1, mOTHERMASSAGESTATUSRECEIVED_waistStatus=-1,
			//Airpres massage
			mAIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus=-1, mAIRPRESSUREDMASSAGESTATUSRECEIVED_pressureMode=-1,
			mAIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus=-1,
			//Automatic massage
			mAUTOMASSAGESTATUSRECEIVED_MODE=-1, mAUTOMASSAGESTATUSRECEIVED_SKILL=-1,
			mAUTOMASSAGESTATUSRECEIVED_SPEED=-1, mAUTOMASSAGESTATUSRECEIVED_WIDTH=-1;
	
	
	TextView pause_run, info_strength;
	
	ImageView number1, number2, positionValue, infoView_stateControl,
				footStatus, waistStatus,
				skill, speed, width, stretchMode,
				armStatus, pressureMode, stretchStatus;
	
	TrackBarView strength;
	/**
	 * Starts false, so the screen shows the paused state until setToRun is called.
	 */
	boolean isRun;
	/**
	 * Automatic mode number stored by setModeStatus and read by setMessage. Zero means manual and
	 * any other value means automatic.
	 */
	byte modeStatus;
	
	/**
	 * Builds the view and attaches the MainActivity only on the first call. Later calls return the
	 * same object and ignore their argument.
	 */
	public static InfoView getInstance(MainActivity context) {
        if(view==null){
        	view= new InfoView ( context );
        	view.setMain(context);
        }
        return view;
	}
	public static void resetInstance(MainActivity context) {
	}
	
	public InfoView (Context context) {
		super(context);
	}
	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public InfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onInflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.info_view, this, true);
	}
	
	public void setToRun(){
		// While running, the button shows the pause image, because a click then sends ToPause.
		infoView_stateControl.setImageResource(R.drawable.info_pause);
		// The label comes from the resources of the SettingsLanguageView instance, not from this
		// view's own getResources.
		pause_run.setText(SettingsLanguageView.getInstance(getContext()).getResources().getString(R.string.info_run));
		isRun = true;
		// Refreshes the title and message so they match the new run state.
		setMessage();
	}
	public void setToPause(){
		infoView_stateControl.setImageResource(R.drawable.info_start);
		pause_run.setText(SettingsLanguageView.getInstance(getContext()).getResources().getString(R.string.info_pause));
		isRun = false;
		setMessage();
	}
	
	@Override
	public void onCreate(Context context) {
		super.onCreate(context); 
		
		pause_run = (TextView)findViewById(R.id.pause_run);
		info_strength = (TextView)findViewById(R.id.info_strength);
		
		number1 = (ImageView)findViewById(R.id.number1);
		number2 = (ImageView)findViewById(R.id.number2);
		strength = (TrackBarView)findViewById(R.id.strength);
		footStatus = (ImageView)findViewById(R.id.footStatus);
		waistStatus = (ImageView)findViewById(R.id.waistStatus);
		skill = (ImageView)findViewById(R.id.skill);
		speed = (ImageView)findViewById(R.id.speed);
		width = (ImageView)findViewById(R.id.width);
		stretchMode = (ImageView)findViewById(R.id.stretchMode);
		armStatus = (ImageView)findViewById(R.id.armStatus);
		pressureMode = (ImageView)findViewById(R.id.pressureMode);
		stretchStatus = (ImageView)findViewById(R.id.stretchStatus);
		positionValue = (ImageView)findViewById(R.id.positionValue);		
		infoView_stateControl = (ImageView)findViewById(R.id.infoView_stateControl);
		// The click only sends a command to the chair and does not change isRun. The screen flips
		// only when setToRun or setToPause is later called.
		infoView_stateControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommandName cmd;
				if(isRun)
					cmd = CommandName.ToPause;
				else
					cmd = CommandName.ToRun;
				getMain().sendChairCommand(cmd);
			}
		});
		
		// A tap on the track bar forwards the chosen value to MainActivity.setStrength. The bar
		// itself is redrawn only when updateView sees a new strength from Application. onClick3 is
		// ignored.
		strength.setOnTrackClickListener(new TrackBarView.OnTrackClickListener() {
			@Override
			public void onClick(int value) {
				getMain().setStrength(value);
			}
			@Override
			public void onClick3(int value) {
			}
		});
		
		// Gives the start area a stretchable nine-patch background built from a plain bitmap
		// resource by NinePatchDrawableFactory.
		findViewById(R.id.info_start_bg).setBackgroundDrawable(NinePatchDrawableFactory.convertBitmap(getResources(), R.drawable.info_start_bg, new NinePatchRange(50, 50, 10, 10), null));
		
	}

	@Override
	public void onStart() {
		// Passing -1 to selectTab is used when this screen opens.
		getMain().getFunctionButton().selectTab(-1);
		// When the power button reports no work state, the blank view replaces this screen. The
		// setToRun or setToPause call below still runs, but setMessage then changes nothing,
		// because this view is no longer the first child of mainBody.
		if(!getMain().getPowerButton().getWorkState())
			getMain().setBodyView(BlankView.getInstance(getMain()));
		else{
			setMessage();
			updateView();
		}
		
		// Re-applies the stored run state so the button image and label match isRun whenever the
		// screen is shown again.
		if(isRun)
			setToRun();
		else
			setToPause();
		info_strength.setText(SettingsLanguageView.getInstance(getContext()).getResources().getString(R.string.info_strength));
	}
	
	
	/**
	 * update system status 
	 */
	public void updateView(){
		// Each block below follows the same pattern: compare the cache with the Application value,
		// call the drawing method only on a difference, then store the new value. For example, if
		// the time stays 12 across two calls, the digits are set only once.
		if(mSYSTEMINFORECEIVED_TIME != Application.SYSTEMINFORECEIVED_TIME){
			setCountDown(Application.SYSTEMINFORECEIVED_TIME);
			mSYSTEMINFORECEIVED_TIME = Application.SYSTEMINFORECEIVED_TIME;
		}
		if(mSYSTEMINFORECEIVED_STRENGTH != Application.SYSTEMINFORECEIVED_STRENGTH){
			setStrength(Application.SYSTEMINFORECEIVED_STRENGTH);
			mSYSTEMINFORECEIVED_STRENGTH = Application.SYSTEMINFORECEIVED_STRENGTH;
		}
		if(mSYSTEMINFORECEIVED_POSITION != Application.SYSTEMINFORECEIVED_POSITION){
			setPositionValue(Application.SYSTEMINFORECEIVED_POSITION);
			mSYSTEMINFORECEIVED_POSITION = Application.SYSTEMINFORECEIVED_POSITION;
		}
		
		if(mMANUALMASSAGESTATUSRECEIVED_stretchMode != Application.MANUALMASSAGESTATUSRECEIVED_stretchMode){
			manualMassageStatusReceived_stretchMode(Application.MANUALMASSAGESTATUSRECEIVED_stretchMode);
			mMANUALMASSAGESTATUSRECEIVED_stretchMode = Application.MANUALMASSAGESTATUSRECEIVED_stretchMode;
		}
		
		if(mOTHERMASSAGESTATUSRECEIVED_footStatus != Application.OTHERMASSAGESTATUSRECEIVED_footStatus){
			otherMassageStatusReceived_footStatus(Application.OTHERMASSAGESTATUSRECEIVED_footStatus);
			mOTHERMASSAGESTATUSRECEIVED_footStatus = Application.OTHERMASSAGESTATUSRECEIVED_footStatus;
		}
		if(mOTHERMASSAGESTATUSRECEIVED_waistStatus != Application.OTHERMASSAGESTATUSRECEIVED_waistStatus){
			otherMassageStatusReceived_waistStatus(Application.OTHERMASSAGESTATUSRECEIVED_waistStatus);
			mOTHERMASSAGESTATUSRECEIVED_waistStatus = Application.OTHERMASSAGESTATUSRECEIVED_waistStatus;
		}
		
		if(mAIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus != Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus){
			airPressuredMassageStatusReceived_armStatus(Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus);
			mAIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus = Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus;
		}
		// Pressure mode has no cache check. It is redrawn on every call from both the mode and the
		// pressure strength.
		airPressuredMassageStatusReceived_pressureMode(Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_pressureMode, Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_pressureStrength);
		if(mAIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus != Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus){
			airPressuredMassageStatusReceived_stretchStatus(Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus);
			mAIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus =Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus;
		}
		
		// The mode must be stored before setMessage runs at the end, because setMessage picks the
		// title from modeStatus.
		setModeStatus(Application.AUTOMASSAGESTATUSRECEIVED_MODE);
		
		// A mode above zero takes the automatic branch. The skill, speed and width icons are then
		// driven by the AUTO values, drawn with the same manual icon methods.
		if(Application.AUTOMASSAGESTATUSRECEIVED_MODE > 0){
			// Clearing the manual caches makes the manual values repaint when the chair returns to
			// manual, even if those values did not change meanwhile. For example, manual skill 3,
			// then auto skill 5, then back to manual skill 3 redraws skill 3 instead of leaving
			// the auto icon on screen.
			mMANUALMASSAGESTATUSRECEIVED_skill = -1;
			mMANUALMASSAGESTATUSRECEIVED_speed = -1;
			mMANUALMASSAGESTATUSRECEIVED_width = -1;
			if(mAUTOMASSAGESTATUSRECEIVED_MODE != Application.AUTOMASSAGESTATUSRECEIVED_MODE){
				mAUTOMASSAGESTATUSRECEIVED_MODE = Application.AUTOMASSAGESTATUSRECEIVED_MODE;
			}
			if(mAUTOMASSAGESTATUSRECEIVED_SKILL != Application.AUTOMASSAGESTATUSRECEIVED_SKILL){
				manualMassageStatusReceived_skill(Application.AUTOMASSAGESTATUSRECEIVED_SKILL);
				mAUTOMASSAGESTATUSRECEIVED_SKILL = Application.AUTOMASSAGESTATUSRECEIVED_SKILL;
			}
			if(mAUTOMASSAGESTATUSRECEIVED_SPEED != Application.AUTOMASSAGESTATUSRECEIVED_SPEED){
				manualMassageStatusReceived_speed(Application.AUTOMASSAGESTATUSRECEIVED_SPEED);
				mAUTOMASSAGESTATUSRECEIVED_SPEED = Application.AUTOMASSAGESTATUSRECEIVED_SPEED;
			}
			if(mAUTOMASSAGESTATUSRECEIVED_WIDTH != Application.AUTOMASSAGESTATUSRECEIVED_WIDTH){
				manualMassageStatusReceived_width(Application.AUTOMASSAGESTATUSRECEIVED_WIDTH);
				mAUTOMASSAGESTATUSRECEIVED_WIDTH = Application.AUTOMASSAGESTATUSRECEIVED_WIDTH;
			}
		}else{
			// Same idea for the other direction: resetting the auto caches lets the next automatic
			// session repaint its icons.
			mAUTOMASSAGESTATUSRECEIVED_MODE = -1;
			mAUTOMASSAGESTATUSRECEIVED_SKILL = -1;
			mAUTOMASSAGESTATUSRECEIVED_SPEED = -1;
			mAUTOMASSAGESTATUSRECEIVED_WIDTH = -1;
			if(mMANUALMASSAGESTATUSRECEIVED_skill != Application.MANUALMASSAGESTATUSRECEIVED_skill){
				manualMassageStatusReceived_skill(Application.MANUALMASSAGESTATUSRECEIVED_skill);
				mMANUALMASSAGESTATUSRECEIVED_skill = Application.MANUALMASSAGESTATUSRECEIVED_skill;
			}
			if(mMANUALMASSAGESTATUSRECEIVED_speed != Application.MANUALMASSAGESTATUSRECEIVED_speed){
				manualMassageStatusReceived_speed(Application.MANUALMASSAGESTATUSRECEIVED_speed);
				mMANUALMASSAGESTATUSRECEIVED_speed = Application.MANUALMASSAGESTATUSRECEIVED_speed;
			}
			if(mMANUALMASSAGESTATUSRECEIVED_width != Application.MANUALMASSAGESTATUSRECEIVED_width){
				manualMassageStatusReceived_width(Application.MANUALMASSAGESTATUSRECEIVED_width);
				mMANUALMASSAGESTATUSRECEIVED_width = Application.MANUALMASSAGESTATUSRECEIVED_width;
			}
		}
		// Called last so the title reflects the mode stored above.
		setMessage();
	}
	
	@Override
	public void onStop() {
		// Leaving the screen clears the title and message box that setMessage filled in.
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}
	
	/**
	 * set positionValue
	 * @param value
	 */
	public void setPositionValue(int value){
		// Values outside 1 to 11 match no case, so the previous position image stays on screen.
		switch(value){
		case 1:
			positionValue.setImageResource(R.drawable.info_position_1);
			break;
		case 2:
			positionValue.setImageResource(R.drawable.info_position_2);
			break;
		case 3:
			positionValue.setImageResource(R.drawable.info_position_3);
			break;
		case 4:
			positionValue.setImageResource(R.drawable.info_position_4);
			break;
		case 5:
			positionValue.setImageResource(R.drawable.info_position_5);
			break;
		case 6:
			positionValue.setImageResource(R.drawable.info_position_6);
			break;
		case 7:
			positionValue.setImageResource(R.drawable.info_position_7);
			break;
		case 8:
			positionValue.setImageResource(R.drawable.info_position_8);
			break;
		case 9:
			positionValue.setImageResource(R.drawable.info_position_9);
			break;
		case 10:
			positionValue.setImageResource(R.drawable.info_position_10);
			break;
		case 11:
			positionValue.setImageResource(R.drawable.info_position_11);
			break;
		}
	}
	
	/**
	 * Passes the value straight to the track bar, with no range check here.
	 */
	public void setStrength(int value){ 	
		strength.setTrackBar(value);
	}
	
	/**
	 * Shows the value on the two digits of the count down clock.
	 * @param value
	 */
	public void setCountDown(int value){
		String s = String.valueOf(value);
		if(s.length() == 1){  //pad a single digit, for example: "1" becomes "01"
			s = "0"+s;
		}
		//set value for the two imageview of count down clock
		number1.setImageResource(getNumberResId(s.charAt(0)));
		// Only the first two characters are drawn. For example, 123 shows 1 and 2, and -5 becomes
		// "-5", whose '-' maps to resource id 0.
		number2.setImageResource(getNumberResId(s.charAt(1)));
	}
	
	/**
	 * @param c
	 * @return int number ResId
	 */
	private int getNumberResId(char c){
		// Stays 0 for any character other than the digits 0 to 9, and that 0 is what setCountDown
		// then passes to setImageResource.
		int resId = 0;
		switch(c){
		case '0':
				resId = R.drawable.info_digital_0;
				break;
		case '1':
			resId = R.drawable.info_digital_1;
			break;
		case '2':
			resId = R.drawable.info_digital_2;
			break;
		case '3':
			resId = R.drawable.info_digital_3;
			break;
		case '4':
			resId = R.drawable.info_digital_4;
			break;
		case '5':
			resId = R.drawable.info_digital_5;
			break;
		case '6':
			resId = R.drawable.info_digital_6;
			break;
		case '7':
			resId = R.drawable.info_digital_7;
			break;
		case '8':
			resId = R.drawable.info_digital_8;
			break;
		case '9':
			resId = R.drawable.info_digital_9;
			break;
		}
		return resId;
	}
	
	/**
	 * This switch and the other status switches below leave the icon unchanged for any value
	 * without a case. For example, footStatus 4 keeps whatever was shown before.
	 */
	public void otherMassageStatusReceived_footStatus(byte value){
		switch(value){
		case 0:
			footStatus.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1:
			footStatus.setImageResource(R.drawable.info_footrollers_1);
			break;
		case 2:
			footStatus.setImageResource(R.drawable.info_footrollers_2);
			break;
		case 3:
			footStatus.setImageResource(R.drawable.info_footrollers_3);
			break;
		}
	}
	
	public void otherMassageStatusReceived_waistStatus(byte value){
		switch(value){
		case 0:
			waistStatus.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1:
			waistStatus.setImageResource(R.drawable.info_waiststatus);
			break;
		}
	}
	
	/**
	 * Both 0 and 5 show the empty background icon.
	 */
	public void manualMassageStatusReceived_stretchMode(byte value){
		switch(value){
		case 0:
			stretchMode.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1://Full stretch
			stretchMode.setImageResource(R.drawable.info_full);
			break;
		case 2://upper body stretch
			stretchMode.setImageResource(R.drawable.info_upper);
			break;
		case 3://lower body stretch
			stretchMode.setImageResource(R.drawable.info_lower);
			break;
		case 4://part body stretch
			stretchMode.setImageResource(R.drawable.info_part);
			break;
		case 5:
			stretchMode.setImageResource(R.drawable.info_ico_bg);
			break;
		}
	}
	
	
	public void manualMassageStatusReceived_skill(byte value){
		switch(value){
		case 0:
			skill.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1://Kneading
			skill.setImageResource(R.drawable.info_knead);
			break;
		case 2://Beating small
			skill.setImageResource(R.drawable.info_beat_1);
			break;
		case 3://Beating large
			skill.setImageResource(R.drawable.info_beat_2);
			break;
		case 4://Sports
			skill.setImageResource(R.drawable.info_takeknead);
			break;
		case 5://Shiatsu small
			skill.setImageResource(R.drawable.info_shiatsu_1);
			break;
		case 6://Shiatsu Large
			skill.setImageResource(R.drawable.info_shiatsu_2);
			break;
		case 7://Shrug of shoulders
			skill.setImageResource(R.drawable.info_shoulder);
			break;
		case 8://3D massage 1
			skill.setImageResource(R.drawable.info_3d_1);
			break;
		case 9://3D Massage 2
			skill.setImageResource(R.drawable.info_3d_2);
			break;
		case 10://3D Massage 3
			skill.setImageResource(R.drawable.info_3d_3);
			break;
		case 11://3D massage 4
			skill.setImageResource(R.drawable.info_3d_4);
			break;
		}
	}
	/**
	 * Values 0 to 2 change the image but never the visibility, so a speed icon hidden elsewhere
	 * stays hidden for them.
	 */
	public void manualMassageStatusReceived_speed(byte value){
		switch(value){
		case 0:
			speed.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1://speed--
			speed.setImageResource(R.drawable.info_speed_1);
			break;
		case 2://speed-
			speed.setImageResource(R.drawable.info_speed_2);
			break;
		case 3://speed
			// Only levels 3 to 5 make a hidden speed icon visible again.
			speed.setVisibility(View.VISIBLE);
			speed.setImageResource(R.drawable.info_speed_3);
			break;
		case 4://speed+
			speed.setVisibility(View.VISIBLE);
			speed.setImageResource(R.drawable.info_speed_4);
			break;
		case 5://speed++
			speed.setVisibility(View.VISIBLE);
			speed.setImageResource(R.drawable.info_speed_5);
			break;
				}
	}
	public void manualMassageStatusReceived_width(byte value){
		switch(value){
		case 0:
			width.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1://width --
			width.setImageResource(R.drawable.info_width_1);
			break;
		case 2://width -
			width.setImageResource(R.drawable.info_width_2);
			break;
		case 3://width 
			width.setImageResource(R.drawable.info_width_3);
			break;
		case 4://width +
			width.setImageResource(R.drawable.info_width_4);
			break;
		case 5://width ++
			width.setImageResource(R.drawable.info_width_5);
			break;
		}
	}
	
	public void airPressuredMassageStatusReceived_armStatus(byte value){
		switch(value){
		case 0:
			armStatus.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1://shoulder & upper arm
			armStatus.setImageResource(R.drawable.info_armairbags_1);
			break;
		case 2://shoulder, upper arm & forearm
			armStatus.setImageResource(R.drawable.info_armairbags_2);
			break;
		case 3://all arm
			armStatus.setImageResource(R.drawable.info_armairbags_3);
			break;
		}
	}
	
	/**
	 * 
	 * @param value
	 * @param pressureStrength
	 */
	public void airPressuredMassageStatusReceived_pressureMode(byte value, byte pressureStrength){
		// The mode picks one of three icon families: lowerbody for 1, airbags for 2 and legs for
		// 3. The pressure strength from 1 to 3 then picks the level within that family. For
		// example, mode 2 with strength 3 shows info_airbags_3. A strength outside 1 to 3 leaves
		// the old image even when the mode changed, and mode 0 blanks the icon whatever the
		// strength.
		switch(value){
		case 0:
			pressureMode.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1:
			switch(pressureStrength){
			case 1:
				pressureMode.setImageResource(R.drawable.info_lowerbody_1);
				break;
			case 2:
				pressureMode.setImageResource(R.drawable.info_lowerbody_2);
				break;
			case 3:
				pressureMode.setImageResource(R.drawable.info_lowerbody_3);
				break;
			}
			
			break;
		case 2:
			switch(pressureStrength){
			case 1:
				pressureMode.setImageResource(R.drawable.info_airbags_1);
				break;
			case 2:
				pressureMode.setImageResource(R.drawable.info_airbags_2);
				break;
			case 3:
				pressureMode.setImageResource(R.drawable.info_airbags_3);
				break;
			}
			break;
		case 3:
			switch(pressureStrength){
			case 1:
				pressureMode.setImageResource(R.drawable.info_legs_1);
				break;
			case 2:
				pressureMode.setImageResource(R.drawable.info_legs_2);
				break;
			case 3:
				pressureMode.setImageResource(R.drawable.info_legs_3);
				break;
			}
			break;
		}

	}
	public void airPressuredMassageStatusReceived_stretchStatus(byte value){
		switch(value){
		case 0:
			stretchStatus.setImageResource(R.drawable.info_ico_bg);
			break;
		case 1:
			stretchStatus.setImageResource(R.drawable.info_stretchstatus);
			break;
		}
	}
	
	/**
	 * Only stores the mode. The title changes on the next setMessage call.
	 */
	public void setModeStatus(byte mode){
		modeStatus = mode;
	}
	
	private void setMessage(){
		// Title and message are written only while this view is the first child of mainBody, so
		// calls made while another screen is shown leave that screen's title alone.
		if(getMain().mainBody.getChildCount() > 0
				&& getMain().mainBody.getChildAt(0).equals(this)){
			// Pause takes priority: while paused, the pause title shows whatever the mode is.
			if(!isRun){
				getMain().setApplicationTitle(R.string.info_title_pause);
				getMain().setMessageBox(R.string.info_status_pause);
			}else{
				if(modeStatus == 0){
					getMain().setApplicationTitle(R.string.info_title_manual);
					getMain().setMessageBox(R.string.info_status_manual);
				}else{
					// Masking with 0xFF reads the byte as unsigned. For example, a stored -1
					// becomes 255 and falls to the default title. Every automatic mode, named or
					// not, shares the same status message set after the switch.
					switch(modeStatus & 0xFF){
					case 1:
						getMain().setApplicationTitle(R.string.info_title_automatic_comfort);
						break;
					case 2:
						getMain().setApplicationTitle(R.string.info_title_automatic_relax);
						break;
					case 3:
						getMain().setApplicationTitle(R.string.info_title_automatic_acherelieving);
						break;
					case 4:
						getMain().setApplicationTitle(R.string.info_title_automatic_fullairbag);
						break;
					case 5:
						getMain().setApplicationTitle(R.string.info_title_automatic_fatiguerecovery);
						break;
					case 6:
						getMain().setApplicationTitle(R.string.info_title_automatic_wasitstretch);
						break;
					case 7:
						getMain().setApplicationTitle(R.string.info_title_automatic_musicsync);
						break;
					case 8:
						getMain().setApplicationTitle(R.string.info_title_automatic_updatecode1);
						break;
					case 9:
						getMain().setApplicationTitle(R.string.info_title_automatic_updatecode2);
						break;
					case 10:
						getMain().setApplicationTitle(R.string.info_title_automatic_updatecode3);
						break;
						default:
							getMain().setApplicationTitle(R.string.Automatic_massage_other);
							break;
					}
					getMain().setMessageBox(R.string.info_status_automatic);
				}
			}
		}
	}

}
