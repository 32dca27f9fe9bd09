package net.lanralor.sdk;

import net.lanralor.sdk.auth.vo.User;
import net.lanralor.sdk.platform.ThirdPartPlatform;

/**
 * The SDK's shared state: the game's AppInfo, the platform in use and the logged-in user.
 */
public class GoodSDK {
	public static AppInfo appInfo;
	public static ThirdPartPlatform platform;
	public static User currentUser;
}
