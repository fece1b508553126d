/*
 * Runs the chair's single-screen UI: one container, mainBody, shows one BaseView at a time, with a
 * most-recent-first history, and the side and bottom buttons get a back-reference to this activity
 * through setMain. A bound Bluetooth service plus a polling thread open the chair link. Chair
 * callbacks are packed into Messages and replayed on the main thread, where they store values in
 * Application statics, move the home view forward and refresh the visible view. A repeating timer
 * returns to the home view after a period with no activity. Language changes rebuild every view
 * singleton so new strings take effect.
 */
package com.zenteVex.iRelax;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenteVex.iRelax.controls.AdjustView;
import com.zenteVex.iRelax.controls.BaseView;
import com.zenteVex.iRelax.controls.BlankView;
import com.zenteVex.iRelax.controls.CallView;
import com.zenteVex.iRelax.controls.FuncAutoView;
import com.zenteVex.iRelax.controls.FuncCusBackView;
import com.zenteVex.iRelax.controls.FuncCusBodyView;
import com.zenteVex.iRelax.controls.FuncOtherView;
import com.zenteVex.iRelax.controls.FuncPressureView;
import com.zenteVex.iRelax.controls.FunctionButton;
import com.zenteVex.iRelax.controls.InfoView;
import com.zenteVex.iRelax.controls.MarqueeTextView;
import com.zenteVex.iRelax.controls.PowerButton;
import com.zenteVex.iRelax.controls.PowerView;
import com.zenteVex.iRelax.controls.ServiceButton;
import com.zenteVex.iRelax.controls.ServiceView;
import com.zenteVex.iRelax.controls.SettingsButton;
import com.zenteVex.iRelax.controls.SettingsLanguageView;
import com.zenteVex.iRelax.controls.SettingsView;
import com.zenteVex.iRelax.controls.SettingsVolumeView;
import com.zenteVex.iRelax.controls.SideButtonGroup;
import com.zenteVex.iRelax.ninePatch.NinePatchDrawableFactory;
import com.zenteVex.iRelax.ninePatch.NinePatchRange;
import com.zenteVex.iRelax.protocol.BluetoothMassageChairCenter;
import com.zenteVex.iRelax.protocol.MassageChairCenter;
import com.zenteVex.iRelax.pumpkin.bluetooth.BluetoothController;
import com.zenteVex.iRelax.pumpkin.bluetooth.BluetoothController.BluetoothService;
import com.zenteVex.iRelax.pumpkin.protocol.MassageChairListener;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity
{
	/**
	 * Holds at most one child; getChildAt(0) is always treated as the view on screen.
	 */
	public ViewGroup mainBody;//主界面
	View logo_panel;//logo框
	MarqueeTextView messageBox;//消息框（中1）
	MarqueeTextView applicationTitle;//左上角的应用程序标题（左1）
	FunctionButton functionButton;//功能按钮（左2）
	PowerButton powerButton;//启动按钮（左3）
	SideButtonGroup sideButtonGroup;//侧边按钮（右1-4）
	SettingsButton settingsButton;//设置按钮（右6）
	ServiceButton serviceButton;//服务按钮（右7）
	/**
	 * Index 0 is the view currently shown. setBodyView removes older copies before pushing, so
	 * each view appears at most once and the list can grow no larger than the number of view
	 * singletons.
	 */
	List<BaseView> mainBodyViewList;//界面的历史记录
	/**
	 * Stays null until a system-info message picks a home screen; gotoHome falls back to BlankView
	 * meanwhile.
	 */
	BaseView homeView;//当前索引的界面，一般为系统状态界面
	/**
	 * Remembered so the title can be resolved again after a locale change; 0 means it was never
	 * set.
	 */
	int applicationTitleResid;//应用程序标题
	int messageBoxResid;//提示信息条
	
	private final String TAG = MainActivity.class.getName();
	
	/**
	 * Counted in 5-second ticks. Starting from 3, the value drops to 2, 1 and 0 on three ticks and
	 * the fourth tick goes home, so about 20 seconds pass after the last reset.
	 */
	private int actionTimeout = 3;//返回主界面前剩余的计时周期数
	@SuppressLint("HandlerLeak")
	private Handler actionHandler = new Handler();
	//每5秒检查一次，超时后返回主界面
	private Runnable actionRunnable = new Runnable(){
		@Override
		public void run()
		{
			if (actionTimeout <= 0)
			{
				actionTimeout = 3;
				boolean skip = false;
				// An empty container has no view to test, so the timer goes home in that case.
				if (mainBody.getChildCount() > 0)
				{
					View v = mainBody.getChildAt(0);
					if (v.equals(BlankView.getInstance(MainActivity.this)) ||
							v.equals(PowerView.getInstance(MainActivity.this)) || 
							v.equals(AdjustView.getInstance(MainActivity.this)) || 
							v.equals(CallView.getInstance(MainActivity.this)) || 
							v.equals(ServiceView.getInstance(MainActivity.this))
							)
						skip = true;
				}
				if (!skip){
					gotoHome();
				}
			}
			else
				actionTimeout--;
			// Rescheduling happens on both branches; removing it would stop the timer after one
			// tick.
			actionHandler.postDelayed(actionRunnable, 5000);
		}
	};

	/**
	 * Created on the main thread during construction, so Runnables posted here from the polling
	 * thread run on the UI thread.
	 */
	private Handler connectionThreadHandler = new Handler();
	//启动蓝牙的线程
	private Thread connectionThread = new Thread(){
		@Override
		public void run() {
			while(!_DISCONNECTED){
				try{
					if (bluetooth_connect && mBluetoothService != null && massageChair == null ){
						connect(mBluetoothService);
					}
					Thread.sleep(2000);
				}catch(Exception e){
					Log.e("Chair", "", e);
				}
			}
		}
	};
	/** Set in onDestroy, which ends the polling thread. */
	volatile boolean _DISCONNECTED ;
	/**
	 * Set for the length of connect so that the polling thread, the service callback and the ACL
	 * broadcast never run overlapping attempts.
	 */
	volatile boolean _connectingLock = false;
	/**
	 * Cleared by an ACL disconnect, which stops the polling thread from reconnecting. It is set
	 * again by onServiceConnected or 5 seconds after an ACL connect.
	 */
	private boolean bluetooth_connect;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/* load language  */
		loadLanguage();

		setContentView(R.layout.main_activity);

		// 资源初始化
		this.mainBodyViewList = new LinkedList<BaseView>();
		this.mainBody = (ViewGroup) this.findViewById(R.id.mainBody);
		this.messageBox = (MarqueeTextView) this.findViewById(R.id.messageBox);
		this.applicationTitle = (MarqueeTextView) 
				this.findViewById(R.id.applicationTitle);
		this.functionButton = (FunctionButton) 
				this.findViewById(R.id.functionButton);
		this.powerButton = (PowerButton) this.findViewById(R.id.powerButton);
		this.sideButtonGroup = (SideButtonGroup) 
				this.findViewById(R.id.sideButtonGroup);
		this.settingsButton = (SettingsButton) 
				this.findViewById(R.id.settingsButton);
		this.serviceButton = (ServiceButton) 
				this.findViewById(R.id.serviceButton);
		// Buttons call back into this activity, for example to switch views, so they need the
		// reference before they take any input.
		this.functionButton.setMain(this);
		this.powerButton.setMain(this);
		this.settingsButton.setMain(this);
		this.sideButtonGroup.setMain(this);
		this.serviceButton.setMain(this);
		this.sideButtonGroup.setEnabled(true);
		this.functionButton.setEnabled(true);
		this.powerButton.setEnabled(true);
		this.settingsButton.setEnabled(true);
	
		logo_panel = findViewById(R.id.logo_panel);
		
		//设定BODY模版
		findViewById(R.id.layout_bottom_box_bg).
			setBackgroundDrawable(NinePatchDrawableFactory.convertBitmap(
				getResources(), R.drawable.layout_bottom_box_bg, 
				new NinePatchRange(150, 0, 10, 10), null));
		
		//启动蓝牙服务线程
		this.bindService(new Intent(this, BluetoothController.class),
			this.bluetoothConnection,Context.BIND_AUTO_CREATE);
		this.connectionThread.start();
		
		// Resets every view singleton to this activity before any getInstance call below or in the
		// timer.
		this.createViewInstance(this);

		actionHandler.postDelayed(actionRunnable, 5000);
		
		// Each broadcast is handed to a fresh main-thread Handler, so the work runs as a later
		// message. After a disconnect the flag is false, so the ACL-connect branch's check fails
		// after 5 seconds. That branch then sets the flag to true, and the polling thread
		// reconnects within about 2 more seconds.
		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, final Intent myIntent) {
				new Handler(){
					public void handleMessage(android.os.Message msg){
						if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(myIntent.getAction())){
							if (massageChair != null) 
								massageChair.close();
							massageChair = null;
							setMessageBox(R.string.other_communicationerror);
							bluetooth_connect = false;
						}else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(myIntent.getAction())){
							new Handler().postDelayed(new Runnable(){
								@Override
								public void run(){
									try{
										if (bluetooth_connect && 
												mBluetoothService != null && 
												massageChair == null ){
											connect(mBluetoothService);
										}
									}catch(Exception e){
										e.printStackTrace();
									}
									bluetooth_connect = true;
								}
								
							}, 5000);
						}
					}
				}.sendEmptyMessage(0);
			}
		};
		// The same receiver is registered once per action; the single unregisterReceiver in
		// onDestroy removes both.
		registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
		registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// exit directly when no chair is connected
			if (massageChair == null)
			{
				this.exit();
			}
		}
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
	
	@Override
	@SuppressLint("NewApi")
	public boolean dispatchKeyEvent(KeyEvent event){
		int keyCode = event.getKeyCode();
		boolean consumed = false;
		// Only a long press of back acts: it sends CloseSoftware when connected and exits 1 second
		// later so the command has time to go out. Other back events return false without reaching
		// super.
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			if (event.isLongPress()){
				if (this.massageChair != null){
					sendChairCommand(CommandName.CloseSoftware);
					System.out.println("\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7edb\u5b36\ufffd? "+CommandName.CloseSoftware.commandValue());
				}
				this.actionHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						exit();
					}}, 1000);
				consumed=true;
			}
			break;
		default:
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	// 设置消息提示框的内容
	public void setMessageBox(int resid)
	{
		// Resolved through SettingsLanguageView's resources so the text follows the language
		// chosen there. Text equal to what is already shown is skipped, and in that case the
		// stored id is not updated either.
		String txt = SettingsLanguageView.getInstance(this).getResources().getString(resid); 
		if (!this.messageBox.getText().toString().equals(txt))
		{
			this.messageBox.setText(txt);
			this.messageBoxResid = resid; 
		}
	}
	
	public void setMessageBoxEmpty()
	{
		// Only the text is cleared; messageBoxResid is kept, so a later locale change shows the
		// previous message again.
		this.messageBox.setText("");
	}

	// 设置左上角应用程序标题
	public void setApplicationTitle(int resid)
	{
		String txt = SettingsLanguageView.getInstance(this).getResources().getString(resid); 
		if (!this.applicationTitle.getText().toString().equals(txt))
		{
			this.applicationTitle.setText(txt);
			this.applicationTitleResid = resid;
		}
	}
	
	public void setApplicationTitleEmpty()
	{
		// Clears the text only; applicationTitleResid keeps its old value.
		this.applicationTitle.setText("");
	}
	
	public void backBodyView()
	{
		// Pops the current view and shows the previous one. For example, history [C, B, A] becomes
		// [B, A] with B shown. With one entry or none it goes to the home view instead.
		mainBody.removeAllViews();
		if (mainBodyViewList.size() > 1)
		{
			mainBodyViewList.remove(0);
			BaseView view = mainBodyViewList.get(0);
			mainBody.addView(view);
			view.onStart();
		}
		else
			gotoHome();
	}

	// 设置模块主界面
	public void setBodyView(BaseView view)
	{
		// Does nothing if the view is already on screen. Otherwise it stops the old top view and
		// drops earlier entries of the new view, looping backwards so removals do not shift
		// unvisited indices. It then attaches the view and pushes it to the front. Example: [B, A]
		// then setBodyView(A) calls B.onStop, leaves [B], and ends as [A, B].
		if (mainBody.getChildCount() <= 0 || 
			!mainBody.getChildAt(0).equals(view))
		{
			if (mainBodyViewList.size() > 0)
			{
				BaseView topView = mainBodyViewList.get(0);
				topView.onStop();

				for (int i = mainBodyViewList.size() - 1; i >= 0; i--)
				{
					BaseView item = mainBodyViewList.get(i);
					if (view == item)
						mainBodyViewList.remove(i);
				}
			}

			mainBody.removeAllViews();
			// A view still attached elsewhere cannot be added again. The parent is assumed to be a
			// RelativeLayout, and all of its children are removed, not just this view.
			ViewParent parent = view.getParent();
			if (parent != null)
				((RelativeLayout) parent).removeAllViews();
			mainBody.addView(view);

			Log.i("LANG", "main Langview");
			mainBodyViewList.add(0, view);
			
			// setMain runs before onStart so the view can reach the activity as soon as it starts.
			view.setMain(this);
			view.onStart();
		}
	}

	// 显示主界面
	public void gotoHome()
	{
		// Before any chair status has arrived, BlankView is the home screen.
		if (homeView == null){
			setBodyView(BlankView.getInstance(this));}
		else
			setBodyView(homeView);
	}
	
	public FunctionButton getFunctionButton(){ return this.functionButton;}
	public PowerButton getPowerButton(){ return this.powerButton; }

	@Override
	protected void onDestroy()
	{
		this.unregisterReceiver(receiver);
		this.unbindService(bluetoothConnection);
		this.actionHandler.removeCallbacks(actionRunnable);
		_DISCONNECTED = true;
		if (massageChair != null)
			massageChair.close();
		super.onDestroy();
	}

	private void exit(){
		// Ends the whole process at once: no lifecycle callbacks run, so the receiver is not
		// unregistered and the polling thread simply dies.
		System.exit(0);
	}
	
	private ServiceConnection bluetoothConnection = new ServiceConnection(){
		@Override
		public void onServiceDisconnected(ComponentName name){
		}

		// Runs on the main thread, so this first attempt blocks the UI while sockets open. If the
		// cast fails, service stays null and the polling thread never connects. If connect throws, the
		// service is still stored and polling retries.
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder){
			BluetoothService service = null;
			try{
				service = (BluetoothService) binder;
				connect(service);
			}catch(Exception e){
				Log.e("Chair", "", e);
				Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			MainActivity.this.mBluetoothService = service;
			MainActivity.this.bluetooth_connect = true;
		}
	};

	private BroadcastReceiver receiver;

	public MassageChairCenter getMassageChair() {
		return massageChair;
	}
	 
	private BluetoothService mBluetoothService;
	
	/**
	 * Returns at once when already connected or while another attempt holds the lock. The first
	 * paired entry whose socket opens and whose chair center builds without IOException wins, and
	 * a failed entry moves on to the next. Bluetooth being off skips the loop but still posts the
	 * not-connected message.
	 */
	private void connect(BluetoothService bluetooth){
		synchronized (this) {
			if (massageChair != null || _connectingLock)
				return;
			_connectingLock = true;
		}
		if (bluetooth.isEnabled()){
			Map<String,String> devices = bluetooth.getPairedDevices();
			for (String addr : devices.keySet()){
				System.out.println(addr+": "+devices.get(addr));
				BluetoothSocket socket = bluetooth.connect(devices.get(addr));
				if (socket != null){
					try{
						this.massageChair = new BluetoothMassageChairCenter(socket);
						this.massageChair.addMassageChairListener(massageChairListener);
						break;
					}catch(IOException e){	
						Log.e("Chair", "", e);
					}
				}
			}
		}
		// The outcome is posted to the UI thread, because this method may run on the polling
		// thread. On success it sends OpenSoftware, enables the power button and shows the idle
		// status.
		connectionThreadHandler.post(new Runnable(){
			@Override
			public void run(){
				if (massageChair != null){
					sendChairCommand(CommandName.OpenSoftware);
					powerButton.setEnabled(true);
					setMessageBox(R.string.blank_status);
				}else{
					setMessageBox(R.string.other_bluetoothnotconnected);
				}
			}
		});
		// The lock is released whether or not a chair was found, so the next poll can try again.
		_connectingLock = false;
	}
	
	// 刷新当前显示的界面
	private void updateView(){
		// Only views that show live chair status are refreshed, matched against their singletons;
		// any other screen ignores status updates.
		if (mainBody.getChildCount() > 0){
			InfoView infoView = InfoView.getInstance(this);
			FuncAutoView funcAutoView = FuncAutoView.getInstance(this);
			FuncCusBodyView funcCusBodyView = FuncCusBodyView.getInstance(this);
			FuncCusBackView funcCusBackView = FuncCusBackView.getInstance(this);
			FuncPressureView funcPressureView = FuncPressureView.getInstance(this);
			FuncOtherView funcOtherView = FuncOtherView.getInstance(this);
			AdjustView adjustView = AdjustView.getInstance(this);
			View currentView = mainBody.getChildAt(0);
			if (currentView.equals(adjustView))
				adjustView.updateView();
			else if (currentView.equals(infoView))
				infoView.updateView();
			else if (currentView.equals(funcAutoView))
				funcAutoView.updateView();
			else if (currentView.equals(funcCusBodyView))
				funcCusBodyView.updateView();
			else if (currentView.equals(funcCusBackView))
				funcCusBackView.updateView();
			else if (currentView.equals(funcPressureView))
				funcPressureView.updateView();
			else if (currentView.equals(funcOtherView))
				funcOtherView.updateView();
		}
	}
	
	/**
	 * Each callback copies its values into a Message for massageChair_handler, so views and
	 * Application statics are only touched on the main thread, whatever thread the chair code
	 * calls from.
	 */
	private MassageChairListener massageChairListener = new MassageChairListener(){
		@Override
		public void onResponseSuccess() {
			ServiceView.getInstance(MainActivity.this).onUpdateFirmwareResult(true);
		}

		@Override
		public void onResponseFaild() {
			ServiceView.getInstance(MainActivity.this).onUpdateFirmwareResult(false);
		}
		
		@Override
		public void sendCommandFinished(int command, boolean isSuccess){
			// The command code travels in what, and success travels in arg1 as 1 or 0.
			Message msg = new Message();
			msg.what = command;
			msg.arg1 = isSuccess ? 1:0;
			MainActivity.this.sendCommandFinished_handler.sendMessage(msg);
		}

		@Override
		public void systemInfoReceived(byte mode, byte time, byte position,	byte strength) {
			// Mode bytes 0x00 through 0x06 map to codes 100 through 106; any other mode posts no
			// mode message. For example, mode 0x04 posts 104 and then 110. The mode message is
			// queued first, so the home view has already changed when updateView runs for the
			// values.
			int modeCode = -1;
			switch (mode){
				case 0x00:
					modeCode = MainActivity.SYSTEMINFORECEIVED_00;
					break;
				case 0x01:
					modeCode = MainActivity.SYSTEMINFORECEIVED_01;
					break;
				case 0x02:
					modeCode = MainActivity.SYSTEMINFORECEIVED_02;
					break;
				case 0x03:
					modeCode = MainActivity.SYSTEMINFORECEIVED_03;
					break;
				case 0x04:
					modeCode = MainActivity.SYSTEMINFORECEIVED_04;
					break;
				case 0x05:
					modeCode = MainActivity.SYSTEMINFORECEIVED_05;
					break;
				case 0x06:
					modeCode = MainActivity.SYSTEMINFORECEIVED_06;
					break;
			}
			if (modeCode != -1){
				Message msg = new Message();
				msg.what = modeCode;
				massageChair_handler.sendMessage(msg);
			}
			
			// The time, position and strength message is always posted, even for unknown modes.
			Bundle data = new Bundle();
			data.putByte("time", time);
			data.putByte("position", position);
			data.putByte("strength", strength);
			
			Message msg = new Message();
			msg.what = MainActivity.SYSTEMINFORECEIVED;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}

		@Override
		public void autoMassageStatusReceived(byte mode, byte skill, byte speed, byte width) {
			Bundle data = new Bundle();
			data.putByte("mode", mode);
			data.putByte("skill", skill);
			data.putByte("speed", speed);
			data.putByte("width", width);
			Message msg = new Message();
			msg.what = MainActivity.AUTOMASSAGESTATUSRECEIVED;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}

		@Override
		public void manualMassageStatusReceived(byte stretchMode, byte skill, byte speed, byte width)
		{
			Bundle data = new Bundle();
			data.putByte("stretchMode", stretchMode);
			data.putByte("skill", skill);
			data.putByte("speed", speed);
			data.putByte("width", width);
			Message msg = new Message();
			msg.what = MainActivity.MANUALMASSAGESTATUSRECEIVED;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}

		@Override
		public void airPressuredMassageStatusReceived(byte armStatus, byte pressureMode, byte pressureStrength, byte stretchStatus) {
			Bundle data = new Bundle();
			data.putByte("armStatus", armStatus);
			data.putByte("pressureMode", pressureMode);
			data.putByte("pressureStrength", pressureStrength);
			data.putByte("stretchStatus", stretchStatus);
			Message msg = new Message();
			msg.what = MainActivity.AIRPRESSUREDMASSAGESTATUSRECEIVED;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}

		@Override
		public void otherMassageStatusReceived(byte footStatus, byte waistStatus) {
			Bundle data = new Bundle();
			data.putByte("footStatus", footStatus);
			data.putByte("waistStatus", waistStatus);
			Message msg = new Message();
			msg.what = MainActivity.OTHERMASSAGESTATUSRECEIVED;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}

		@Override
		public void positionAdjustmentStatusReceived(byte position) {
			Bundle data = new Bundle();
			data.putByte("position", position);
			Message msg = new Message();
			msg.what = MainActivity.POSITIONADJUSTMENTSTATUSRECEIVED;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}

		@Override
		public void communicationFailed() {
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.what = MainActivity.COMMUNICATIONFAILED;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}

		@Override
		public void receiveCall(String num) {
			Log.i(TAG, "receiveCall:" + num);
			Bundle data = new Bundle();
			data.putString("num", num);
			Message msg = new Message();
			msg.what = MainActivity.RECEIVECALL;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);	
		}

		@Override
		public void hangup() {
			Log.i(TAG, "hangup");
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.what = MainActivity.HANGUP;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}
		
		@Override
		public void hangup2() {
			Log.i(TAG, "hangup2");
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.what = MainActivity.HANGUP2;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}

		@Override
		public void answer() {
			Log.i(TAG, "answer");
			Bundle data = new Bundle();
			Message msg = new Message();
			msg.what = MainActivity.ANSWER;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}


		@Override
		public void callVolumn(int hpf, int a2dp) {
			Log.i(TAG, "callVolumn:hpf=" + hpf + ";a2dp=" + a2dp);
			Bundle data = new Bundle();
			data.putInt("hpf", hpf);
			data.putInt("a2dp", a2dp);
			Message msg = new Message();
			msg.what = MainActivity.CALLVOLUMN;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}
		

		// Results of the individual setters are not acted on.
		@Override
		public void setStrengthFinished(int strength, boolean isSuccess) {}

		@Override
		public void setSpeedFinished(int speed, boolean isSuccess) {}

		@Override
		public void setWidthFinished(int width, boolean isSuccess) {}

		@Override
		public void setArmPressureFinished(int pressure, boolean isSuccess) {}

		@Override
		public void setFootPressureFinished(int pressure, boolean isSuccess) {}

		@Override
		public void setFootSpeedFinished(int speed, boolean isSuccess) {}

		@Override
		public void serviceReceived(byte start, byte code) {
			// Both bytes go to ServiceView without interpretation here.
			Bundle data = new Bundle();
			data.putByte("start", start);
			data.putByte("code", code);
			Message msg = new Message();
			msg.what = MainActivity.SERVICERECEIVED;
			msg.setData(data);
			massageChair_handler.sendMessage(msg);
		}
	};
	
	Handler sendCommandFinished_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// -0x4F is the check-device command, and its result is reported whether it succeeded
			// or not. The CloseSoftware, ToRun and ToPause branches below run only on success.
			boolean isSuccess = (msg.arg1 == 1);
			int command = msg.what;
			if (command == -0x4F){ //检查设备
				ServiceView.getInstance(MainActivity.this).onCheckResult(isSuccess);
			}
			if (isSuccess)
				if (CommandName.CloseSoftware.equals(command)){
					// The process ends once the chair acknowledges CloseSoftware, which can be
					// before the 1-second delayed exit posted in dispatchKeyEvent.
					System.exit(0);
				}else if (CommandName.ToRun.equals(command)){
					InfoView.getInstance(MainActivity.this).setToRun();
				}else if (CommandName.ToPause.equals(command)){
					InfoView.getInstance(MainActivity.this).setToPause();
				}
		}
	};
	
	Handler massageChair_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Modes act as ranked home screens. Each one sets homeView but only replaces screens
			// of lower rank: Blank, then Power, then Adjust, then Info. A screen the user opened
			// stays up, and the new home appears on the next gotoHome. ServiceView is never
			// replaced. On an empty container getChildAt(0) is null, equals returns false, and the
			// home view is shown.
			switch (msg.what)
			{
			case MainActivity.SYSTEMINFORECEIVED_01:
			case MainActivity.SYSTEMINFORECEIVED_02: 
				homeView = PowerView.getInstance(MainActivity.this);
				if (!ServiceView.getInstance(MainActivity.this).equals(mainBody.getChildAt(0))){
					if (mainBody.getChildCount() > 0){
						View v = mainBody.getChildAt(0);
						if (v.equals(BlankView.getInstance(MainActivity.this))){
							setBodyView(homeView);
						}
					}
					else{
						setBodyView(homeView);
					}
				}
				powerButton.setWorkState(true);
				logo_panel.setVisibility(View.GONE);
				break;
			case MainActivity.SYSTEMINFORECEIVED_03:
				homeView = AdjustView.getInstance(MainActivity.this);
				if (!ServiceView.getInstance(MainActivity.this).equals(mainBody.getChildAt(0))){
					if (mainBody.getChildCount() > 0){
						View v = mainBody.getChildAt(0);
						if (v.equals(BlankView.getInstance(MainActivity.this)) || v.equals(PowerView.getInstance(MainActivity.this))){
							setBodyView(homeView);
						}
					}
					else {
						setBodyView(homeView);							
					}
				}
				powerButton.setWorkState(true);
				logo_panel.setVisibility(View.GONE);
				break;
			case MainActivity.SYSTEMINFORECEIVED_04:
				homeView = InfoView.getInstance(MainActivity.this);
				if (!ServiceView.getInstance(MainActivity.this).equals(mainBody.getChildAt(0))){
					boolean go = false;
					if (mainBody.getChildCount() > 0){
						View v = mainBody.getChildAt(0);
						if (v.equals(BlankView.getInstance(MainActivity.this)) ||
								v.equals(PowerView.getInstance(MainActivity.this)) ||
								v.equals(AdjustView.getInstance(MainActivity.this))){
							go = true;
						}
					} else {
						go = true;
					}
					if (go){
						setBodyView(homeView);
					}
				}
				powerButton.setWorkState(true);
				InfoView.getInstance(MainActivity.this).setToRun();
				logo_panel.setVisibility(View.GONE);
				break;
				
			// A finished run only switches InfoView to paused; no navigation happens.
			case MainActivity.SYSTEMINFORECEIVED_05:
				//运行结束
				powerButton.setWorkState(true);
				InfoView.getInstance(MainActivity.this).setToPause();
				logo_panel.setVisibility(View.GONE);
				break;
				
			case MainActivity.SYSTEMINFORECEIVED_06:
				logo_panel.setVisibility(View.VISIBLE);
				break;
				
			case MainActivity.SYSTEMINFORECEIVED:
				Bundle data = msg.getData();
				Application.SYSTEMINFORECEIVED_TIME = data.getByte("time");
				Application.SYSTEMINFORECEIVED_POSITION = data.getByte("position");
				Application.SYSTEMINFORECEIVED_STRENGTH = data.getByte("strength");
				updateView();
				break;
			// Power-on resets to BlankView unconditionally, apart from ServiceView, and marks the
			// power button idle.
			case MainActivity.SYSTEMINFORECEIVED_00: //系统开机
				homeView = BlankView.getInstance(MainActivity.this);
				if (!ServiceView.getInstance(MainActivity.this).equals(mainBody.getChildAt(0))){
					setBodyView(homeView);
				}
				powerButton.setWorkState(false);
				logo_panel.setVisibility(View.GONE);
				break;
				
			// Clearing massageChair while bluetooth_connect stays true makes the polling thread
			// reconnect within about 2 seconds.
			case MainActivity.COMMUNICATIONFAILED: //通信失败
				if (massageChair != null) 
					massageChair.close();
				massageChair = null;
				setMessageBox(R.string.other_communicationerror);
				break;
				
			case MainActivity.AUTOMASSAGESTATUSRECEIVED:
				Bundle bundle_AUTOMASSAGESTATUSRECEIVED = msg.getData();
				Application.AUTOMASSAGESTATUSRECEIVED_MODE = bundle_AUTOMASSAGESTATUSRECEIVED.getByte("mode");
				Application.AUTOMASSAGESTATUSRECEIVED_SKILL = bundle_AUTOMASSAGESTATUSRECEIVED.getByte("skill");
				Application.AUTOMASSAGESTATUSRECEIVED_SPEED = bundle_AUTOMASSAGESTATUSRECEIVED.getByte("speed");
				Application.AUTOMASSAGESTATUSRECEIVED_WIDTH = bundle_AUTOMASSAGESTATUSRECEIVED.getByte("width");
				updateView();
				break;
			case MainActivity.MANUALMASSAGESTATUSRECEIVED:
				Bundle bundle_MANUALMASSAGESTATUSRECEIVED = msg.getData();
				Application.MANUALMASSAGESTATUSRECEIVED_stretchMode = bundle_MANUALMASSAGESTATUSRECEIVED.getByte("stretchMode");
				Application.MANUALMASSAGESTATUSRECEIVED_skill = bundle_MANUALMASSAGESTATUSRECEIVED.getByte("skill");
				Application.MANUALMASSAGESTATUSRECEIVED_speed = bundle_MANUALMASSAGESTATUSRECEIVED.getByte("speed");
				Application.MANUALMASSAGESTATUSRECEIVED_width = bundle_MANUALMASSAGESTATUSRECEIVED.getByte("width");
				updateView();
				break;
			case MainActivity.OTHERMASSAGESTATUSRECEIVED:
				Bundle bundle_OTHERMASSAGESTATUSRECEIVED = msg.getData();
				Application.OTHERMASSAGESTATUSRECEIVED_footStatus = bundle_OTHERMASSAGESTATUSRECEIVED.getByte("footStatus");
				Application.OTHERMASSAGESTATUSRECEIVED_waistStatus = bundle_OTHERMASSAGESTATUSRECEIVED.getByte("waistStatus");
				updateView();
				break;
			case MainActivity.AIRPRESSUREDMASSAGESTATUSRECEIVED:
				Bundle bundle_AIRPRESSUREDMASSAGESTATUSRECEIVED = msg.getData();
				Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_armStatus = bundle_AIRPRESSUREDMASSAGESTATUSRECEIVED.getByte("armStatus");
				Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_pressureMode = bundle_AIRPRESSUREDMASSAGESTATUSRECEIVED.getByte("pressureMode");
				Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_stretchStatus = bundle_AIRPRESSUREDMASSAGESTATUSRECEIVED.getByte("stretchStatus");
				Application.AIRPRESSUREDMASSAGESTATUSRECEIVED_pressureStrength = bundle_AIRPRESSUREDMASSAGESTATUSRECEIVED.getByte("pressureStrength");
				updateView();
				break;
			// Only the side buttons and the stored value change; no view refresh happens for
			// position.
			case MainActivity.POSITIONADJUSTMENTSTATUSRECEIVED:
				Bundle bundle_POSITIONADJUSTMENTSTATUSRECEIVED = msg.getData();
				byte _position = bundle_POSITIONADJUSTMENTSTATUSRECEIVED.getByte("position");
				sideButtonGroup.setRunState(_position);
				Application.POSITIONADJUSTMENTSTATUSRECEIVED_position = _position;
				break;
			case MainActivity.SERVICERECEIVED:
				Bundle bundle_SERVICERECEIVED = msg.getData();
				byte start = bundle_SERVICERECEIVED.getByte("start");
				byte code = bundle_SERVICERECEIVED.getByte("code");
				ServiceView.getInstance(MainActivity.this).updateView(start,code);
				break;
			case MainActivity.RECEIVECALL:
				Bundle bundle_RECEIVECALL = msg.getData();
				String num = bundle_RECEIVECALL.getString("num");
				CallView cv = CallView.getInstance(MainActivity.this);
				
				// setBodyView would also skip a view that is already shown; this check keeps
				// CallView's history position when a second call arrives.
				if (!( mainBody.getChildCount() > 0 && mainBody.getChildAt(0).equals(cv)) ){
					setBodyView(cv);
				}
				cv.receiveCall(num);
				break;
			case MainActivity.HANGUP2:
			case MainActivity.HANGUP:
				CallView.getInstance(MainActivity.this).hangup();
				break;
			case MainActivity.ANSWER:
				CallView.getInstance(MainActivity.this).answer();
				break;
			case MainActivity.CALLVOLUMN:
				Bundle bundle_CALLVOLUMN = msg.getData();
				int hpf = bundle_CALLVOLUMN.getInt("hpf");
				// Only the hpf value is forwarded to CallView.
				CallView.getInstance(MainActivity.this).callVolumn(hpf);
				break;
			}
		}
	};
	
	/**
	 * All codes share the single switch in massageChair_handler, so they must stay distinct. Codes
	 * 100 to 106 are 100 plus the mode byte.
	 */
	static final int SYSTEMINFORECEIVED_00 = 100;
	static final int SYSTEMINFORECEIVED_01 = 101;
	static final int SYSTEMINFORECEIVED_02 = 102;
	static final int SYSTEMINFORECEIVED_03 = 103;
	static final int SYSTEMINFORECEIVED_04 = 104;
	static final int SYSTEMINFORECEIVED_05 = 105;
	static final int SYSTEMINFORECEIVED_06 = 106;
	static final int SYSTEMINFORECEIVED = 110;
	static final int MANUALMASSAGESTATUSRECEIVED = 200;
	static final int OTHERMASSAGESTATUSRECEIVED = 300;
	static final int AIRPRESSUREDMASSAGESTATUSRECEIVED = 400;
	static final int COMMUNICATIONFAILED = 500;
	static final int POSITIONADJUSTMENTSTATUSRECEIVED = 600;
	static final int AUTOMASSAGESTATUSRECEIVED = 700;
	static final int RECEIVECALL = 800;
	static final int HANGUP = 810;
	static final int ANSWER = 820;
	static final int CALLVOLUMN = 830;
	static final int HANGUP2 = 840;
	static final int SERVICERECEIVED = 900;
	
	PopupWindow mPop;
	/**
	 * Null means no chair link. Every command method below silently drops its call in that state,
	 * and the polling thread reconnects while it is null.
	 */
	private MassageChairCenter massageChair = null;

	public void sendChairCommand(final CommandName commandName){
		// Logging happens even when the command is then dropped for lack of a connection.
		Log.d(TAG, "send command:" + commandName.commandValue());
		if (this.massageChair != null){
			this.massageChair.sendCommand(commandName.commandValue());
		}
	}
	
	public void setStrength(final int strength){
		if (this.massageChair != null){
			this.massageChair.setStrength(strength);
		}
	}
	public void setSpeed(final int speed){
		if (this.massageChair != null){
			this.massageChair.setSpeed(speed);
		}
	}
	public void setWidth(final int width){
		if (this.massageChair != null){
			this.massageChair.setWidth(width);
		}
	}
	public void setArmPressure(final int pressure){
		if (this.massageChair != null){
			this.massageChair.setArmPressure(pressure);
		}
	}
	
	public void setFootPressure(final int pressure){
		if (this.massageChair != null){
			this.massageChair.setFootPressure(pressure);
		}
	}
	
	public void setFootSpeed(final int speed){
		if (this.massageChair != null){
			this.massageChair.setFootSpeed(speed);
		}
	}
	
	public void callAnswer(){
		if (this.massageChair != null){
			this.massageChair.callAnswer();
		}
	}
	public void callHangup(){
		if (this.massageChair != null){
			this.massageChair.callHangup();
		}
	}
	
	public void callHangup2(){
		if (this.massageChair != null){
			this.massageChair.callHangup2();
		}
	}
	
	public void callVolumnUp(){
		if (this.massageChair != null){
			this.massageChair.callVolumnUp();
		}
	}
	
	public void callVolumnDown(){
		if (this.massageChair != null){
			this.massageChair.callVolumnDown();
		}
	}
	
	public void queryVolumn(){
		if (this.massageChair != null){
			this.massageChair.queryVolumn();
		}
	}
	
	/**
	 * Updates the process default locale and the resource configuration. onLocaleChange is
	 * deferred to a later main-thread message so that it runs after the current caller returns.
	 */
	public void setLanguage(Locale locale){
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.getBaseContext().getResources().updateConfiguration(config, dm);
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				onLocaleChange();
			}
		}.sendEmptyMessage(0);
	}
	
	/**
	 * Each view singleton is rebound to the given activity; every view must be listed here to pick
	 * up a new locale.
	 */
	public void createViewInstance(MainActivity context){
		AdjustView.resetInstance(context);
		BlankView.resetInstance(context);
		CallView.resetInstance(context);
		FuncAutoView.resetInstance(context);
		FuncCusBackView.resetInstance(context);
		FuncCusBodyView.resetInstance(context);
		FuncOtherView.resetInstance(context);
		FuncPressureView.resetInstance(context);
		InfoView.resetInstance(context);
		PowerView.resetInstance(context);
		SettingsLanguageView.resetInstance(context);
		SettingsView.resetInstance(context);
		ServiceView.resetInstance(context);
		SettingsVolumeView.resetInstance(context);
		CallView.resetInstance(context);
		SideButtonGroup.resetInstance(context);
	}

	public void resetActionTimeout()
	{
		// 3 ticks gives about 20 seconds before going home.
		this.actionTimeout = 3;
	}
	
	public void resetActionTimeout(int time)
	{
		// Ticks of 5 seconds, plus one extra tick: 120 gives about 605 seconds.
		this.actionTimeout = time;
	}

	public void onLocaleChange() {
		// The history holds the old instances, which are about to be replaced, so it is emptied.
		// The container's current child is an old instance, so setBodyView does not treat the new
		// language view as already shown, and it has no top view to stop.
		this.mainBodyViewList.clear();
		this.createViewInstance(this);
		setBodyView(SettingsLanguageView.getInstance(this));
		
		this.sideButtonGroup.onLocaleChange();
    	functionButton.onLocaleChange();
    	settingsButton.onLocaleChange();
    	serviceButton.onLocaleChange();
    	
    	// Uses the stored ids to show the same title and message in the new language.
    	this.setApplicationTitle(this.applicationTitleResid);
    	this.setMessageBox(this.messageBoxResid);
	}
	
	public void loadLanguage(){
		/* load language */
		SharedPreferences settings_data = this.getSharedPreferences("chairapp_data", 
			Activity.MODE_PRIVATE);
		// An empty or unrecognised code falls through to Locale.US.
		String language = settings_data.getString("language", "");
		
		Locale locale = Locale.getDefault();
		if (language.equals("zh"))		locale = Locale.CHINA;
		else if (language.equals("tw")) locale = Locale.TAIWAN;
		else if (language.equals("en")) locale = Locale.US;
		else if (language.equals("ko")) locale = Locale.KOREAN;
		else if (language.equals("fr")) locale = Locale.FRENCH;
		else if (language.equals("ge")) locale = Locale.GERMAN;
		else if (language.equals("it")) locale = Locale.ITALIAN;
		else if (language.equals("sp")) locale = new Locale("es");
		else if (language.equals("po")) locale = new Locale("pt");
		else if (language.equals("ru")) locale = new Locale("ru");
		else locale = Locale.US;
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.getBaseContext().getResources().updateConfiguration(config, dm);
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A value of 0 means nothing has been shown yet. On the first call from onCreate
				// both checks fail and nothing is refreshed.
				if (MainActivity.this.applicationTitleResid>0)
					MainActivity.this.setApplicationTitle(MainActivity.this.applicationTitleResid);
				if (MainActivity.this.messageBoxResid>0)
					MainActivity.this.setMessageBox(MainActivity.this.messageBoxResid);
			}
		}.sendEmptyMessage(0);
	}
	
	public void showFileChooser(FileChooser fileChooser) {
		// Stored statically so onActivityResult can reach the callback after the picker returns.
		// If no file manager exists, the callback stays set but is never invoked.
		FileUtils.FileChooser = fileChooser;
	    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	    intent.setType("*/*"); 
	    intent.addCategory(Intent.CATEGORY_OPENABLE);

	    try {
	        startActivityForResult(
	                Intent.createChooser(intent, "Select a File to Update"),
	                FileUtils.FILE_SELECT_CODE);
	    } catch (ActivityNotFoundException ex) {
	        Toast.makeText(this, "Please install a File Manager.", 
	                Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode,  
            Intent data) {  
        switch (requestCode) {  
            case FileUtils.FILE_SELECT_CODE :  
                // A cancelled pick does nothing. On success the path may be null, and the callback
                // receives it as is. The timeout is raised to 120 ticks so the home timer does not
                // leave ServiceView during the update.
                if (resultCode == RESULT_OK) {  
                    // Get the Uri of the selected file   
                    Uri uri = data.getData();  
                    String path = FileUtils.getPath(this, uri);
                    FileUtils.FileChooser.onChoose(path);
                    this.setBodyView(ServiceView.getInstance(this));
                    this.resetActionTimeout(120);
			 	}
                 break;  
        }  
        // super runs for every request code, including this one.
        super.onActivityResult(requestCode, resultCode, data);  
    } 
	
	/**
	 * Callback that receives the resolved file path, or null, after the user picks a file.
	 */
	public static interface FileChooser {
		void onChoose(String fileSrc);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try{
		   super.onConfigurationChanged(newConfig);
		   
		   // The stored language is applied again on landscape changes, and exceptions from either
		   // branch are swallowed.
		   if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			   loadLanguage();
		   }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		        Log.v("Himi", "onConfigurationChanged_ORIENTATION_PORTRAIT");
		   }
		}catch(Exception e){
		}
	}
	
	@Override
	protected void onResume() {
		// The language is reapplied every time the activity returns to the foreground.
		loadLanguage();
		super.onResume();
	}
	
	public static class FileUtils {
	    public static final int FILE_SELECT_CODE = 3456; 
		public static FileChooser FileChooser;  
		public static String getPath(Context context, Uri uri) {  
	       // For content URIs it reads the _data column of the first row, and any exception, such
	       // as a null cursor or a missing column, yields null. For file URIs it returns the URI
	       // path. Any other scheme returns null.
	       if ("content".equalsIgnoreCase(uri.getScheme())) {  
	          String[] projection = { "_data" };  
	          
	          Cursor cursor = null;
	          try{
		          cursor = context.getContentResolver().query(uri, projection, null, null, null);   
		          int column_index = cursor.getColumnIndexOrThrow("_data");   
		          if (cursor.moveToFirst()) {   
		              return cursor.getString(column_index);   
		          }
	          }catch(Exception e){
	          }finally{
		          if (cursor != null)
		              cursor.close();
	          }
	       } else if ("file".equalsIgnoreCase(uri.getScheme())) {   
	          return uri.getPath();   
	       }   
	       return null;   
	    }
	}
}
