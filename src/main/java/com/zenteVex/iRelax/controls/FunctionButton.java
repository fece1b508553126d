/*
 * Function menu bar: a main button shows or hides a list of four tabs. Each tab switches the body
 * to its screen's shared instance through getMain().setBodyView. selectTab highlights one tab by
 * index; FuncPressureView and FuncOtherView, for example, call it from onStart. resetButton clears
 * every tab highlight before a new one is set. The main button responds only after
 * setEnabled(true), and closing the list with it also sends the app home. onLocaleChange reloads
 * all labels from string resources.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenteVex.iRelax.R;
import com.zenteVex.iRelax.ninePatch.NinePatchDrawableFactory;
import com.zenteVex.iRelax.ninePatch.NinePatchRange;

public class FunctionButton extends BaseView {

    public FunctionButton(Context context) {
        super(context);
    }

    public FunctionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInflate(Context c) {
        LayoutInflater.from(c).inflate(R.layout.function_button, this, true);
    }

    @Override
    public void onCreate(Context c) {
        functionButton_funcList = (LinearLayout) findViewById(R.id.functionButton_funcList);
        functionButton_auto = (Button) findViewById(R.id.functionButton_auto);
        functionButton_cus = (Button) findViewById(R.id.functionButton_cus);
        functionButton_pressure = (Button) findViewById(R.id.functionButton_pressure);
        functionButton_other = (Button) findViewById(R.id.functionButton_other);
        functionButton_button = (Button) findViewById(R.id.functionButton_button);
        // The tab list starts hidden; selectTab or a tap on the main button shows it.
        functionButton_funcList.setVisibility(View.INVISIBLE);

        functionButton_funcList.setBackgroundDrawable(NinePatchDrawableFactory
                .convertBitmap(getResources(), R.drawable.layout_function_bg,
                        new NinePatchRange(2, 2, 5, 5), null));
        // Each tab uses the singleton from getInstance, so returning to a tab shows the same view
        // object with its earlier state.
        functionButton_auto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().setBodyView(FuncAutoView.getInstance(getMain()));
            }
        });
        functionButton_cus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().setBodyView(FuncCusBodyView.getInstance(getMain()));
            }
        });
        functionButton_pressure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().setBodyView(FuncPressureView.getInstance(getMain()));
            }
        });
        functionButton_other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMain().setBodyView(FuncOtherView.getInstance(getMain()));
            }
        });
    }

    Button functionButton_auto;
    Button functionButton_cus;
    Button functionButton_pressure;
    Button functionButton_other;
    Button functionButton_button;
    LinearLayout functionButton_funcList;

    /**
     * Indexes 0 to 3 map to auto, manual, air pressure and other. Each lights its tab, shows the
     * list and lights the main button. Any other index, such as -1, hides the list and turns the
     * main button off with no tab lit. resetButton runs first so that only one tab stays
     * highlighted.
     */
    public void selectTab(int tagNum) {
        resetButton();
        switch (tagNum) {
            case 0:
                functionButton_auto.setIco(R.drawable.layout_auto_on);
                functionButton_funcList.setVisibility(View.VISIBLE);
                functionButton_button.setIco(R.drawable.layout_function_on);
                break;
            case 1:
                functionButton_cus.setIco(R.drawable.layout_manual_on);
                functionButton_funcList.setVisibility(View.VISIBLE);
                functionButton_button.setIco(R.drawable.layout_function_on);
                break;
            case 2:
                functionButton_pressure.setIco(R.drawable.layout_airpressure_on);
                functionButton_funcList.setVisibility(View.VISIBLE);
                functionButton_button.setIco(R.drawable.layout_function_on);
                break;
            case 3:
                functionButton_other.setIco(R.drawable.layout_other_on);
                functionButton_funcList.setVisibility(View.VISIBLE);
                functionButton_button.setIco(R.drawable.layout_function_on);
                break;
            default:
                functionButton_funcList.setVisibility(View.INVISIBLE);
                functionButton_button.setIco(R.drawable.layout_function_off);
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            functionButton_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tap toggles on the list's current visibility: a visible list is closed
                    // and the app goes home, and a hidden list is opened. The tab highlights are
                    // cleared in both cases.
                    resetButton();
                    int num = functionButton_funcList.getVisibility();
                    if (num == View.VISIBLE) {
                        functionButton_button
                                .setIco(R.drawable.layout_function_off);
                        functionButton_funcList.setVisibility(View.INVISIBLE);
                        getMain().gotoHome();
                    } else {
                        functionButton_button
                                .setIco(R.drawable.layout_function_on);
                        functionButton_funcList.setVisibility(View.VISIBLE);
                    }
                    getMain().resetActionTimeout();
                }
            });
        } else {
            functionButton_button.setOnClickListener(null);
        }
    }

    /**
     * Only the four tab icons are reset; the main button icon and the list visibility are left to
     * the caller.
     */
    private void resetButton() {
        functionButton_auto.setIco(R.drawable.layout_auto_off);
        functionButton_cus.setIco(R.drawable.layout_manual_off);
        functionButton_pressure.setIco(R.drawable.layout_airpressure_off);
        functionButton_other.setIco(R.drawable.layout_other_off);
    }

    /**
     * Reading each label again from its string resource picks up the text for the current locale,
     * because the views keep whatever text was set last.
     */
    public void onLocaleChange() {
        functionButton_button.setText(R.string.home_function);
        functionButton_auto.setText(R.string.home_automatic);
        functionButton_cus.setText(R.string.home_manual);
        functionButton_pressure.setText(R.string.home_airpressure);
        functionButton_other.setText(R.string.home_others);
    }
}
