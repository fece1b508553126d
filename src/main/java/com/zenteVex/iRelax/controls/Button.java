package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteVex.iRelax.R;

/**
 * Custom button built from XML attributes: init reads them, then places an icon image and a text
 * view in an inner RelativeLayout added to this LinearLayout, with the text added second so it
 * draws over the icon. setText and setIco later change the label and icon.
 */
public class Button extends LinearLayout {

	private TextView textView;
	private ImageView imageView;
	private RelativeLayout layout;
	private int imageViewResID=-1;

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}


	private void init(Context context, AttributeSet attrs) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.button);
			Drawable ico = typedArray.getDrawable(R.styleable.button_ico);
			String text = typedArray.getString(R.styleable.button_text);
			// Turns the literal characters backslash r backslash n written in the attribute into a
			// real line break.
			if(text!=null)
				text = text.replace("\\r\\n", "\r\n");
			
			// Color and size default to 0, and the lines below apply them only when non-zero, so 0
			// means keep the TextView default.
			int textColor = typedArray.getColor(R.styleable.button_textColor, 0);
			float textSize = typedArray.getDimensionPixelOffset(R.styleable.button_textSize, 0);
			int textStyle = typedArray.getInt(R.styleable.button_textStyle, -1);
			int textVerticalGravity = typedArray.getInt(R.styleable.button_textVerticalGravity, Gravity.BOTTOM);
			int textHorizontalGravity = typedArray.getInt(R.styleable.button_textHorizontalGravity, Gravity.CENTER_HORIZONTAL);
			int paddingBottom=typedArray.getDimensionPixelSize(R.styleable.button_paddingBottom, 0);
			typedArray.recycle();

			
			imageView = new ImageView(context);
			RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The icon follows the text's horizontal gravity: LEFT aligns it left, RIGHT aligns it
			// right, and any other value centers it.
			if(textHorizontalGravity ==Gravity.LEFT)
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			else if(textHorizontalGravity ==Gravity.RIGHT)
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			else
				p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageView.setLayoutParams(p);
			imageView.setPadding(0, 0, 0, 0);
			
			imageView.setBackgroundDrawable(ico);
			

			
			textView = new TextView(context);
			textView.setText(text);
			if(textColor!=0)
				textView.setTextColor(textColor);
			if(textSize!=0)
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setTypeface(Typeface.create("", textStyle));
			textView.setPadding(0, 0, 0, paddingBottom);
			// The text box is as tall as the icon's intrinsic height, or 0 without an icon, so a
			// 64px icon with the default bottom gravity puts the label at the icon's lower edge.
			RelativeLayout.LayoutParams textView_p =new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, ico==null?0:ico.getIntrinsicHeight()));
			textView_p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textView.setLayoutParams(textView_p);
			textView.setGravity(textVerticalGravity|textHorizontalGravity);
			
			layout=new RelativeLayout(context);
			RelativeLayout.LayoutParams layout_p =   new RelativeLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layout.setLayoutParams(layout_p);
			layout.addView(imageView);
			layout.addView(textView);
			this.addView(layout);
	}
	


	public void setText(int resid){
		textView.setText(resid);
	}
	
	public void setIco(int resid){
		// Skips reloading when the id repeats; the -1 start value lets the first real id apply.
		if(imageViewResID!=resid){
			
			imageViewResID=resid;
			imageView.setBackgroundResource(resid);
		}
	}
}
