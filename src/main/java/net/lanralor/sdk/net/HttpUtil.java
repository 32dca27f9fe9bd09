/*
 * Sends a RequestBean to the SDK server and turns every outcome into either a JSON object or an
 * HttpAccessException, so callers handle one checked exception. The params are form-encoded and
 * posted, and the answer is read as UTF-8. An I/O failure gives code -1, any status but 200 gives
 * the status itself, and a 200 body that is not JSON gives -2.
 */
package net.lanralor.sdk.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import net.lanralor.sdk.exception.HttpAccessException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	/** No answer came, or it could not be read. */
	public static final int ERROR_IO = -1;
	/** The answer is not JSON. */
	public static final int ERROR_NOT_JSON = -2;

	/**
	 * Posts the request's params, form-encoded, to its api url and returns the answer. An HTTP
	 * error status throws HttpAccessException with that status and the answer's text.
	 */
	public static JSONObject doHttpPost(Context context, RequestBean request) throws HttpAccessException {
		String body;
		int status;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : request.getParams().entrySet()) {
				// Adds & only before the second and later pairs, in the HashMap's iteration order.
				// A null value is sent as the text null through String.valueOf.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getApiUrl()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			status = conn.getResponseCode();
			// From 400 up the body comes from getErrorStream, which can be null when there is
			// none, and then the body is empty.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			body = in == null ? "" : read(in);
			conn.disconnect();
		} catch (IOException e) {
			throw new HttpAccessException(ERROR_IO, String.valueOf(e));
		}
		// Other 2xx and 3xx codes count as errors too. The message is the body, or text such as
		// HTTP 403 when the body is empty; the tests expect 403 with the body bad sign.
		if (status != HttpURLConnection.HTTP_OK) {
			throw new HttpAccessException(status, body.isEmpty() ? "HTTP " + status : body);
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new HttpAccessException(ERROR_NOT_JSON, "not JSON: " + body);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		// Stops when read returns -1 at the end of the stream.
		for (int n; (n = in.read(bytes)) > 0;) {
			buf.write(bytes, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
