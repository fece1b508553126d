/*
 * Subclasses get a fullscreen window with no title bar and a cached reference to the custom
 * Application object.
 */
package com.zenteVex.iRelax;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class BaseActivity extends Activity {
	protected Application application;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		application=(Application)getApplication();
		// requestWindowFeature must run before any setContentView call, so subclasses should call
		// super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  

	
		
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	
		
	}
