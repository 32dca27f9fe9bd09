/*
 * Stand-in for the Duoku SDK (a sign-in and billing service that no registry serves): it keeps
 * the game's settings and callbacks and opens plain screens of its own that sign in with any
 * name and charge nothing. See README.
 */
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DkPlatform {
	public static DkPlatformSettings sSettings;
	/** The open screen's callback, and the floating window's. */
	public static IDKSDKCallBack sCallback, sSuspendWindowCallBack;
	/** The Duoku user that the login screen logged in, or null. */
	public static String sUserName;

	public static void init(Activity activity, DkPlatformSettings settings) {
		sSettings = settings;
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callback) {
		sSuspendWindowCallBack = callback;
	}

	/** Opens a screen, which answers the callback. */
	public static void invokeActivity(Context context, Intent intent, IDKSDKCallBack callback) {
		sCallback = callback;
		context.startActivity(intent);
	}

	public static void doDKUserLogout() {
		sUserName = null;
	}

	public static void destroy(Context context) {
		Log.i("DkPlatform", "destroy " + context);
		sSettings = null;
	}
}
