package net.lanralor.sdk;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.ui.DKContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library as a game calls it, against the SDK-server stand-in: init platform 59, log in on the
 * Duoku login screen, pay 6 yuan, open the user center and log out. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		GameRun game = new GameRun();
		System.out.println("init: " + game.initBaidu());
		System.out.println("Duoku app id " + DkPlatform.sSettings.getAppid() + ", app key "
				+ DkPlatform.sSettings.getAppkey());
		System.out.println("login: " + game.login("alice"));
		GoodSDK.platform.doPay(game.mActivity, "role", "game", 6, "server-1");
		Bundle extras = GameRun.nextScreen().getExtras();
		for (String key : extras.keySet()) {
			System.out.println("payment screen " + key + " = " + extras.get(key));
		}
		GoodSDK.platform.entryUserCenter();
		ViewGroup account = GameRun.openScreen(DKContainerActivity.class);
		System.out.println("user center for " + ((TextView) account.getChildAt(0)).getText());
		GoodSDK.platform.logout(game.mActivity);
		System.out.println("logout: " + game.next());
	}
}
