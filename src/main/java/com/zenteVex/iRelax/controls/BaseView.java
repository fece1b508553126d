/*
 * Base layout for the app's screens: each constructor calls onInflate then onCreate, so subclasses
 * inflate their layout first and look up views second.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenteVex.iRelax.MainActivity;

public class BaseView  extends RelativeLayout {
	
	public BaseView(Context context) {
		super(context);
		onInflate(context);
		onCreate(context);
	}
	
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInflate(context);
		onCreate(context);
	}
	
	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onInflate(context);
		onCreate(context);
	}
	
	/**
	 * Null until setMain; subclasses call getMain in onStart, onStop and click listeners, which
	 * must not run before it is set.
	 */
	MainActivity mainActivity;
	public void setMain(MainActivity main){
		this.mainActivity=main;
		this.onSetMain(main);
	}
	
	protected void onSetMain(MainActivity main) {
		
	}
	
	public MainActivity getMain(){
		return this.mainActivity;
	}
	
	public void onInflate(Context context){
		
	}
	public void onCreate(Context context){
		
	}
	
	
	public void onStart(){
		
	}
	
	
	public void onStop(){
		
	}
	
	
}
