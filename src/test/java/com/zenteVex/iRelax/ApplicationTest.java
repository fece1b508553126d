/*
 * Checks three behaviours of the application under Robolectric. The first is that onCreate
 * installs a crash handler that logs under the "Chair" tag and then hands the throwable to the
 * default handler that was set before it. The second is that debug mode needs both mounted
 * external storage and a flag file. The third is that ServiceTestActivity starts the chair service
 * from its buttons and stops it when destroyed.
 */
package com.zenteVex.iRelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
	@Test
	public void crashIsLoggedAndHandedOn() throws Exception {
		// The old default handler is saved here and put back in finally, so the recording lambda
		// cannot leak into other tests.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<Throwable>();
		// The recorder is installed before onCreate, so the app's handler takes it as the handler
		// it passes crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			((Application) RuntimeEnvironment.getApplication()).onCreate();
			RuntimeException crash = new RuntimeException("crash");
			Thread thread = new Thread(() -> { throw crash; });
			thread.start();
			// join waits until the uncaught-exception path on the new thread has finished, so the
			// list and the log are complete.
			thread.join();
			assertEquals(List.of(crash), handedOn);
			// The crash has to be both handed on and logged with the same throwable attached.
			assertSame(crash, ShadowLog.getLogsForTag("Chair").get(0).throwable);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void debugModeNeedsMountedStorageAndFlagFile() throws Exception {
		Application app = (Application) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertFalse(app.getDebugMode());
		File flag = new File(Environment.getExternalStorageDirectory(), "chair/debugmode");
		// Both calls must succeed; && stops at a failed mkdirs, so a leftover directory from an
		// earlier run would fail the test.
		assertTrue(flag.getParentFile().mkdirs() && flag.createNewFile());
		assertTrue(app.getDebugMode());
		// The flag file still exists here, so debug mode going false shows that the storage state
		// is checked as well as the file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(app.getDebugMode());
	}

	@Test
	public void serviceTestActivityStartsAndStopsChairService() {
		ActivityController<ServiceTestActivity> controller = Robolectric.buildActivity(ServiceTestActivity.class).setup();
		Activity activity = controller.get();
		// The first child of the content frame is the layout root, and each of its children is
		// clicked; performClick returns true only when a click listener ran.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++)
			assertTrue(buttons.getChildAt(i).performClick());
		String action = "cn.com.microe.iRestMassage.service.ChairService";
		assertEquals(action, shadowOf(activity).getNextStartedService().getAction());
		// Destroying the activity must stop the same action it started.
		controller.destroy();
		assertEquals(action, shadowOf(activity).getNextStoppedService().getAction());
	}
}
