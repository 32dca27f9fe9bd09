package net.lanralor.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;

import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.auth.vo.User;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.net.HttpUtil;
import net.lanralor.sdk.net.RequestBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A third-party game platform: what the game calls on GoodSDK.platform, and the SDK server's login
 * and order tasks that the platforms start.
 */
public abstract class ThirdPartPlatform {

	public abstract void init(Activity activity, HashMap paramMap);

	public abstract void doLogin(boolean isWindow);

	public abstract void doPay(Context context, String roleName, String gameName, double money,
			String gameServerParam);

	public abstract void logout(Context context);

	public abstract void entryUserCenter();

	public abstract void entryBbs();

	public abstract void onCreate();

	public abstract void onResume();

	public abstract void onStop();

	public abstract void onDestroy();

	/** Opens the platform's payment for an order that the SDK server made. */
	protected abstract void parseOrderInfo(ChargeChannel chargeChannel, HashMap orderInfoMap);

	/** Logs the platform's user in to the SDK server and reports the result to the game. */
	protected static class LoginHttpAsyncTask extends AsyncTask<RequestBean, Void, Object> {
		private Context mContext;

		public LoginHttpAsyncTask(Context context) {
			mContext = context;
		}

		@Override
		protected Object doInBackground(RequestBean... requests) {
			try {
				JSONObject resObj = HttpUtil.doHttpPost(mContext, requests[0]);
				return new User(resObj.getString("userId"), resObj.getString("userName"));
			} catch (HttpAccessException e) {
				return e;
			} catch (JSONException e) {
				return new HttpAccessException(-101, String.valueOf(e.getMessage()));
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof User) {
				GoodSDK.currentUser = (User) result;
				CallbackHandler.onLoginSuccess((User) result);
			} else {
				HttpAccessException e = (HttpAccessException) result;
				CallbackHandler.onLoginFailure(e.getErrorCode(), e.getMessage());
			}
		}
	}

	/** Asks the SDK server for an order and hands its fields to parseOrderInfo. */
	protected class ThirdPartyOrderHttpAsyncTask extends AsyncTask<RequestBean, Void, Object> {
		private Context mContext;
		private ChargeChannel mChargeChannel;

		public ThirdPartyOrderHttpAsyncTask(Context context, ChargeChannel chargeChannel) {
			mContext = context;
			mChargeChannel = chargeChannel;
		}

		@Override
		protected Object doInBackground(RequestBean... requests) {
			try {
				JSONObject resObj = HttpUtil.doHttpPost(mContext, requests[0]);
				HashMap<String, String> orderInfoMap = new HashMap<String, String>();
				for (Iterator<String> keys = resObj.keys(); keys.hasNext();) {
					String key = keys.next();
					orderInfoMap.put(key, resObj.optString(key));
				}
				return orderInfoMap;
			} catch (HttpAccessException e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof HashMap) {
				parseOrderInfo(mChargeChannel, (HashMap) result);
			} else {
				// There is no pay callback, so the user is told here.
				Toast.makeText(mContext, ((HttpAccessException) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
