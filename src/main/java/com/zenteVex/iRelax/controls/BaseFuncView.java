package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenteVex.iRelax.R;

/**
 * Base for function screens whose onCreate wires the func_back image to send the main activity
 * home.
 */
public class BaseFuncView extends BaseBodyView {
	ImageView func_back;
	FunctionButton functionButton;
	public BaseFuncView(Context context) {
		super(context);
	}

	public BaseFuncView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseFuncView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		// The subclass layout inflated in onInflate must contain func_back, or findViewById
		// returns null and the next line throws.
		func_back = (ImageView) findViewById(R.id.func_back);
		func_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页
				getMain().gotoHome();
			}
		});
	}


}
