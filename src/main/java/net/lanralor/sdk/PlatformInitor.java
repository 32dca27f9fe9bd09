/*
 * Initializes a third-party game platform SDK from an AppInfo. initPlatform stores the AppInfo in
 * GoodSDK and starts a worker thread. For most platform ids that thread first posts an MD5-signed
 * init request to the auth URL. It then fills AppInfo's extra-param map, either from AppInfo's own
 * fields or from the JSON "param" string in the response. On the UI thread, createPlatform calls
 * GoodSDK.platform.init with that map, and the result reaches the listener registered in
 * CallbackHandler. An HTTP or JSON error is reported through CallbackHandler.onInitFailure and
 * ends the thread before any platform is created.
 */
package net.lanralor.sdk;

import android.app.Activity;

import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.net.HttpUtil;
import net.lanralor.sdk.net.MD5;
import net.lanralor.sdk.net.RequestBean;
import net.lanralor.sdk.platform.BaiDuPlatform;
import net.lanralor.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInitor {
	private final static String TAG = PlatformInitor.class.getSimpleName();

	/**
	 * Action code sent with the init request; it is also the last field of the signed string, so
	 * both must stay in step.
	 */
	private static final int ACTION_INIT_SDK = 4002;
	/**
	 * Process-wide singleton; it keeps the Activity from the first getInstance call.
	 */
	private static PlatformInitor sInstance;
	private Activity mActivity;

	/**
	 * Lazy and unsynchronized; once the instance exists, the activity argument is ignored and the
	 * first Activity stays in use.
	 */
	public static PlatformInitor getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new PlatformInitor(activity);
		}

		return sInstance;
	}

	/**
	 * The callback is held statically in CallbackHandler; register it before initPlatform, because
	 * success or failure can be reported as soon as the worker thread runs.
	 */
	public void setInitCallbackListener(CallbackHandler.OnInitCallback callback) {
		CallbackHandler.setOnInitCallback(callback);
	}

	/**
	 * Returns at once; the outcome arrives later through CallbackHandler. GoodSDK.appInfo is set
	 * before the thread starts, so it is visible even if initialization fails.
	 */
	public void initPlatform(AppInfo appInfo) {
		GoodSDK.appInfo = appInfo;
		new InitGoodPlatformParamsThread(appInfo).start();
	}

	/**
	 * Non-static inner thread, so it reads the outer mActivity for the HTTP call and for
	 * runOnUiThread.
	 */
	private class InitGoodPlatformParamsThread extends Thread {
		private AppInfo appInfo;

		public InitGoodPlatformParamsThread(AppInfo appInfo) {
			this.appInfo = appInfo;

		}

		@Override
		public void run() {
			super.run();
			// Stays null for ids 1, 24, 45, 20 and 51, which skip the request; none of the
			// branches below for those ids reads resObj.
			JSONObject resObj = null;

			// 以下平台不需要先请求初始化接口
			if (appInfo.getPlatformId() != 1
					&& appInfo.getPlatformId() != 24
					&& appInfo.getPlatformId() != 45
					&& appInfo.getPlatformId() != 20
					&& appInfo.getPlatformId() != 51) {

				// Request fields such as public key, platform id and game id come from
				// RequestBean's own getters, not from the appInfo passed in.
				RequestBean request = new RequestBean();
				request.setAct(ACTION_INIT_SDK);

				// Signed text has the fixed layout publicKey=K&platformId=P&gameId=G&act=4002;
				// with K=abc, P=3, G=7 it is "publicKey=abc&platformId=3&gameId=7&act=4002", and
				// its MD5 is sent as "sign".
				String signStr = "publicKey=" + request.getPublicKey()
						+ "&platformId=" + request.getPlatformId() + "&gameId="
						+ request.getGameId() + "&act=" + ACTION_INIT_SDK;
				LogUtil.i(TAG, "signStr: " + signStr);

				request.addParam("sign", MD5.toMD5(signStr));
				request.setApiUrl(Config.API.getAuthUrl());

				try {
					// On an HttpAccessException the error's code and message go to the init
					// callback and the thread returns, so no extra params are set and no platform
					// is created.
					resObj = HttpUtil.doHttpPost(mActivity, request);
					LogUtil.i(TAG, "init params received");

				} catch (HttpAccessException e) {
					e.printStackTrace();
					CallbackHandler.onInitFailure(e.getErrorCode(), e.getMessage());
					return;
				}
			}

			// Every getString below throws JSONException when its key is absent, and that aborts
			// with code -101; params written by earlier lines of the same branch stay in the map.
			// A platform id with no branch adds no params and still goes on to platform creation.
			try {
				// Id 1 never contacts the server; all its params come from locally configured
				// AppInfo fields.
				if (appInfo.getPlatformId() == 1) {
					appInfo.putExtraParam("platform_id",
							String.valueOf(appInfo.getPlatformId()));

					appInfo.putExtraParam("channel_id",
							String.valueOf(appInfo.getChannel()));

					appInfo.putExtraParam("child_channel_id",
							String.valueOf(appInfo.getChildChannel()));

					appInfo.putExtraParam("game_id",
							String.valueOf(appInfo.getGameId()));

					// public key
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());

					appInfo.putExtraParam("extra_msg", appInfo.getHelpStr());

					appInfo.putExtraParam("login_url", appInfo.getHelpPage());

				} else if (appInfo.getPlatformId() == 4) {
					// The response's "param" value is itself a JSON string, so it is parsed a
					// second time into an object.
					JSONObject param = new JSONObject(resObj
							.getString("param"));

					appInfo.putExtraParam("app_id", param.getString("appId"));

					appInfo.putExtraParam("app_key", param.getString("appKey"));

				} else if (appInfo.getPlatformId() == 3) {
					JSONObject param = new JSONObject(resObj
							.getString("param"));
					appInfo.putExtraParam("cp_id", param.getString("cpId"));

					appInfo.putExtraParam("game_id", param.getString("gameId"));

					appInfo.putExtraParam("channel_id",
							param.getString("channelId"));

					appInfo.putExtraParam("server_id",
							param.getString("serverId"));

					appInfo.putExtraParam("app_key", param.getString("apiKey"));

					appInfo.putExtraParam("login_url",
							param.getString("loginUrl"));
				} else if (appInfo.getPlatformId() == 5) {
					// 仅校验返回参数格式
					new JSONObject(resObj.getString("param"));

				} else if (appInfo.getPlatformId() == 7) {
					JSONObject param = new JSONObject(resObj
							.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					// For id 7 the server's appKey is stored under the name app_secret, not
					// app_key.
					appInfo.putExtraParam("app_secret", param.getString("appKey"));

				} else if (appInfo.getPlatformId() == 9) {
					JSONObject param = new JSONObject(resObj
							.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));

					appInfo.putExtraParam("app_secret",
							param.getString("appKey"));

				} else if (appInfo.getPlatformId() == 8) {
					JSONObject param = new JSONObject(resObj
							.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));

					appInfo.putExtraParam("app_key", param.getString("appKey"));

					appInfo.putExtraParam("app_secret",
							param.getString("appSecret"));

					appInfo.putExtraParam("game_type",
							param.getString("gameType"));

				} else if (appInfo.getPlatformId() == 10) {
					// Id 10 mixes local AppInfo fields with server values; note the server's
					// appKey becomes app_id here.
					JSONObject param = new JSONObject(resObj
							.getString("param"));
					appInfo.putExtraParam("platform_id",
							String.valueOf(appInfo.getPlatformId()));

					appInfo.putExtraParam("channel_id",
							String.valueOf(appInfo.getChannel()));

					appInfo.putExtraParam("child_channel_id",
							String.valueOf(appInfo.getChildChannel()));

					appInfo.putExtraParam("game_id",
							String.valueOf(appInfo.getGameId()));

					// public key
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());

					appInfo.putExtraParam("login_url", appInfo.getHelpPage());

					appInfo.putExtraParam("app_id", param.getString("appKey"));

					appInfo.putExtraParam("app_secret",
							param.getString("appSecret"));

				} else if (appInfo.getPlatformId() == 11) {
					JSONObject param = new JSONObject(resObj
							.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));

					appInfo.putExtraParam("app_key",
							param.getString("appKey"));

					// This platform's response uses uppercase key names, unlike the camel-case
					// keys elsewhere.
					appInfo.putExtraParam("merchant_id",
							param.getString("MERCHANT_ID"));

					appInfo.putExtraParam("server_seq_num",
							param.getString("SERVER_SEQ_NUM"));

				} else if (appInfo.getPlatformId() == 12) {
					// 无需额外参数
				} else if (appInfo.getPlatformId() == 13) {
					JSONObject param = new JSONObject(resObj
							.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					appInfo.putExtraParam("app_key",
							param.getString("appKey"));
				} else if (appInfo.getPlatformId() == 14) {
					JSONObject param = new JSONObject(resObj
							.getString("param"));
					// Lowercase "appkey" here, unlike the "appKey" read by other branches.
					appInfo.putExtraParam("app_key",
							param.getString("appkey"));

					appInfo.putExtraParam("app_id",
							param.getString("appId"));

					appInfo.putExtraParam("login_url",
							param.getString("authURL"));

				} else if (appInfo.getPlatformId() == 24) {
					// Same local set as id 1 but without extra_msg; no server data is used.
					appInfo.putExtraParam("platform_id",
							String.valueOf(appInfo.getPlatformId()));

					appInfo.putExtraParam("channel_id",
							String.valueOf(appInfo.getChannel()));

					appInfo.putExtraParam("child_channel_id",
							String.valueOf(appInfo.getChildChannel()));

					appInfo.putExtraParam("game_id",
							String.valueOf(appInfo.getGameId()));

					// public key
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());

					appInfo.putExtraParam("login_url", appInfo.getHelpPage());

				} else if (appInfo.getPlatformId() == 22) {
					// Local identity fields first, then server appId and appKey, the latter stored
					// as app_secret.
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("platform_id",
							String.valueOf(appInfo.getPlatformId()));

					appInfo.putExtraParam("channel_id",
							String.valueOf(appInfo.getChannel()));

					appInfo.putExtraParam("child_channel_id",
							String.valueOf(appInfo.getChildChannel()));

					appInfo.putExtraParam("game_id",
							String.valueOf(appInfo.getGameId()));

					// public key
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());

					appInfo.putExtraParam("login_url", appInfo.getHelpPage());

					appInfo.putExtraParam("app_id", param.getString("appId"));

					appInfo.putExtraParam("app_secret",
							param.getString("appKey"));

				} else if (appInfo.getPlatformId() == 25) {
					// Local identity fields plus company, game name and service phone from the
					// server's param object.
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("platform_id",
							String.valueOf(appInfo.getPlatformId()));

					appInfo.putExtraParam("channel_id",
							String.valueOf(appInfo.getChannel()));

					appInfo.putExtraParam("child_channel_id",
							String.valueOf(appInfo.getChildChannel()));

					appInfo.putExtraParam("game_id",
							String.valueOf(appInfo.getGameId()));

					// public key
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());

					appInfo.putExtraParam("login_url", appInfo.getHelpPage());

					appInfo.putExtraParam("cp_id", param.getString("cpId"));
					appInfo.putExtraParam("cp_code", param.getString("cpCode"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					appInfo.putExtraParam("company_name",
							param.getString("company"));
					appInfo.putExtraParam("game_name",
							param.getString("gameName"));
					appInfo.putExtraParam("service_phone",
							param.getString("phone"));

				} else if (appInfo.getPlatformId() == 17) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));

					appInfo.putExtraParam("app_key", param.getString("appKey"));

					appInfo.putExtraParam("app_secret",
							param.getString("appSecret"));

				} else if (appInfo.getPlatformId() == 21) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
				} else if (appInfo.getPlatformId() == 30) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id",
							param.getString("appId"));
					appInfo.putExtraParam("app_key",
							param.getString("appKey"));
				} else if (appInfo.getPlatformId() == 18) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					appInfo.putExtraParam("cp_id", param.getString("cpId"));
					appInfo.putExtraParam("buoy_privatekey",
							param.getString("buoyPrivateKey"));
				}
				else if (appInfo.getPlatformId() == 45) {
					// 无需额外参数
				}
				else if (appInfo.getPlatformId() == 20) {
					// 无需额外参数
				}
				else if (appInfo.getPlatformId() == 46) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_key", param.getString("apiKey"));
				} else if (appInfo.getPlatformId() == 49) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_key", param.getString("appKey"));
				} else if (appInfo.getPlatformId() == 51) {
					// 无需额外参数
				}
				else if (appInfo.getPlatformId() == 54) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("platform_id", String.valueOf(appInfo.getPlatformId()));
					appInfo.putExtraParam("channel_id", String.valueOf(appInfo.getChannel()));
					appInfo.putExtraParam("child_channel_id", String.valueOf(appInfo.getChildChannel()));
					appInfo.putExtraParam("game_id", String.valueOf(appInfo.getGameId()));
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());
					appInfo.putExtraParam("app_id", param.getString("appId"));
					appInfo.putExtraParam("login_url", appInfo.getHelpPage());
				}
				else if (appInfo.getPlatformId() == 52) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					// Server key names differ for id 52: "gid" becomes app_id and "app_key" is
					// read with an underscore.
					appInfo.putExtraParam("app_id", param.getString("gid"));
					appInfo.putExtraParam("app_key", param.getString("app_key"));
					appInfo.putExtraParam("game_name", param.getString("gameName"));
				}
				else if (appInfo.getPlatformId() == 48) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					// signKey is stored as app_key and packetId as product_id.
					appInfo.putExtraParam("app_key", param.getString("signKey"));
					appInfo.putExtraParam("product_id", param.getString("packetId"));
				}
				else if (appInfo.getPlatformId() == 53) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					appInfo.putExtraParam("app_key", param.getString("appKey"));
					// extra_msg is put as an empty string, not taken from AppInfo.
					appInfo.putExtraParam("extra_msg", "");
					appInfo.putExtraParam("server_id", param.getString("serverId"));
				}
				else if (appInfo.getPlatformId() == 55) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					// Lowercase "appsecret" is the server key read for id 55.
					appInfo.putExtraParam("app_secret", param.getString("appsecret"));
				}
				else if (appInfo.getPlatformId() == 2) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					appInfo.putExtraParam("app_key", param.getString("appKey"));
				}
				else if (appInfo.getPlatformId() == 56) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("cp_id", param.getString("cpId"));
					appInfo.putExtraParam("game_id", param.getString("gameId"));
				}
				else if (appInfo.getPlatformId() == 58) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					appInfo.putExtraParam("app_key", param.getString("appKey"));
				}
				else if (appInfo.getPlatformId() == 59) {
					JSONObject param = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", param.getString("appId"));
					appInfo.putExtraParam("app_key", param.getString("appKey"));
					appInfo.putExtraParam("app_secret", param.getString("appSecret"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// -101 marks a malformed or incomplete init response, as distinct from the HTTP
				// error codes passed on earlier.
				CallbackHandler.onInitFailure(-101, e.getMessage());

				return;
			}

			// Platform creation, its init call and the success callback are posted to the
			// Activity's UI thread rather than run on this worker thread.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					createPlatform(appInfo);
					// 以下平台由平台自身回调初始化结果
					if (appInfo.getPlatformId() != 3
							&& appInfo.getPlatformId() != 4
							&& appInfo.getPlatformId() != 49
							&& appInfo.getPlatformId() != 52
							&& appInfo.getPlatformId() != 48
							&& appInfo.getPlatformId() != 53
							&& appInfo.getPlatformId() != 55
							&& appInfo.getPlatformId() != 56) {

						// Ids 3, 4, 49, 52, 48, 53, 55 and 56 are skipped here because those
						// platforms report the init result themselves; every other id is reported
						// successful right after init returns.
						CallbackHandler.onInitSuccess();
					}
				}
			});
		}
	}

	/**
	 * Private so instances come only from getInstance.
	 */
	private PlatformInitor(Activity activity) {
		mActivity = activity;

	}

	/**
	 * Only id 59 creates a new platform object; for any other id the existing GoodSDK.platform
	 * value is used unchanged.
	 */
	private void createPlatform(AppInfo appInfo) {
		switch (appInfo.getPlatformId()) {
		case 59:
			GoodSDK.platform = new BaiDuPlatform();
			break;
		default:
			break;
		}

		// The platform receives the whole extra-param map built on the worker thread, so the keys
		// it reads must match those written in the branch for its id.
		GoodSDK.platform.init(mActivity, appInfo.getExtraParamMap());
	}
}
