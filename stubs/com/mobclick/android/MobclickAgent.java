package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which no registry serves: it records nothing and sends nothing.
 * Only the calls the app makes are here.
 */
public class MobclickAgent {
	public static void onError(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
