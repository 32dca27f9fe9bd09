package net.lanralor.sdk.auth.vo;

/**
 * A user of the SDK server, as its login answer gives it.
 */
public class User {
	private String mUserId, mUserName;

	public User(String userId, String userName) {
		mUserId = userId;
		mUserName = userName;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}
}
