package net.lanralor.sdk.net;

import java.util.HashMap;

import net.lanralor.sdk.AppInfo;
import net.lanralor.sdk.GoodSDK;

/**
 * One request to the SDK server: its url and its form params. The app's public key, platform id
 * and game id come from the AppInfo that the game passed to initPlatform.
 */
public class RequestBean {
	private String mApiUrl, mPublicKey;
	private int mPlatformId, mGameId, mAct;
	private HashMap<String, String> mParams = new HashMap<String, String>();

	public RequestBean() {
		AppInfo appInfo = GoodSDK.appInfo;
		mPublicKey = appInfo.getPublicKey();
		mPlatformId = appInfo.getPlatformId();
		mGameId = appInfo.getGameId();
		addParam("platformId", String.valueOf(mPlatformId));
		addParam("gameId", String.valueOf(mGameId));
	}

	public void setAct(int act) {
		mAct = act;
		addParam("act", String.valueOf(act));
	}

	/** Signs the request as the server checks it: publicKey, platformId, gameId and act. */
	public void sign() {
		addParam("sign", MD5.toMD5("publicKey=" + mPublicKey + "&platformId=" + mPlatformId
				+ "&gameId=" + mGameId + "&act=" + mAct));
	}

	public void addParam(String key, String value) {
		mParams.put(key, value);
	}

	public HashMap<String, String> getParams() {
		return mParams;
	}

	public String getApiUrl() {
		return mApiUrl;
	}

	public void setApiUrl(String apiUrl) {
		mApiUrl = apiUrl;
	}

	public String getPublicKey() {
		return mPublicKey;
	}

	public int getPlatformId() {
		return mPlatformId;
	}

	public int getGameId() {
		return mGameId;
	}
}
