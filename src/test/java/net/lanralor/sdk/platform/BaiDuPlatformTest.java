/*
 * Drives BaiDuPlatform's game-facing calls after a succeeded init on platform 59. It covers login
 * on the Duoku login screen, and cancel and other state codes sent straight to the saved callback.
 * It also covers logout from the account screen and from the game, the payment screen's extras, a
 * refused order and the lifecycle calls.
 */
package net.lanralor.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;

import net.lanralor.sdk.GameRun;
import net.lanralor.sdk.GoodSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiDuPlatformTest {
	private GameRun mGame;

	@Before
	public void initBaidu() throws Exception {
		mGame = new GameRun();
		assertEquals("init success", mGame.initBaidu());
	}

	@Test
	public void loginOnTheDuokuScreenSetsTheCurrentUser() {
		String answer = mGame.login("alice");
		// The user id comes from the server's answer, so it is read back from currentUser rather
		// than written out; the name is the one typed.
		assertEquals("login success " + GoodSDK.currentUser.getUserId() + " alice", answer);
		assertEquals("alice", GoodSDK.currentUser.getUserName());
	}

	@Test
	public void loginCancelMustLoginAndRefusal() {
		GoodSDK.platform.doLogin(false);
		ViewGroup screen = GameRun.openScreen(DKContainerActivity.class);
		((Activity) screen.getContext()).onBackPressed();
		assertEquals("login failure -2 取消登录", mGame.next());
		assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());

		// Calls the login callback directly with state 1004, which gives a logout event and a
		// must-login toast.
		DkPlatform.sCallback.onResponse("{\"state_code\":1004}");
		assertEquals("logout", mGame.next());
		assertEquals("用户必须登录", ShadowToast.getTextOfLatestToast());

		// No session id: the server refuses.
		DkPlatform.sCallback.onResponse("{\"state_code\":1021,\"user_name\":\"bob\",\"user_id\":\"b\"}");
		// A 1021 answer without user_sessionid still goes to the server, which answers 400.
		assertEquals("login failure 400 no session id", mGame.next());
	}

	@Test
	public void logoutOnTheAccountScreenAndByTheGame() {
		mGame.login("carol");
		GoodSDK.platform.entryUserCenter();
		ViewGroup screen = GameRun.openScreen(DKContainerActivity.class);
		// Child 1 is the logout button; child 0 shows the user's name.
		screen.getChildAt(1).performClick();
		assertEquals("logout", mGame.next());

		// A logout by the game also reports through the logout callback, even right after the
		// account screen logged out.
		GoodSDK.platform.logout(mGame.mActivity);
		assertEquals("logout", mGame.next());
	}

	@Test
	public void payOpensTheDuokuPaymentScreenWithTheOrder() {
		mGame.login("dave");
		GoodSDK.platform.doPay(mGame.mActivity, "role", "game", 6, "server-1");
		Intent intent = GameRun.nextScreen();
		assertEquals(DKPaycenterActivity.class.getName(), intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		assertEquals(2001, extras.getInt("function_code"));
		assertEquals("6", extras.getString("cp_amount"));
		assertEquals("10", extras.getString("cp_exchange_ratio"));
		assertEquals("元宝", extras.getString("cp_gamebi_name"));
		// 6 yuan at game 1's registered ratio 10 gives 60, followed by the registered currency
		// name.
		assertEquals("60元宝", extras.getString("cp_pay_desc"));
		assertTrue(extras.getString("cp_order_id").startsWith("1-"));
	}

	@Test
	public void aRefusedOrderShowsAToastAndNoScreen() {
		mGame.login("erin");
		// 6.5 is not a whole amount, so the server refuses the order. With no pay callback, the
		// order task shows the server's message as a toast.
		GoodSDK.platform.doPay(mGame.mActivity, "role", "game", 6.5, "server-1");
		// Waiting is needed because the toast appears only after the background request ends and
		// the main looper runs onPostExecute.
		String toast = GameRun.waitFor(ShadowToast::getTextOfLatestToast);
		assertTrue(toast, toast.startsWith("amount is not a positive whole number"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void lifecycleReachesTheDuokuSdk() {
		GoodSDK.platform.onResume();
		GoodSDK.platform.onStop();
		// The Duoku SDK logs each lifecycle call with the app key dk-key from init. onStop reaches
		// it as onPause.
		assertTrue(ShadowLog.getLogsForTag("DKGameSDK").get(0).msg.matches("onResume .* dk-key"));
		assertTrue(ShadowLog.getLogsForTag("DKGameSDK").get(1).msg.matches("onPause .* dk-key"));
		GoodSDK.platform.onDestroy();
		// onDestroy ends in DkPlatform.destroy, which clears the settings kept at init.
		assertNull(DkPlatform.sSettings);
	}
}
