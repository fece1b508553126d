/*
 * Stand-in for the phone the app runs on, with Robolectric as its Android. It starts the app as
 * Android would (a fresh process: the Application, then the activity), with Bluetooth on and the
 * stand-in Chair paired as "Fihonest"; creates BluetoothController and hands its onBind binder to
 * bindService; answers the file chooser with a given file; sends the ACL broadcasts when the link
 * goes down or up; and gives the chair a fresh socket once the app has closed the last one.
 * main() is the start command: it reads typed commands from standard input, one a line.
 */
package com.zenteVex.iRelax.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteVex.iRelax.Application;
import com.zenteVex.iRelax.MainActivity;
import com.zenteVex.iRelax.R;
import com.zenteVex.iRelax.ServiceTestActivity;
import com.zenteVex.iRelax.controls.InfoView;
import com.zenteVex.iRelax.pumpkin.bluetooth.Bluetooth3in1Activity;
import com.zenteVex.iRelax.pumpkin.bluetooth.BluetoothController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class Phone {
	public final Chair chair = new Chair(null, null, System.out);
	public final Activity activity;
	private final ActivityController<? extends Activity> controller;
	private BluetoothSocket socket;
	private Object link;

	public static Phone start(Class<? extends Activity> activity, boolean chairPaired) {
		return start(activity, chairPaired, socket -> {});
	}

	/** As start, with the chair's socket first set as given, e.g. to make its connect block or fail. */
	public static Phone start(Class<? extends Activity> activity, boolean chairPaired, Consumer<BluetoothSocket> chairSocket) {
		return new Phone(activity, chairPaired, chairSocket);
	}

	private Phone(Class<? extends Activity> activityClass, boolean chairPaired, Consumer<BluetoothSocket> chairSocket) {
		freshProcess();
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		if (chairPaired) {
			BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
			shadowOf(device).setName("Fihonest");
			shadowOf(adapter).setBondedDevices(Collections.singleton(device));
			renewSocket();
			chairSocket.accept(socket);
		}
		BluetoothController service = Robolectric.setupService(BluetoothController.class);
		Intent byAction = new Intent("cn.com.microe.iRestMassage.pumpkin.bluetooth.BluetoothController");
		ComponentName name = new ComponentName(app, BluetoothController.class);
		android.os.IBinder binder = service.onBind(byAction);
		shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(byAction, name, binder);
		controller = Robolectric.buildActivity(activityClass).setup();
		activity = controller.get();
		settle(500);
	}

	/** A new process starts with the app's static state unset; Robolectric keeps it across tests. */
	private static void freshProcess() {
		try {
			for (Field field : Application.class.getFields())
				if (field.getType() == byte.class)
					field.setByte(null, (byte) (field.getName().matches("(SYSTEMINFO|AUTOMASSAGE|POSITIONADJ).*") ? -1 : 0));
			Field infoView = InfoView.class.getDeclaredField("view");
			infoView.setAccessible(true);
			infoView.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The chair takes the next connection on a fresh socket. */
	private void renewSocket() {
		try {
			ShadowBluetoothDevice.reset();
			socket = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next()
					.createRfcommSocketToServiceRecord(UUID.randomUUID());
			chair.link(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the app's threads and main thread run for ms of real time, its clock standing. */
	public void settle(int ms) {
		for (int t = 0; t < ms; t += 50)
			step(50, Duration.ZERO);
	}

	/** Lets the app's threads and its main-thread clock both move on. */
	public void waitSeconds(double seconds) {
		for (int t = 0; t < seconds * 1000; t += 100)
			step(100, Duration.ofMillis(100));
	}

	private void step(int ms, Duration clock) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(clock);
		if (activity instanceof MainActivity && socket != null) {
			Object now = ((MainActivity) activity).getMassageChair();
			if (link != null && now == null)
				renewSocket();
			link = now;
		}
	}

	public View view(String path) {
		View view = activity.getWindow().getDecorView();
		for (String name : path.split("/")) {
			view = view.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
			if (view == null)
				throw new IllegalArgumentException("no view " + path);
		}
		return view;
	}

	/** Runs one typed command of the start, then lets the app run. */
	public void command(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "tap":
			// as a touch does: a view that takes no clicks leaves the tap to the one holding it
			View target = view(words[1]);
			while (!target.isClickable() && target.getParent() instanceof View)
				target = (View) target.getParent();
			target.performClick();
			break;
		case "press":
		case "release":
			view(words[1]).dispatchTouchEvent(MotionEvent.obtain(0, 0,
					words[0].equals("press") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 0, 0, 0));
			break;
		case "longback":
			activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1, 0, 0, 0,
					KeyEvent.FLAG_LONG_PRESS));
			break;
		case "file":
			ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
			shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(line.trim().substring(5).trim()))));
			break;
		case "wait":
			waitSeconds(Double.parseDouble(words[1]));
			break;
		case "link":
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(words[1].equals("down")
					? BluetoothDevice.ACTION_ACL_DISCONNECTED : BluetoothDevice.ACTION_ACL_CONNECTED));
			break;
		case "status":
			chair.status(Integer.parseInt(words[1], 16), Integer.parseInt(words[2], 16), Integer.parseInt(words[3], 16),
					Integer.parseInt(words[4], 16), Integer.parseInt(words[5], 16));
			break;
		case "at":
			chair.at(line.trim().substring(2).trim());
			break;
		case "send":
			byte[] bytes = new byte[words.length - 1];
			for (int i = 1; i < words.length; i++)
				bytes[i - 1] = (byte) Integer.parseInt(words[i], 16);
			chair.send(bytes);
			break;
		case "silent":
			chair.setSilent(words[1].equals("on"));
			break;
		case "screen":
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + line);
		}
		settle(500);
	}

	/**
	 * The title, the message, the body view's class, and each view with an id on the screen; on a
	 * screen with no ids, the text of its views.
	 */
	public String screen() {
		StringBuilder out = new StringBuilder();
		View body = activity.findViewById(R.id.mainBody);
		if (body != null) {
			out.append("title: ").append(describe(view("applicationTitle"))).append('\n');
			out.append("message: ").append(describe(view("messageBox"))).append('\n');
			body = ((ViewGroup) body).getChildAt(0);
			out.append("body: ").append(body == null ? "none" : body.getClass().getSimpleName()).append('\n');
		}
		View content = activity.findViewById(android.R.id.content);
		int listed = out.length();
		list(content, out);
		if (out.length() == listed)
			out.append("  ").append(describe(content)).append('\n');
		return out.toString();
	}

	private void list(View view, StringBuilder out) {
		if (view == null)
			return;
		if (view.getId() > 0 && view.getId() >>> 24 == 0x7f)
			out.append("  ").append(activity.getResources().getResourceEntryName(view.getId())).append(": ")
					.append(describe(view)).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				list(((ViewGroup) view).getChildAt(i), out);
	}

	/** Text and picture names of a view and its children that have no id of their own. */
	public String describe(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView)
			text.append('"').append(((TextView) view).getText()).append("\" ");
		if (view instanceof ImageView)
			text.append(picture(((ImageView) view).getDrawable()));
		text.append(picture(view.getBackground()));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child.getId() == View.NO_ID)
					text.append(describe(child)).append(' ');
			}
		if (view.getVisibility() != View.VISIBLE)
			text.append(view.getVisibility() == View.GONE ? "(gone) " : "(invisible) ");
		return text.toString().trim();
	}

	private String picture(Drawable drawable) {
		int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
		return id <= 0 ? "" : activity.getResources().getResourceEntryName(id) + " ";
	}

	/** The link goes down, so that the app's polling thread leaves the next test's chair alone. */
	public void close() {
		if (activity instanceof MainActivity)
			command("link down");
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("phone.activity", args.length > 0 ? args[0] : "MainActivity");
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			String name = System.getProperty("phone.activity");
			Class<? extends Activity> activity = name.equals("ServiceTestActivity") ? ServiceTestActivity.class
					: name.equals("Bluetooth3in1Activity") ? Bluetooth3in1Activity.class : MainActivity.class;
			Phone phone = start(activity, true);
			System.out.print(phone.screen());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
				if (line.trim().isEmpty())
					continue;
				System.out.println("> " + line.trim());
				try {
					phone.command(line);
				} catch (RuntimeException e) {
					System.out.println(e.getMessage());
				}
				System.out.print(phone.screen());
			}
		}
	}
}
