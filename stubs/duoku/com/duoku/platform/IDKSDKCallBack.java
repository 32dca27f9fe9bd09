/*
 * Stand-in for the Duoku SDK's callback type. See README.
 */
package com.duoku.platform;

public interface IDKSDKCallBack {
	/** Takes the screen's answer as JSON, with its "state_code". */
	void onResponse(String paramString);
}
