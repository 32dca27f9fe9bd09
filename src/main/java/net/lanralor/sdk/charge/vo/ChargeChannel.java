package net.lanralor.sdk.charge.vo;

/**
 * One payment: its money, its charge and pay types, and the game server's own param.
 */
public class ChargeChannel {
	private String mGameServerParam;
	private double mMoney;
	private int mChargeType, mPayType;

	public String getGameServerParam() {
		return mGameServerParam;
	}

	public void setGameServerParam(String gameServerParam) {
		mGameServerParam = gameServerParam;
	}

	public double getMoney() {
		return mMoney;
	}

	public void setMoney(double money) {
		mMoney = money;
	}

	public int getChargeType() {
		return mChargeType;
	}

	public void setChargeType(int chargeType) {
		mChargeType = chargeType;
	}

	public int getPayType() {
		return mPayType;
	}

	public void setPayType(int payType) {
		mPayType = payType;
	}
}
