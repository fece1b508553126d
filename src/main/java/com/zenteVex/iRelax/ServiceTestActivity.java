/*
 * Test screen that starts a service by action string on create and stops it on destroy; its click
 * handlers are empty.
 */
package com.zenteVex.iRelax;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ServiceTestActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_test_activity);

		startService(new Intent("cn.com.microe.iRestMassage.service.ChairService"));
		 
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		  // Uses the same action string as onCreate, so the stop matches the start.
		  stopService(new Intent("cn.com.microe.iRestMassage.service.ChairService"));
	}
	
	public void openSoftware_click(View view){
	}
	
	public void closeSoftware_click(View view){
	}

	
	
	
}
