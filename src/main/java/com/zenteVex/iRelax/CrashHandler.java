package com.zenteVex.iRelax;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception under Application.TAG and hands it on to the handler that was there
 * before, so the process still ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// A second init must not make this handler its own predecessor.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(Application.TAG, "Uncaught exception in thread " + thread.getName(), ex);
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
