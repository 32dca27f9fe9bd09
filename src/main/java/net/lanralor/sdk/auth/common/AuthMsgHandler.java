package net.lanralor.sdk.auth.common;

import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.net.RequestBean;

/**
 * Builds the SDK server's login requests.
 */
public class AuthMsgHandler {
	private static final int ACTION_BAIDU_LOGIN = 1059;

	/** Sends a Duoku user to the SDK server, which answers with its own user. */
	public static RequestBean createBaiduLoginRequest(String userName, String userId, String sessionId) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_BAIDU_LOGIN);
		request.addParam("user_name", userName);
		request.addParam("user_id", userId);
		request.addParam("session_id", sessionId);
		request.sign();
		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}
}
