package net.lanralor.sdk.exception;

/**
 * A request to the SDK server failed: the code is the HTTP status, or a negative code of HttpUtil.
 */
public class HttpAccessException extends Exception {
	private int mErrorCode;

	public HttpAccessException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
