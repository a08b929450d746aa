/*
 * Sends POSTs and reports each outcome through a SendRequestCallBack. The four public post methods
 * differ only in URL and in whether a body is written. All of them go through post, which
 * connects, writes, reads, disconnects in finally and then parses the JSON reply. Timeouts and
 * exceptions call back inside their catch, so before the disconnect. Status and parse outcomes
 * call back after it.
 */
package com.belrinix.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrinix.sdk.protocol.SendRequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Blocking POSTs to the platform server; each answers on the calling thread. HTTP 200 gives
 * onSusccess with the JSON reply as a map, an error status or a failed request gives onFailed,
 * a time-out (the setting "platform.timeout", in ms) gives onOverTime(true).
 */
public class HttpUtil {
	public static final String AESkey = "dangle#platform!";
	private static final String TAG = "HttpUtil";

	/**
	 * False when no network is active or the active one is not yet connected; getActiveNetworkInfo
	 * needs the ACCESS_NETWORK_STATE permission.
	 */
	public static boolean checkNetIsAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void postLoginInfo2Server(String url, String body, SendRequestCallBack callBack) {
		post(url, body, callBack);
	}

	public static void postPayInfo2Server(String url, String body, SendRequestCallBack callBack) {
		post(url, body, callBack);
	}

	public static void postUpdateInfo2Server(String url, SendRequestCallBack callBack) {
		post(url, null, callBack);
	}

	public static void postActivateInfo2Server(String url, SendRequestCallBack callBack) {
		post(url, null, callBack);
	}

	private static void post(String url, String body, SendRequestCallBack callBack) {
		// Read on every call, falling back to 10000 when unset or not a number; it bounds
		// connecting and each read separately.
		int timeout = Integer.getInteger("platform.timeout", 10000);
		int status;
		String reply;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			// Allows getOutputStream, which is called even without a body, so update and activate
			// send an empty body.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			if (body != null) {
				out.write(body.getBytes("utf-8"));
			}
			out.close();
			status = conn.getResponseCode();
			// On an error status this keeps the reason phrase, e.g. Not Found for a 404, rather
			// than the body; it can be null.
			reply = status == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : conn.getResponseMessage();
		} catch (SocketTimeoutException e) {
			LogUtil.e(TAG, url + " timed out");
			callBack.onOverTime(true);
			return;
		} catch (Exception e) {
			LogUtil.e(TAG, url + " failed: " + e);
			callBack.onFailed(-1, e.toString());
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (status != HttpURLConnection.HTTP_OK) {
			callBack.onFailed(status, reply);
			return;
		}
		// Only the top level is flattened, through optString: {"code":0,"msg":"ok"} gives code=0
		// and msg=ok, and nested objects stay as JSON text. An empty or array reply makes
		// JSONObject throw and ends as a bad reply.
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(reply);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, json.optString(key));
			}
		} catch (Exception e) {
			callBack.onFailed(status, "bad reply: " + reply);
			return;
		}
		callBack.onSusccess(status, map.get("msg"), map);
	}

	/**
	 * Decodes the bytes as UTF-8 whatever charset the server declares.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("utf-8");
	}
}
