/*
 * Screen of extra chair functions: a heat toggle, foot rollers with a speed bar, three store
 * slots, three call slots and three service-code icons. Each tap sends one chair command or
 * setting through getMain() and then calls resetActionTimeout, so every interaction restarts that
 * timeout. onStart takes the latest foot, waist and auto-mode status kept in static Application
 * fields and passes it to setChange, which redraws the icons and enables or disables the speed
 * bar. One shared instance lives in a static field; getInstance hands it out and resetInstance
 * replaces it.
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

public class FuncOtherView extends BaseFuncView {
    /**
     * Shared instance for getInstance; it keeps the Context it was first built with until
     * resetInstance replaces it.
     */
    static FuncOtherView view;

    /**
     * Builds the view only on the first call; later calls return the same object and ignore the
     * Context passed in.
     */
    public static FuncOtherView getInstance(Context c) {
        if (view == null)
            view = new FuncOtherView(c);
        return view;
    }

    /**
     * Always builds a fresh view, even if one exists, so the next getInstance returns the new
     * object.
     */
    public static void resetInstance(Context c) {
        view = new FuncOtherView(c);
    }

    public FuncOtherView(Context context) {
        super(context);
    }

    public FuncOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FuncOtherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInflate(Context c) {
        // Inflating with this as root and attach set to true adds the layout's children directly
        // to this view, which is what lets onCreate find them by id.
        LayoutInflater.from(c).inflate(R.layout.func_other_view, this, true);
    }

    @Override
    public void onCreate(Context c) {
        super.onCreate(c);
        thermalButton = (Button) findViewById(R.id.thermalButton);
        footButton = (Button) findViewById(R.id.footButton);
        foot_strength = (TrackBarView) findViewById(R.id.foot_strength);
        store_a = (ImageView) findViewById(R.id.store_a);
        store_b = (ImageView) findViewById(R.id.store_b);
        store_c = (ImageView) findViewById(R.id.store_c);
        call_a = (ImageView) findViewById(R.id.call_a);
        call_b = (ImageView) findViewById(R.id.call_b);
        call_c = (ImageView) findViewById(R.id.call_c);

        service_code1 = (ImageView) findViewById(R.id.service_code1);
        service_code2 = (ImageView) findViewById(R.id.service_code2);
        service_code3 = (ImageView) findViewById(R.id.service_code3);

        findViewById(R.id.layout_body_bg)
                .setBackgroundDrawable(
                        NinePatchDrawableFactory.convertBitmap(
                                getResources(),
                                R.drawable.layout_body_bg,
                                new NinePatchRange(100, 100, 200, 200),
                                null));
        thermalButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.WaistOpen);
                getMain().resetActionTimeout();
            }

        });
        footButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.FootRollerOpen);
                getMain().resetActionTimeout();
            }

        });
        // Only the onClick3 callback acts here: its num goes straight to setFootSpeed. The plain
        // onClick is left empty.
        foot_strength.setOnTrackClickListener(new TrackBarView.OnTrackClickListener() {

            @Override
            public void onClick(int num) {
            }

            @Override
            public void onClick3(int num) {
                getMain().setFootSpeed(num);
                getMain().resetActionTimeout();
            }
        });
        store_a.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.StoreA);
                getMain().resetActionTimeout();
            }
        });
        store_b.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.StoreB);
                getMain().resetActionTimeout();
            }
        });
        store_c.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.StoreC);
                getMain().resetActionTimeout();
            }
        });
        call_a.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.CallA);
                getMain().resetActionTimeout();
            }
        });
        call_b.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.CallB);
                getMain().resetActionTimeout();
            }
        });
        call_c.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.CallC);
                getMain().resetActionTimeout();
            }
        });
        // The three service-code icons send the same CallA, CallB and CallC commands as call_a,
        // call_b and call_c. Their on and off images are set separately, by setChange, from the
        // mode value.
        service_code1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.CallA);
                getMain().resetActionTimeout();
            }
        });
        service_code2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.CallB);
                getMain().resetActionTimeout();
            }
        });
        service_code3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().sendChairCommand(CommandName.CallC);
                getMain().resetActionTimeout();
            }
        });
    }

    /**
     * These views are looked up in onCreate and stay null until it has run, so setChange and
     * updateView depend on onCreate having been called first.
     */
    Button thermalButton;
    Button footButton;
    TrackBarView foot_strength;
    ImageView store_a;
    ImageView store_b;
    ImageView store_c;
    ImageView call_a;
    ImageView call_b;
    ImageView call_c;
    ImageView service_code1;
    ImageView service_code2;
    ImageView service_code3;

    @Override
    public void onStart() {
        super.onStart();
        getMain().setApplicationTitle(R.string.funcother_title);
        getMain().setMessageBox(R.string.funcother_status);
        // Index 3 is the one FunctionButton.selectTab maps to the other-functions tab, so the menu
        // highlights this screen.
        getMain().getFunctionButton().selectTab(3);
        updateView();
        getMain().resetActionTimeout();
    }

    /**
     * Reads the status from static Application fields rather than from a message, so the screen
     * shows whatever values were last stored there.
     */
    public void updateView() {
        setChange(
                Application.OTHERMASSAGESTATUSRECEIVED_footStatus,
                Application.OTHERMASSAGESTATUSRECEIVED_waistStatus,
                Application.AUTOMASSAGESTATUSRECEIVED_MODE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the title and message box so the next screen does not inherit this screen's text.
        getMain().setApplicationTitleEmpty();
        getMain().setMessageBoxEmpty();
    }

    // last service mode shown, so the icons are only redrawn when it changes
    int modeStatus = -1;

    /**
     * Waist and foot states are only compared with zero: zero shows the off icon and any other
     * value shows the on icon. A nonzero foot state also becomes the level passed to
     * setTrackBar3Class and enables the bar. A foot state of 0 disables the bar and sets it to
     * level 0.
     */
    public void setChange(int footState, int waistState, int mode) {
        if (waistState == 0) {
            thermalButton.setIco(R.drawable.other_therapy_off);
        } else {
            thermalButton.setIco(R.drawable.other_therapy_on);
        }
        if (footState == 0) {
            footButton.setIco(R.drawable.other_footrollers_off);
            foot_strength.setEnabled(false);
            foot_strength.setTrackBar3Class(0);
        } else {
            footButton.setIco(R.drawable.other_footrollers_on);
            foot_strength.setEnabled(true);
            foot_strength.setTrackBar3Class(footState);
        }
        // Only modes 8, 9 and 10 touch the service-code icons. Any other mode leaves both the
        // icons and modeStatus as they were.
        switch (mode) {
            case 8:
            case 9:
            case 10:
                // Skips the redraw when the mode is unchanged. Example: mode 9 lights
                // service_code2 and stores 9. A later call with mode 3 changes nothing. A
                // following call with 9 returns here because modeStatus is still 9. The foot and
                // waist icons above are updated before this return in every case.
                if (modeStatus == mode)
                    return;
                modeStatus = mode;
                // All three icons are turned off first so that only the one matching the mode ends
                // up lit.
                service_code1.setImageResource(R.drawable.service_code1_off);
                service_code2.setImageResource(R.drawable.service_code2_off);
                service_code3.setImageResource(R.drawable.service_code3_off);

                switch (mode) {
                    case 8:
                        service_code1
                                .setImageResource(R.drawable.service_code1_on);
                        break;
                    case 9:
                        service_code2
                                .setImageResource(R.drawable.service_code2_on);
                        break;
                    case 10:
                        service_code3
                                .setImageResource(R.drawable.service_code3_on);
                        break;
                }
                break;

            default:
                break;
        }
    }
}
