/*
 * Holds one game's settings for one platform as plain fields with getters and setters, plus a map
 * of extra string params that is filled through putExtraParam and read back whole through
 * getExtraParamMap.
 */
package net.lanralor.sdk;

import java.util.HashMap;

/**
 * The game's app settings for one platform, and the extra params that PlatformInitor fills for
 * the platform's init.
 */
public class AppInfo {
	/**
	 * Unset ints stay 0 and unset strings stay null; RequestBean reads the public key, platform id
	 * and game id from these when it is built.
	 */
	private int mPlatformId, mChannel, mChildChannel, mGameId;
	private String mPublicKey, mHelpStr, mHelpPage;
	/**
	 * Created with the object and returned itself rather than a copy, so changes to the returned
	 * map change this AppInfo; putting a key twice keeps only the later value.
	 */
	private HashMap<String, String> mExtraParamMap = new HashMap<String, String>();

	public int getPlatformId() {
		return mPlatformId;
	}

	public void setPlatformId(int platformId) {
		mPlatformId = platformId;
	}

	public int getChannel() {
		return mChannel;
	}

	public void setChannel(int channel) {
		mChannel = channel;
	}

	public int getChildChannel() {
		return mChildChannel;
	}

	public void setChildChannel(int childChannel) {
		mChildChannel = childChannel;
	}

	public int getGameId() {
		return mGameId;
	}

	public void setGameId(int gameId) {
		mGameId = gameId;
	}

	public String getPublicKey() {
		return mPublicKey;
	}

	public void setPublicKey(String publicKey) {
		mPublicKey = publicKey;
	}

	public String getHelpStr() {
		return mHelpStr;
	}

	public void setHelpStr(String helpStr) {
		mHelpStr = helpStr;
	}

	public String getHelpPage() {
		return mHelpPage;
	}

	public void setHelpPage(String helpPage) {
		mHelpPage = helpPage;
	}

	public void putExtraParam(String key, String value) {
		mExtraParamMap.put(key, value);
	}

	public HashMap<String, String> getExtraParamMap() {
		return mExtraParamMap;
	}
}
