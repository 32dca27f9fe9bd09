/*
 * Keeps one static listener each for init, login and logout, and forwards each reported result to
 * it; setting a listener again replaces the earlier one. The report methods call the listener with
 * no null check, so each listener must be set before its event is reported.
 */
package net.lanralor.sdk;

import net.lanralor.sdk.auth.vo.User;

/**
 * Passes init, login and logout results on to the listeners that the game registered.
 */
public class CallbackHandler {
	/**
	 * Static fields, so one listener of each kind serves the whole process, whichever object set
	 * it.
	 */
	private static OnInitCallback sOnInitCallback;
	private static OnLoginCallback sOnLoginCallback;
	private static OnLogoutCallback sOnLogoutCallback;

	public interface OnInitCallback {
		void success();

		void failure(int code, String message);
	}

	public interface OnLoginCallback {
		void success(User user);

		void failure(int code, String message);
	}

	public interface OnLogoutCallback {
		void success();
	}

	public static void setOnInitCallback(OnInitCallback callback) {
		sOnInitCallback = callback;
	}

	public static void setOnLoginCallback(OnLoginCallback callback) {
		sOnLoginCallback = callback;
	}

	public static void setOnLogoutCallback(OnLogoutCallback callback) {
		sOnLogoutCallback = callback;
	}

	public static void onInitSuccess() {
		sOnInitCallback.success();
	}

	public static void onInitFailure(int code, String message) {
		sOnInitCallback.failure(code, message);
	}

	public static void onLoginSuccess(User user) {
		sOnLoginCallback.success(user);
	}

	public static void onLoginFailure(int code, String message) {
		sOnLoginCallback.failure(code, message);
	}

	public static void onLogoutSuccess() {
		sOnLogoutCallback.success();
	}
}
