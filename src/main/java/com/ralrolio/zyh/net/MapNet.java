/*
 * Sends HTTP GET requests for nearby-store lookups and turns the geosearch responses into
 * AdaptStorl objects. Each query method builds a query string from a parameter map with
 * paramConversion, then calls http_get. http_get opens a fresh DefaultHttpClient for every
 * request, sends the app cookie, and returns the body only on status 200. While a request runs,
 * its client and GET are kept in the static httpClient and httpGet fields so that cancel can shut
 * that client down. http_get's finally block closes the client and clears those fields again.
 */
package com.ralrolio.zyh.net;

import android.content.Context;

import com.ralrolio.zyh.net.bean.AdaptStorl;
import com.ralrolio.zyh.net.json.FastJsonTools;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 百度地图 online
 */
public class MapNet {
	/**
	 * Connect timeout in milliseconds (20 seconds), applied in getHttpClient.
	 */
	private static final int TIMEOUT_CONNECTION = 20000;
	/**
	 * Socket read timeout in milliseconds (50 seconds): how long a read may wait for data.
	 */
	private static final int TIMEOUT_SOCKET = 50000;
	private static final String UTF_8 = "UTF-8";
	/**
	 * Client and GET of the most recently started request. They are written and cleared under the
	 * MapNet.class lock in http_get and read by cancel; they are null when no request is recorded.
	 */
	private static DefaultHttpClient httpClient = null;
	private static HttpGet httpGet = null;
	/**
	 * Access key sent as the ak query parameter by getAdaptStorl and getMapStorl.
	 */
	private static String AK = "YOUR_BAIDU_AK";
	public static String geotable_id = "0";

	/**
	 * Builds a new client on every call, so requests share no connection pool and each one can be
	 * shut down on its own.
	 */
	private static DefaultHttpClient getHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
				TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(),
				TIMEOUT_SOCKET);
		HttpProtocolParams.setContentCharset(httpClient.getParams(), UTF_8);
		return httpClient;
	}

	private static HttpGet getHttpGet(String url, String cookie) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("Connection", "Keep-Alive");
		httpGet.setHeader("Cookie", cookie);
		httpGet.setHeader("Connection", "close");
		return httpGet;
	}

	/**
	 * Appends params to url as is, so params must already begin with ? and be ready to send.
	 * Returns the response body, or null for any status other than 200.
	 */
	private static String http_get(String url, String params) throws Exception {
		String cookie = AppContext.getCookie();
		String body = null;
		DefaultHttpClient client = getHttpClient();
		HttpGet get = getHttpGet(url + params, cookie);
		// Records this request as the current one before executing, so cancel can reach it while
		// execute blocks.
		synchronized (MapNet.class) {
			httpClient = client;
			httpGet = get;
		}
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				body = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs on success and failure alike: aborting the GET and shutting down the connection
			// manager release what this per-call client opened.
			try {
				get.abort();
				client.getConnectionManager().shutdown();
				synchronized (MapNet.class) {
					// Clears the shared fields only if they still hold this call's client; if a
					// later request has already replaced them, its record is left alone.
					if (httpClient == client) {
						httpClient = null;
						httpGet = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return body;
	}

	// 终止当前请求
	public synchronized void cancel() throws IOException {
		if (httpClient != null && httpGet != null) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}

	public String getNearbyStores(Context context,Map<String, Object> params) throws Exception {
		String uri = "http://q.stock.sohu.com/cn/600637/index.shtml";
		return http_get(uri, "?" + paramConversion(params));
	}

	/**
	 * search for the adapt stores near by viewpoint
	 */
	public static AdaptStorl getAdaptStorl(Context context,
			Map<String, Object> params) throws Exception {
		// The ak parameter comes first, then the converted map; with an empty map the query string
		// ends in a trailing &.
		String uri = "http://api.map.baidu.com/geosearch/v2/local";
		String desParams = paramConversion(params);
		String postParam = "?ak=" + AK + "&" + desParams;
		// b is null when the server answers with a status other than 200, and it is passed to the
		// parser as is.
		String b = http_get(uri, postParam);
		return FastJsonTools.parseObject(b, AdaptStorl.class);
	}

	/**
	 * search for the stores near by viewpoint
	 */
	public static AdaptStorl getMapStorl(Context context,Map<String, Object> params)
			throws Exception {
		// Same flow as getAdaptStorl, against the nearby search path instead of the local one.
		String uri = "http://api.map.baidu.com/geosearch/v2/nearby";
		String desParams = paramConversion(params);
		String postParam = "?ak=" + AK + "&" + desParams;
		String b = http_get(uri, postParam);
		return FastJsonTools.parseObject(b, AdaptStorl.class);
	}
	/**
	 * Joins the map as key=value pairs separated by &, in the map's iteration order. Values become
	 * strings by concatenation and are not URL-encoded; a null or empty map gives an empty string.
	 */
	private static String paramConversion(Map<String, Object> params)
			throws Exception {

		StringBuffer parts = new StringBuffer();
		if (params != null && params.size() > 0) {
			Iterator<Map.Entry<String, Object>> iter = params.entrySet()
					.iterator();
			// The first pair is written without a separator so the result never starts with &;
			// every later pair is prefixed with &.
			Map.Entry<String, Object> one = iter.next();
			Object onekey = one.getKey();
			// A null key or value is written as the text null.
			Object onevalue = one.getValue();
			parts.append(onekey + "=" + onevalue);
			while (iter.hasNext()) {
				Map.Entry<String, Object> element = iter.next();
				Object key = element.getKey();
				Object value = element.getValue();
				parts.append("&" + key + "=" + value);
			}
		}
		String des = parts.toString();
		// Removes every space, including those inside values: {q="a b", r=5} becomes q=ab&r=5 for
		// that iteration order.
		des = des.replaceAll(" ", "");
		return des;
	}

}
