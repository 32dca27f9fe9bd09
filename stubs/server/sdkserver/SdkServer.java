/*
 * Stand-in for the SDK server (see README): a small HTTP server on a free loopback port. It knows
 * the games registered with it, checks each request's sign as the client makes it, and answers
 * init (act 4002), login (1059) and order (2059). A refusal is an HTTP error with a message.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkServer {
	private HttpServer mServer;
	private Map<String, String[]> mGames = new HashMap<String, String[]>();
	/** SDK user ids by platform id and platform user id, and their names by SDK user id. */
	private Map<String, String> mUserIds = new HashMap<String, String>(), mUserNames = new HashMap<String, String>();
	private int mOrderCount;

	/** A game, with its one platform's init params and its game money. */
	public void registerGame(int gameId, String publicKey, int platformId, String paramJson, int exchangeRatio,
			String gamebiName) {
		mGames.put(String.valueOf(gameId), new String[] { publicKey, String.valueOf(platformId), paramJson,
				String.valueOf(exchangeRatio), gamebiName });
	}

	/** Starts on a free loopback port and returns the url to point Config.API at. */
	public String start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				String answer;
				try {
					answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				} catch (Refused e) {
					status = e.mStatus;
					answer = e.getMessage();
				} catch (RuntimeException e) {
					status = 400;
					answer = String.valueOf(e);
				}
				byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		mServer.start();
		return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort() + "/sdk";
	}

	private synchronized String answer(String form) throws Refused {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String[] game = mGames.get(p.get("gameId"));
		if (game == null) {
			throw new Refused(404, "unknown game " + p.get("gameId"));
		}
		if (!md5("publicKey=" + game[0] + "&platformId=" + p.get("platformId") + "&gameId=" + p.get("gameId")
				+ "&act=" + p.get("act")).equals(p.get("sign"))) {
			throw new Refused(403, "bad sign");
		}
		switch (p.get("act")) {
		case "4002":
			if (!game[1].equals(p.get("platformId"))) {
				throw new Refused(404, "no params for platform " + p.get("platformId"));
			}
			return "{\"param\":" + JSONObject.quote(game[2]) + "}";
		case "1059":
			if (p.get("session_id") == null || p.get("session_id").isEmpty()) {
				throw new Refused(400, "no session id");
			}
			String key = p.get("platformId") + ":" + p.get("user_id");
			if (!mUserIds.containsKey(key)) {
				mUserIds.put(key, String.valueOf(10000 + mUserIds.size()));
			}
			mUserNames.put(mUserIds.get(key), p.get("user_name"));
			return "{\"userId\":\"" + mUserIds.get(key) + "\",\"userName\":" + JSONObject.quote(p.get("user_name")) + "}";
		case "2059":
			if (!mUserNames.containsKey(p.get("userId"))) {
				throw new Refused(404, "unknown user " + p.get("userId"));
			}
			double money = Double.parseDouble(p.get("money"));
			if (money <= 0 || money != Math.floor(money)) {
				throw new Refused(400, "amount is not a positive whole number: " + p.get("money"));
			}
			long amount = (long) money;
			return "{\"orderid\":\"" + p.get("gameId") + "-" + ++mOrderCount + "\",\"amount\":\"" + amount
					+ "\",\"exchange_ratio\":\"" + game[3] + "\",\"gamebi_name\":" + JSONObject.quote(game[4])
					+ ",\"paydesc\":" + JSONObject.quote(amount * Integer.parseInt(game[3]) + game[4]) + "}";
		default:
			throw new Refused(400, "unknown act " + p.get("act"));
		}
	}

	private static String md5(String str) {
		try {
			return String.format("%032x",
					new BigInteger(1, MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static class Refused extends Exception {
		private int mStatus;

		Refused(int status, String message) {
			super(message);
			mStatus = status;
		}
	}
}
