/*
 * Stand-in for the Duoku SDK's settings: it keeps what the game sets. See README.
 */
package com.duoku.platform;

import android.content.pm.ActivityInfo;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

	public enum GameCategory {
		ONLINE_Game
	}

	private GameCategory mGameCategory;
	private String mAppid, mAppkey;
	private int mOrient;

	public void setGameCategory(GameCategory gameCategory) {
		mGameCategory = gameCategory;
	}

	public String getAppid() {
		return mAppid;
	}

	public void setAppid(String appid) {
		mAppid = appid;
	}

	public String getAppkey() {
		return mAppkey;
	}

	public void setAppkey(String appkey) {
		mAppkey = appkey;
	}

	public void setOrient(int orient) {
		mOrient = orient;
	}
}
