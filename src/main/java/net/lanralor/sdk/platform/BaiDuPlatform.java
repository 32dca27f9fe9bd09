/*
 * Adapts the Dk platform SDK to the ThirdPartPlatform contract, covering setup, login, logout,
 * user center, payment and activity lifecycle hooks. init must run first, because it stores the
 * context and app credentials that every later SDK call reads. Login opens the SDK container
 * activity and, on a matching state code, hands the returned user fields to a login HTTP task.
 * Payment first requests an order from the game server; the superclass then passes the order map
 * to parseOrderInfo, which launches the SDK pay center.
 */
package net.lanralor.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.duoku.game.DKGameSDK;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;

import java.util.HashMap;

import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.auth.common.AuthMsgHandler;
import net.lanralor.sdk.charge.common.ChargeMsgHandler;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.net.RequestBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度多酷平台
 *
 */
public class BaiDuPlatform extends ThirdPartPlatform {
	private String mAppId, mAppKey;
	/**
	 * Set by init and replaced by doPay, so later pay, user center and lifecycle calls use
	 * whichever context was stored last.
	 */
	private Context mContext;

	@Override
	public void init(Activity activity, HashMap paramMap) {
		mContext = activity;
		mAppId = (String) paramMap.get("app_id");
		mAppKey = (String) paramMap.get("app_key");
		// The credentials are read from the map before this call, since initSDK copies mAppId and
		// mAppKey into the settings.
		initSDK(activity);
		setDkSuspendWindowCallBack();
	}

	private void initSDK(Activity activity) {
		DkPlatformSettings settings = new DkPlatformSettings();
		settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		settings.setAppid(mAppId);// appid
		settings.setAppkey(mAppKey);// appkey
		settings.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
		DkPlatform.init(activity, settings);
	}

	/**
	 * 设置浮球的回调
	 */
	private void setDkSuspendWindowCallBack() {
		DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
			@Override
			public void onResponse(String paramString) {
				// Stays 0 if the JSON cannot be parsed, which matches no handled code, so nothing
				// happens.
				int stateCode = 0;
				try {
					stateCode = new JSONObject(paramString).getInt("state_code");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (stateCode == 2005) {
					CallbackHandler.onLogoutSuccess();
				}
			}
		});
	}

	@Override
	public void doLogin(boolean isWindow) {
		DkPlatform.invokeActivity(mContext, getLoginIntent(), new IDKSDKCallBack() {

			@Override
			public void onResponse(String paramString) {
				Log.i("paramString", paramString);
				// Fields are read in order, so if a later key is missing the earlier values are
				// kept and the rest stay empty; for example, a missing "user_sessionid" with state
				// 1021 still sends the request with an empty session id.
				int loginState = 0;
				String userName = "", userId = "", userSessionId = "";
				try {
					JSONObject jsonObj = new JSONObject(paramString);
					loginState = jsonObj.getInt("state_code");
					userName = jsonObj.getString("user_name");
					userId = jsonObj.getString("user_id");
					userSessionId = jsonObj.getString("user_sessionid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only these three codes are acted on; any other state code is ignored without a
				// callback.
				if (1021 == loginState) {
					RequestBean requestLogin = AuthMsgHandler.createBaiduLoginRequest(userName, userId,
							userSessionId);
					new LoginHttpAsyncTask(mContext).execute(requestLogin);
				} else if (1106 == loginState) {
					Toast.makeText(mContext, "用户取消登录", Toast.LENGTH_SHORT).show();
					// Reports the cancellation to the caller with code -2 after showing the toast.
					CallbackHandler.onLoginFailure(-2, "取消登录");
				} else if (1004 == loginState) {
					Toast.makeText(mContext, "用户必须登录", Toast.LENGTH_SHORT).show();
					// This branch reports a logout to the caller rather than a login failure.
					CallbackHandler.onLogoutSuccess();
				}
			}
		});
	}

	private Intent getLoginIntent() {
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 1001);
		Intent intent = new Intent(mContext, DKContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void doPay(Context context, String roleName, String gameName, double money, String gameServerParam) {
		// The charge and pay type values are fixed for this platform and travel with the channel
		// into the order request.
		ChargeChannel chargeChannel = new ChargeChannel();
		chargeChannel.setGameServerParam(gameServerParam);
		chargeChannel.setMoney(money);
		chargeChannel.setChargeType(65);
		chargeChannel.setPayType(66);
		// Replaces the init context so that parseOrderInfo opens the pay center from the activity
		// that started the payment.
		mContext = context;
		// Reads the current user from GoodSDK, so a login must have completed before this call.
		RequestBean request = ChargeMsgHandler.createThirdPartyOrderRequest(GoodSDK.currentUser.getUserId(),
				chargeChannel);
		new ThirdPartyOrderHttpAsyncTask(context, chargeChannel).execute(request);
	}

	@Override
	public void logout(Context context) {
		// The logout success callback fires right after the SDK call, without waiting for any SDK
		// response.
		DkPlatform.doDKUserLogout();
		CallbackHandler.onLogoutSuccess();
	}

	@Override
	public void entryUserCenter() {
		// A null callback is passed, so nothing is reported when the user center closes.
		DkPlatform.invokeActivity(mContext, getAccountIntent(), null);
	}

	private Intent getAccountIntent() {
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 5001);
		Intent intent = new Intent(mContext, DKContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void entryBbs() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onResume() {
		// Resume and pause both reuse the init context and app key, and onStop is mapped to the
		// SDK pause call.
		DKGameSDK.onResume(mContext, mAppKey);
	}

	@Override
	public void onStop() {
		DKGameSDK.onPause(mContext, mAppKey);
	}

	@Override
	public void onDestroy() {
		DkPlatform.destroy(mContext);
	}

	// ================ override superclass ================
	@Override
	protected void parseOrderInfo(ChargeChannel chargeChannel, HashMap orderInfoMap) {
		// Integer.valueOf throws NumberFormatException if "amount" or "exchange_ratio" is absent
		// or not numeric, and that exception is not caught here.
		Log.i("orderInfoMap", orderInfoMap.toString());
		String strOrderId = (String) orderInfoMap.get("orderid");
		int amount = Integer.valueOf((String) orderInfoMap.get("amount"));
		int exchangeRatio = Integer.valueOf((String) orderInfoMap.get("exchange_ratio"));
		String gameBiName = (String) orderInfoMap.get("gamebi_name");
		String paydesc = (String) orderInfoMap.get("paydesc");
		DkPlatform.invokeActivity(mContext,
				getRechargeIntent(amount, exchangeRatio, gameBiName, strOrderId, paydesc), new IDKSDKCallBack() {

					@Override
					public void onResponse(String paramString) {
						Log.i(getClass().getName(), paramString);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(paramString);
							int stateCode = jsonObject.getInt("state_code");
							String message = jsonObject.getString("message");
							String cpOrderId = "";
							if (!jsonObject.isNull("cp_order_id")) {
								cpOrderId = jsonObject.getString("cp_order_id");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private Intent getRechargeIntent(int amount, int exchangeRatio, String strGamebiName, String strOrderId,
			String strPayDesc) {
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 2001);
		// Both numbers are sent as strings, so amount 10 and ratio 100 become "10" and "100" in
		// the bundle.
		bundle.putString("cp_amount", amount + "");
		bundle.putString("cp_exchange_ratio", exchangeRatio + "");
		bundle.putString("cp_order_id", strOrderId);
		bundle.putString("cp_pay_desc", strPayDesc);
		bundle.putString("cp_gamebi_name", strGamebiName);
		Intent intent = new Intent(mContext, DKPaycenterActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
}
