/*
 * Stand-in for the Duoku SDK (a sign-in and billing service that no registry serves): it only
 * logs the lifecycle calls that it receives. See README.
 */
package com.duoku.game;

import android.content.Context;
import android.util.Log;

public class DKGameSDK {
	private static final String TAG = "DKGameSDK";

	public static void onResume(Context context, String appKey) {
		Log.i(TAG, "onResume " + context + " " + appKey);
	}

	public static void onPause(Context context, String appKey) {
		Log.i(TAG, "onPause " + context + " " + appKey);
	}
}
