/*
 * Checks initPlatform against the SdkServer that GameRun starts. Game 1 on platform 59 succeeds
 * and loads the Duoku settings from the server's params. A wrong key fails with the server's HTTP
 * status. Game 2, registered without appSecret, fails with -101. Platform 1 fills the extra params
 * from AppInfo itself.
 */
package net.lanralor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.duoku.platform.DkPlatform;

import net.lanralor.sdk.platform.BaiDuPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformInitorTest {

	@Test
	public void baiduInitsFromTheServersParams() throws Exception {
		GameRun game = new GameRun();
		AppInfo appInfo = GameRun.appInfo(59, 1, GameRun.PUBLIC_KEY);
		assertEquals("init success", game.init(appInfo));
		assertTrue(GoodSDK.platform instanceof BaiDuPlatform);
		// The secret comes from game 1's registered params, since GameRun.appInfo sets no secret.
		assertEquals("dk-secret", appInfo.getExtraParamMap().get("app_secret"));
		assertEquals("dk-app", DkPlatform.sSettings.getAppid());
		assertEquals("dk-key", DkPlatform.sSettings.getAppkey());
	}

	@Test
	public void aWrongPublicKeyGivesTheHttpCode() throws Exception {
		// The sign is made with wrong-key, so the server answers 403, and its body becomes the
		// failure message.
		assertEquals("init failure 403 bad sign", new GameRun().init(GameRun.appInfo(59, 1, "wrong-key")));
	}

	@Test
	public void aMissingParamKeyGivesMinus101() throws Exception {
		// Game 2's params lack appSecret, so init reports the -101 code followed by a message.
		assertTrue(new GameRun().init(GameRun.appInfo(59, 2, GameRun.PUBLIC_KEY)).startsWith("init failure -101 "));
	}

	@Test
	public void platform1TakesItsParamsFromAppInfo() throws Exception {
		GameRun game = new GameRun();
		GoodSDK.platform = new BaiDuPlatform();
		AppInfo appInfo = GameRun.appInfo(1, 99, "own-key");
		assertEquals("init success", game.init(appInfo));
		// Each value traces to GameRun.appInfo(1, 99, "own-key"): channel 3, child channel 4, the
		// help page as login_url, and the public key as app_key and as the Duoku app key.
		assertEquals("1", appInfo.getExtraParamMap().get("platform_id"));
		assertEquals("3", appInfo.getExtraParamMap().get("channel_id"));
		assertEquals("4", appInfo.getExtraParamMap().get("child_channel_id"));
		assertEquals("99", appInfo.getExtraParamMap().get("game_id"));
		assertEquals("own-key", appInfo.getExtraParamMap().get("app_key"));
		assertEquals("help-page", appInfo.getExtraParamMap().get("login_url"));
		assertEquals("own-key", DkPlatform.sSettings.getAppkey());
	}
}
