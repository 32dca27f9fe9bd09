package net.lanralor.sdk.charge.common;

import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.net.RequestBean;

/**
 * Builds the SDK server's order requests.
 */
public class ChargeMsgHandler {
	private static final int ACTION_THIRD_PARTY_ORDER = 2059;

	/** Asks the SDK server for an order of the user's, for a third-party platform's payment. */
	public static RequestBean createThirdPartyOrderRequest(String userId, ChargeChannel chargeChannel) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_THIRD_PARTY_ORDER);
		request.addParam("userId", userId);
		request.addParam("money", String.valueOf(chargeChannel.getMoney()));
		request.addParam("chargeType", String.valueOf(chargeChannel.getChargeType()));
		request.addParam("payType", String.valueOf(chargeChannel.getPayType()));
		request.addParam("gameServerParam", chargeChannel.getGameServerParam());
		request.sign();
		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}
}
