package net.lanralor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.duoku.platform.ui.DKContainerActivity;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

import net.lanralor.sdk.auth.vo.User;
import net.lanralor.sdk.common.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * Plays a game's part under Robolectric, for the tests and the example: the SDK-server stand-in
 * with two registered games, an Activity, and the game's callbacks written down as text.
 */
public class GameRun {
	public static final String PUBLIC_KEY = "game-key";
	private static SdkServer sServer;
	public Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	private LinkedBlockingQueue<String> mEvents = new LinkedBlockingQueue<String>();

	public GameRun() throws Exception {
		if (sServer == null) {
			sServer = new SdkServer();
			sServer.registerGame(1, PUBLIC_KEY, 59, "{\"appId\":\"dk-app\",\"appKey\":\"dk-key\",\"appSecret\":\"dk-secret\"}",
					10, "元宝");
			sServer.registerGame(2, PUBLIC_KEY, 59, "{\"appId\":\"dk-app\",\"appKey\":\"dk-key\"}", 10, "元宝");
			Config.API.setAuthUrl(sServer.start());
		}
		// Each test is a new game process, so the Activity that PlatformInitor keeps is forgotten.
		Field instance = PlatformInitor.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		PlatformInitor.getInstance(mActivity).setInitCallbackListener(new CallbackHandler.OnInitCallback() {
			public void success() {
				mEvents.add("init success");
			}

			public void failure(int code, String message) {
				mEvents.add("init failure " + code + " " + message);
			}
		});
		CallbackHandler.setOnLoginCallback(new CallbackHandler.OnLoginCallback() {
			public void success(User user) {
				mEvents.add("login success " + user.getUserId() + " " + user.getUserName());
			}

			public void failure(int code, String message) {
				mEvents.add("login failure " + code + " " + message);
			}
		});
		CallbackHandler.setOnLogoutCallback(new CallbackHandler.OnLogoutCallback() {
			public void success() {
				mEvents.add("logout");
			}
		});
	}

	public static AppInfo appInfo(int platformId, int gameId, String publicKey) {
		AppInfo appInfo = new AppInfo();
		appInfo.setPlatformId(platformId);
		appInfo.setGameId(gameId);
		appInfo.setPublicKey(publicKey);
		appInfo.setChannel(3);
		appInfo.setChildChannel(4);
		appInfo.setHelpPage("help-page");
		return appInfo;
	}

	/** Inits as the game does and returns the callback that came. */
	public String init(AppInfo appInfo) {
		PlatformInitor.getInstance(mActivity).initPlatform(appInfo);
		return next();
	}

	public String initBaidu() {
		return init(appInfo(59, 1, PUBLIC_KEY));
	}

	/** The next callback, or "none" when none comes in ten seconds. */
	public String next() {
		String event = waitFor(mEvents::poll);
		return event == null ? "none" : event;
	}

	/** The next screen that was started, or null. */
	public static Intent nextScreen() {
		return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Idles the main looper until the supplier gives a value, for ten seconds at most. */
	public static <T> T waitFor(Supplier<T> supplier) {
		long end = System.currentTimeMillis() + 10000;
		T value = supplier.get();
		while (value == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			value = supplier.get();
		}
		return value;
	}

	/** Opens the Duoku screen that was started; its views are in the order the screen adds them. */
	public static ViewGroup openScreen(Class<? extends Activity> type) {
		Activity screen = Robolectric.buildActivity(type, nextScreen()).setup().get();
		return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Logs in on the Duoku login screen with the name and returns the callback. */
	public String login(String name) {
		GoodSDK.platform.doLogin(false);
		ViewGroup screen = openScreen(DKContainerActivity.class);
		((EditText) screen.getChildAt(0)).setText(name);
		((Button) screen.getChildAt(1)).performClick();
		return next();
	}
}
