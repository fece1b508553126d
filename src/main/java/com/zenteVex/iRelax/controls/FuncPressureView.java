/*
 * Air-pressure screen with an arm toggle and its strength bar, three lower-body pressure buttons,
 * a traction toggle, and one strength bar shared by the lower-body buttons. Each tap sends a
 * command or a strength level through getMain() and then resets the action timeout. onStart reads
 * the stored air-pressure status from static Application fields and passes it to setChange, which
 * relights the icons and bars. One shared instance lives in a static field, handled by getInstance
 * and resetInstance.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenteVex.iRelax.Application;
import com.zenteVex.iRelax.CommandName;
import com.zenteVex.iRelax.R;
import com.zenteVex.iRelax.ninePatch.NinePatchDrawableFactory;
import com.zenteVex.iRelax.ninePatch.NinePatchRange;

public class FuncPressureView extends BaseFuncView {
    static FuncPressureView view;

    /**
     * Creates the view only on the first call; later calls ignore the Context and return the
     * existing object.
     */
    public static FuncPressureView getInstance(Context c) {
        if (view == null)
            view = new FuncPressureView(c);
        return view;
    }

    public static void resetInstance(Context c) {
        view = new FuncPressureView(c);
    }

    public FuncPressureView(Context context) {
        super(context);
    }

    public FuncPressureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FuncPressureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInflate(Context c) {
        LayoutInflater.from(c).inflate(R.layout.func_pressure_view, this, true);
    }

    Button lowerButton;
    Button waistButton;
    Button footButton;
    Button dragButton;
    TrackBarView lower_strength;
    Button arm;
    TrackBarView arm_strength;

    @Override
    public void onCreate(Context c) {
        super.onCreate(c);
        lowerButton = (Button) findViewById(R.id.lowerButton);
        waistButton = (Button) findViewById(R.id.waistButton);
        footButton = (Button) findViewById(R.id.footButton);
        dragButton = (Button) findViewById(R.id.dragButton);
        lower_strength = (TrackBarView) findViewById(R.id.lower_strength);
        arm = (Button) findViewById(R.id.arm);
        arm_strength = (TrackBarView) findViewById(R.id.arm_strength);

        findViewById(R.id.layout_body_bg)
                .setBackgroundDrawable(
                        NinePatchDrawableFactory.convertBitmap(
                                getResources(),
                                R.drawable.layout_body_bg,
                                new NinePatchRange(100, 100, 200, 200),
                                null));
        arm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.PressureArmOpen);
                getMain().resetActionTimeout();
            }

        });
        // Only onClick3 acts: its num goes to setArmPressure, and the plain onClick is left empty.
        arm_strength.setOnTrackClickListener(new TrackBarView.OnTrackClickListener() {

            @Override
            public void onClick(int num) {
            }

            @Override
            public void onClick3(int num) {
                getMain().setArmPressure(num);
                getMain().resetActionTimeout();
            }
        });
        lowerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.PressureLower);
                getMain().resetActionTimeout();
            }

        });
        waistButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.PressureWaist);
                getMain().resetActionTimeout();
            }

        });
        footButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.PressureFoot);
                getMain().resetActionTimeout();
            }

        });
        dragButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.PressureCrusOpen);
                getMain().resetActionTimeout();
            }

        });
        // This bar feeds setFootPressure. It is also the bar that setChange fills from
        // lowerPressureStatus.
        lower_strength.setOnTrackClickListener(new TrackBarView.OnTrackClickListener() {

            @Override
            public void onClick(int num) {
            }

            @Override
            public void onClick3(int num) {
                getMain().setFootPressure(num);
                getMain().resetActionTimeout();
            }
        });
    }

    /**
     * An armState of 0 turns the arm icon off, empties its bar and disables it. Any other value
     * lights the icon and uses armState as the bar level. Modes 1 to 3 each light one of the three
     * lower-body buttons. Traction lights only when dragState is exactly 1 and the mode is
     * nonzero.
     */
    public void setChange(int armState, int lowerPressureMode,
                          int lowerPressureStatus, int dragState) {
        // arm pressure: icon and whether its strength bar is usable
        if (armState == 0) {
            arm.setIco(R.drawable.air_arm_off);
            arm_strength.setTrackBar(0);
            arm_strength.setEnabled(false);
        } else {
            arm.setIco(R.drawable.air_arm_on);
            arm_strength.setTrackBar3Class(armState);
            arm_strength.setEnabled(true);
        }
        // 主体
        if (lowerPressureMode == 0) {
            reset();
        } else {
            // reset runs first in this branch too. So a change from mode 1 to mode 2 turns the
            // first icon off before the waist icon comes on. A mode outside 1 to 3 leaves all
            // three off but still sets the bar from lowerPressureStatus.
            reset();
            switch (lowerPressureMode) {
                case 1:
                    lowerButton.setIco(R.drawable.air_lowerbody_on);
                    break;
                case 2:
                    waistButton.setIco(R.drawable.air_waisttohip_on);
                    break;
                case 3:
                    footButton.setIco(R.drawable.air_legs_on);
                    break;
            }
            if (dragState == 1)
                dragButton.setIco(R.drawable.air_legtraction_on);

            lower_strength.setTrackBar3Class(lowerPressureStatus);
        }
    }

    /**
     * Sets the lower-body bar to 0 and turns the four lower-body icons off, traction included. The
     * arm controls are not touched.
     */
    private void reset() {
        lower_strength.setTrackBar(0);
        lowerButton.setIco(R.drawable.air_lowerbody_off);
        waistButton.setIco(R.drawable.air_waisttohip_off);
        footButton.setIco(R.drawable.air_legs_off);
        dragButton.setIco(R.drawable.air_legtraction_off);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMain().setApplicationTitle(R.string.funcpessure_title);
        getMain().setMessageBox(R.string.funcpressure_status);
        // Index 2 is the one FunctionButton.selectTab maps to the air-pressure tab.
        getMain().getFunctionButton().selectTab(2);
        updateView();
        getMain().resetActionTimeout();
    }

    /**
     * The status comes from static Application fields, so the screen shows the values last stored
     * there when it opens.
     */
    public void updateView() {
        setChange(Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus,
                Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_pressureMode,
                Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_pressureStrength,
                Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus);
    }

    private void resetView() {
    }

    @Override
    public void onStop() {
        super.onStop();
        getMain().setApplicationTitleEmpty();
        getMain().setMessageBoxEmpty();
    }

}
