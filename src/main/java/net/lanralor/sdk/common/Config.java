package net.lanralor.sdk.common;

public class Config {
	/** The SDK server's address, set by the game before init. */
	public static class API {
		private static String sAuthUrl;

		public static String getAuthUrl() {
			return sAuthUrl;
		}

		public static void setAuthUrl(String authUrl) {
			sAuthUrl = authUrl;
		}
	}
}
