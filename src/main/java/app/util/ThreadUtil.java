package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
	/**
	 * Runs the callback on the main thread after the delay, with the activity as its argument.
	 */
	public static void runDelayed(final Activity activity, long delayMillis, final DialogCallback callback) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onResult(activity);
			}
		}, delayMillis);
	}

	/**
	 * Sleeps without throwing; an interrupt ends the sleep early and stays set on the thread.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
