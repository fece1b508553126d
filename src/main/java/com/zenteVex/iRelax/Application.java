/*
 * Application object that registers a crash handler at startup, reports whether a debug flag file
 * exists on external storage, and holds public static byte fields that act as process-wide chair
 * status shared by every screen; several of them start at -1 until assigned.
 */
package com.zenteVex.iRelax;

import android.os.Environment;

import java.io.File;

public class Application extends android.app.Application {
	public static final String TAG="Chair";
	private static final boolean FILEAPPENDER=false;
	private static final boolean DEBUG=true;

	
	public boolean getDebugMode() {
		 boolean debugMode=false;
		// Without mounted external storage the file is never checked, and the result stays false.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		File	debugFlagFile=new File(Environment.getExternalStorageDirectory()+"/chair/debugmode");
		
		if(debugFlagFile.exists())
			debugMode=true;
		}
		return debugMode;
	}
	
	 public static byte SYSTEMINFORECEIVED_TIME=-1;
	 public static byte SYSTEMINFORECEIVED_STRENGTH=-1;
	 /**
	  * AdjustView reads this in updateView; while it is -1, no position image is chosen.
	  */
	 public static byte SYSTEMINFORECEIVED_POSITION=-1;
	 
	public static byte AUTOMASSAGESTATUSRECEIVED_MODE=-1;
	public static byte AUTOMASSAGESTATUSRECEIVED_SKILL=-1;
	public static byte AUTOMASSAGESTATUSRECEIVED_SPEED=-1;
	public static byte AUTOMASSAGESTATUSRECEIVED_WIDTH=-1;
	
	public static byte MANUALMASSAGESTATUSRECEIVED_skill;
	public static byte MANUALMASSAGESTATUSRECEIVED_speed;
	public static byte MANUALMASSAGESTATUSRECEIVED_width;
	public static byte MANUALMASSAGESTATUSRECEIVED_stretchMode;
	
	
	public static byte POSITIONADJUSTMENTSTATUSRECEIVED_position=-1;
	
	
	public static byte AIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus;
	public static byte AIRPRESSUREDMASSAGESTATUSRECEIVED_pressureStrength;
	public static byte AIRPRESSUREDMASSAGESTATUSRECEIVED_pressureMode;
	public static byte AIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus;
	
	
	
	public static byte OTHERMASSAGESTATUSRECEIVED_waistStatus;
	public static byte OTHERMASSAGESTATUSRECEIVED_footStatus;
	

	
	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is initialized with the application context rather than an activity, so it
		// stays valid for the process lifetime.
		CrashHandler crashHandler = CrashHandler.getInstance();  
        // 注册crashHandler  
		crashHandler.init(getApplicationContext());  
	
	}

}
