/*
 * Sends requests to one server for account, mileage, card, store and message features, plus file
 * upload, resource download and feedback. Each business method flattens a parameter map into
 * key=value pairs, encrypts it with Des3 under the device key from PhoneInfo, appends it with a
 * numeric command code as "?cmd=...&queryString=...", posts it and parses the reply JSON with
 * FastJsonTools; getUserinfo and queryAlienee decode the reply with Des3 first. The post helpers
 * keep the running client and request in instance fields so cancel() on another thread can abort
 * them, and isShutdown turns that abort into MyException. Because those fields are shared, one Net
 * instance tracks only one post at a time.
 */
package com.ralrolio.zyh.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrolio.zyh.net.bean.ActivityHomeBean;
import com.ralrolio.zyh.net.bean.Alienee.AddAlienee;
import com.ralrolio.zyh.net.bean.Alienee.EditAlienee;
import com.ralrolio.zyh.net.bean.Alienee.QueryAlienee;
import com.ralrolio.zyh.net.bean.CardLevel;
import com.ralrolio.zyh.net.bean.ContactInfo;
import com.ralrolio.zyh.net.bean.CurrentMileage;
import com.ralrolio.zyh.net.bean.FillImage;
import com.ralrolio.zyh.net.bean.FixMileage;
import com.ralrolio.zyh.net.bean.HotSearch;
import com.ralrolio.zyh.net.bean.LoadingContent;
import com.ralrolio.zyh.net.bean.LoginBean;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.FeedbackBean;
import com.ralrolio.zyh.net.bean.MessageBean;
import com.ralrolio.zyh.net.bean.MileageCalculator;
import com.ralrolio.zyh.net.bean.NewFixMileage;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.QueryMileageFill;
import com.ralrolio.zyh.net.bean.QueryPhoneBoundType;
import com.ralrolio.zyh.net.bean.RegisterBean;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.net.bean.StoreList;
import com.ralrolio.zyh.net.bean.UserPermission;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.bean.VersionCheck;
import com.ralrolio.zyh.net.bean.brandDetail.BrandDetail;
import com.ralrolio.zyh.net.bean.brandDetail.Interests;
import com.ralrolio.zyh.net.bean.mileagebill.ActMileage;
import com.ralrolio.zyh.net.bean.mileagebill.MileageBill;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.net.bean.shopHomepage.NonAirPromote;
import com.ralrolio.zyh.net.des.Des3;
import com.ralrolio.zyh.net.json.FastJsonTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * 
* @Title: Net.java
* @Package com.ralrolio.zyh.net
* @Description: 与服务器交换数据的终端业务逻辑
 */
public class Net {

	/**
	 * Static, so every Net instance sees the same value; feedBack declares a local variable with
	 * this name and does not touch this field.
	 */
	static private String jsonStr;

	/**
	 * Client of the post in progress, set by both http_post overloads and uploadFile. Their
	 * finally blocks set it to null, and so does cancel(), which reads it to shut the connection
	 * down from outside the request.
	 */
	private DefaultHttpClient httpClient = null;
	/**
	 * Request of the post in progress; cancel() acts only when both this and httpClient are
	 * non-null. The post helpers abort it in finally but leave the reference set until the next
	 * post or cancel() replaces it.
	 */
	private HttpPost httpPost = null;
	/**
	 * Set true only by cancel(). Each post helper resets it to false when it starts, and its catch
	 * block reads it: true means the failure came from a cancel and is rethrown as MyException,
	 * false means a real error that is rethrown as is.
	 */
	private boolean isShutdown = false;

	// 请求超时时间
	private final static int TIMEOUT_CONNECTION = 20000;
	// 传输超时时间
	private final static int TIMEOUT_SOCKET = 100000;
	// 字符集设置
	private final static String UTF_8 = "UTF-8";

	/**
	 * Builds a new client for a single request, with a 20000 ms connect timeout, a 100000 ms read
	 * timeout and UTF-8 as the content charset. The caller owns it and must shut down its
	 * connection manager when done, as every caller here does in a finally block.
	 */
	private DefaultHttpClient getHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 设置请求超时时间
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
				TIMEOUT_CONNECTION);
		// 设置读取数据超时时间
		HttpConnectionParams.setSoTimeout(httpClient.getParams(),
				TIMEOUT_SOCKET);
		// http字符集设置
		HttpProtocolParams.setContentCharset(httpClient.getParams(), UTF_8);
		return httpClient;
	}

	/**
	 * Adds Keep-Alive and the given cookie to a GET; downloadResource passes null as the cookie.
	 */
	private HttpGet getHttpGet(String url, String cookie) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("Connection", "Keep-Alive");
		httpGet.setHeader("Cookie", cookie);
		return httpGet;
	}

	/**
	 * The params string, already of the form "?cmd=...&queryString=...", is appended straight onto
	 * url, so all request data travels in the query string and no entity is set. Only the cookie,
	 * connection and text/xml content-type headers are added.
	 */
	private HttpPost getHttpPost(String url, String cookie, String params)
			throws UnsupportedEncodingException {
		// String.valueOf turns a null url into the text "null" instead of failing here, so a bad
		// url only shows up when the request runs.
		HttpPost httpPost = new HttpPost((new StringBuilder(String.valueOf(url))).append(params).toString());
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Cookie", cookie);
		httpPost.setHeader("Connnection", "close");
		httpPost.setHeader("Content-Type", "text/xml");
		return httpPost;
	}

	/**
	 * Runs a GET on url with the stored cookie. Returns the body text when the status is 200 and
	 * null for any other status. Exceptions are printed and then rethrown unchanged.
	 */
	private String http_get(String url, String params) throws Exception {
		String cookie = AppContext.getCookie();
		String body = null;
		DefaultHttpClient httpClient = getHttpClient();
		HttpGet httpGet = getHttpGet(url, cookie);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				body = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The client is built for this one call, so aborting and shutting it down releases the
			// connection whether the call succeeded, got a non-200 status or threw.
			httpGet.abort();
			httpClient.getConnectionManager().shutdown();
		}
		return body;
	}

	/**
	 * 
	* @Title: http_post
	* @Description: post服务器
	* @param @param url
	* @param @param params
	* @param @return
	* @param @throws Exception 设定文件
	 */
	private String http_post(String url, String params) throws Exception {
		// Reset before the shared fields are replaced, so a cancel that ended an earlier request
		// is not taken as a cancel of this one.
		isShutdown = false;

		String cookie = AppContext.getCookie();
		String body = null;
		// Stored in the field rather than a local so that cancel(), called from another thread,
		// can reach this request's client.
		httpClient = getHttpClient();
		httpPost = getHttpPost(url, cookie, params);
		try {
			// Blocks until a response arrives or a timeout hits. A concurrent cancel() aborts the
			// request, which makes execute throw into the catch block below.
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 leaves body null. That null is returned, and the business
			// methods pass it straight to the parser.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				body = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// True only if cancel() ran after this request reset the flag. The caller then gets
			// MyException in place of the I/O error, so a cancel can be told apart from a real
			// failure.
			if (isShutdown) {
				MyException mye = new MyException();
				throw mye;
			} else {
				throw e;
			}
		} finally {
			try {
				// Skipped when cancel() has already set the fields to null, because cancel has
				// then aborted the request and shut down the client itself.
				if (httpClient != null && httpPost != null) {
					httpPost.abort();
					httpClient.getConnectionManager().shutdown();
					// Only the client is set to null here; httpPost keeps pointing to the finished
					// request, so cancel() still finds httpPost set but stops at the null client.
					httpClient = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return body;
	}

	/**
	 * Same flow and cancel handling as the two-argument http_post, but sends a multipart entity
	 * while the encrypted params still ride in the query string. The client is created directly
	 * rather than through getHttpClient, so only HTTP/1.1 is set on it and none of that method's
	 * timeouts or charset.
	 */
	private String http_post(String url, String params, String filePath)
			throws Exception {
		isShutdown = false;

		String cookie = AppContext.getCookie();
		String body = null;
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.version",
				HttpVersion.HTTP_1_1);
		MultipartEntity mEentity = new MultipartEntity();
		// A null or empty path sends a multipart entity with no parts, so callers may leave the
		// file out.
		if (filePath != null && !filePath.equals("")) {
			File file = new File(filePath);
			// The file goes in a single part named "file" with a generic binary content type.
			FileBody cbFile = new FileBody(file, "binary/octet-stream");
			mEentity.addPart("file", cbFile);
		}
		httpPost = new HttpPost(new StringBuilder(String.valueOf(url)).append(params).toString());
		// Only the cookie header is set here, unlike getHttpPost; the multipart entity provides
		// its own content type with the boundary.
		httpPost.setHeader("Cookie", cookie);
		httpPost.setEntity(mEentity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				body = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isShutdown) {
				MyException mye = new MyException();
				throw mye;
			} else {
				throw e;
			}
		} finally {
			try {
				if (httpClient != null && httpPost != null) {
					httpPost.abort();
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return body;
	}

	/**
	 * 
	* @Title: cancel
	* @Description: 停止当前的http请求
	* @param 设定文件
	 */
	synchronized public void cancel() throws IOException {
		try {
			if (httpClient != null && httpPost != null) {
				// Set before abort(), because the aborted execute can throw at once and its catch
				// block reads this flag to choose MyException.
				isShutdown = true;
				httpPost.abort();
				httpClient.getConnectionManager().shutdown();
				// Both set to null so the finally block of the interrupted post sees null and
				// skips its own abort and shutdown.
				httpPost = null;
				httpClient = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	* @Title: uploadFile
	* @Description: 上传文件
	* @param @param url
	* @param @param params
	* @param @param targetFile
	* @param @return
	* @param @throws Exception
	* @param @throws IOException 设定文件
	 */
	public String uploadFile(String url, String params, String targetFile)
			throws Exception, IOException {
		isShutdown = false;
		String body = null;
		// targetFile must not be null: new File(null) throws NullPointerException before any
		// request is made.
		File file = new File(targetFile);
		FileBody cbFile = new FileBody(file, "binary/octet-stream");
		MultipartEntity mEentity = new MultipartEntity();
		mEentity.addPart("file", cbFile);
		// Assigned to the shared fields before execute so that cancel() can abort the upload while
		// it is running.
		httpPost = new HttpPost(new StringBuilder(String.valueOf(url)).append(params).toString());
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.version",
				HttpVersion.HTTP_1_1);
		httpPost.setEntity(mEentity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				body = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isShutdown) {
				MyException mye = new MyException();
				throw mye;
			} else {
				throw e;
			}
		} finally {
			try {
				if (httpClient != null && httpPost != null) {
					httpPost.abort();
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return body;
	}

	/**
	 * 
	* @Title: downloadResource
	* @Description: 下载文件
	* @param @param context
	* @param @param url
	* @param @return
	* @param @throws ClientProtocolException
	* @param @throws IOException 设定文件
	 */
	public byte[] downloadResource(Context context, String url)
			throws ClientProtocolException, IOException {
		ByteArrayBuffer buffer = null;

		DefaultHttpClient httpClient = getHttpClient();

		// Resource downloads are sent without a cookie.
		HttpGet httpGet = getHttpGet(url, null);

		// The network type decides whether to go through the carrier proxy. A null context gives a
		// null type and a direct connection.
		String type = isNetType(context);
		// cmwap接入点需要走运营商代理
		if (type != null && type.equals("cmwap")) {
			// Sets the default route for this client only, through the carrier proxy on port 80.
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			httpClient.getParams()
					.setParameter("http.route.default-proxy", proxy);
		}
		// Sets the same connect and read timeouts that getHttpClient already applied; 20000 ms
		// equals TIMEOUT_CONNECTION.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 20000);
		HttpConnectionParams
				.setSoTimeout(httpClient.getParams(), TIMEOUT_SOCKET);
		try {
			HttpResponse response = httpClient.execute(httpGet);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				InputStream inputstream = entity.getContent();
				// A 200 response whose entity stream is null leaves buffer null, which is then
				// reported as a failed download.
				if (inputstream != null) {
					int page = 1024;
					// Starts with 1 KB of capacity and grows as chunks are appended. Each read
					// returns at most 1024 bytes, so a 2500-byte body takes at least three reads,
					// for example 1024 + 1024 + 452.
					buffer = new ByteArrayBuffer(page);
					byte[] tmp = new byte[1024];
					int len = -1;
					while ((len = inputstream.read(tmp)) != -1) {
						buffer.append(tmp, 0, len);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpGet.abort();
			httpClient.getConnectionManager().shutdown();
		}
		// buffer is still null after a non-200 status, a null stream or an exception thrown before
		// the buffer was created. If an exception is thrown after some chunks have been read, the
		// buffer is not null and the bytes read so far are returned.
		if (buffer == null) {
			throw new IOException("download failed: " + url);
		}
		return buffer.toByteArray();
	}

	/**
	 * 
	* @Title: isNetType
	* @Description: 判断当前网络类型
	* @param @param context
	* @param @return 设定文件
	 */
	public static String isNetType(Context context) {
		String nettype = null;
		if (context == null) {
			nettype = null;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();
			// A null active network means the device is offline, and the method then returns null.
			if (mobNetInfo != null) {
				if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					nettype = mobNetInfo.getTypeName();
				} else {
					nettype = mobNetInfo.getExtraInfo();
				}
			}
		}
		return nettype;
	}

	/**
	 * 
	* @Title: login
	* @Description: 用户登录
	* @param @param params
	* @param @return 设定文件
	 */
	public LoginBean login(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 3001;
		// The cipher text from paramConversion is put into the query string as returned, with its
		// spaces already removed and no further encoding.
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		LoginBean loginBean = FastJsonTools.parseObject(body, LoginBean.class);
		return loginBean;
	}

	/**
	 * 
	* @Title: register
	* @Description: 注册
	* @param @param params
	* @param @return 设定文件
	 */
	public RegisterBean register(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 3000;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;

		String body = http_post(url, postParam);
		return FastJsonTools
				.parseObject(body, RegisterBean.class);
	}

	/**
	 * 
	* @Title: developmentMember
	* @Description: 发展会员
	* @param @param params
	* @param @return 设定文件
	 */
	public RegisterBean developmentMember(Map<String, Object> params,
			String filePath) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 3003;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam, filePath);
		return FastJsonTools
				.parseObject(body, RegisterBean.class);
	}

	/**
	 * 
	* @Title: modifyDefaultPassword
	* @Description: 修改默认密码
	* @param @param params
	* @param @return 设定文件
	 */
	public ResultMsg modifyDefaultPassword(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 6003;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: recommendedLogin
	* @Description: 发展会员限制登录
	* @param @param params
	* @param @return 设定文件
	 */
	public ResultMsg recommendedLogin(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9016;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: modifyRecommendedPassword
	* @Description: 发展会员限制登录成功后修改默认密码
	* @param @param params
	* @param @return 设定文件
	 */

	public ResultMsg modifyRecommendedPassword(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9017;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: getCurrentMileage
	* @Description: 获得会员当前里程
	* @param @param params
	* @param @return 设定文件
	 */
	public CurrentMileage getCurrentMileage(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 6002;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, CurrentMileage.class);
	}

	/**
	 * 
	* @Title: getClubMileage
	* @Description: 获得俱乐部固定里程
	* @param @param params
	* @param @return 设定文件
	 */
	public FixMileage getClubMileage(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 6001;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, FixMileage.class);
	}

	/**
	 * 
	* @Title: getNewClubMileage
	* @Description: 获得俱乐部固定里程 新版本
	* @param @param params
	* @param @return 设定文件
	 */
	public NewFixMileage getNewClubMileage(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 6004;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, NewFixMileage.class);
	}

	/**
	 * 
	* @Title: getUserinfo
	* @Description: 获取用户信息
	* @param @param params
	* @param @return 设定文件
	 */
	public UserinfoBean getUserinfo(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 4001;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);

		// Decoding has to come before parsing, because at this point the body is cipher text
		// rather than JSON.
		body = Des3.decode(body, desKey);
		return FastJsonTools.parseObject(body, UserinfoBean.class);
	}

	/**
	 * 
	* @Title: submitUserinfo
	* @Description: 提交用户信息
	* @param @param params
	* @param @return 设定文件
	 */
	public ResultMsg submitUserinfo(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 6000;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: getMileageDetail
	* @Description: 获得里程详细信息
	* @param @param params
	* @param @return 设定文件
	 */
	public MileageDetail getMileageDetail(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9003;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		MileageDetail mileageDetail = FastJsonTools.parseObject(body,
				MileageDetail.class);
		return mileageDetail;
	}

	/**
	 * 
	* @Title: getMileageBillStage
	* @Description: 获得里程账单分期列表
	* @param @param params
	* @param @return 设定文件
	 */
	public MileageBill getMileageBillStage(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9004;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		MileageBill mileageBill = FastJsonTools.parseObject(body,
				MileageBill.class);
		return mileageBill;
	}

	/**
	 * 
	* @Title: getMileageBill
	* @Description: 获取当前账单详细信息
	* @param @param params
	* @param @return 设定文件
	 */
	public ActMileage getMileageBill(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9001;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		ActMileage actMileage = FastJsonTools.parseObject(body,
				ActMileage.class);
		return actMileage;
	}

	/**
	 * 
	* @Title: getMileageFill
	* @Description: 获取累计加油里程和累计里程
	* @param @param params
	* @param @return 设定文件
	 */
	public QueryMileageFill getMileageFill(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 8001;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		QueryMileageFill queryMileageFill = FastJsonTools.parseObject(body,
				QueryMileageFill.class);
		return queryMileageFill;
	}

	/**
	 * 
	* @Title: uploadPictures
	* @Description: 上传图片
	* @param @param params
	* @param @param targetFile
	* @param @return 设定文件
	 */

	public FillImage uploadPictures(Map<String, Object> params,
			String targetFile) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 2001;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = uploadFile(url, postParam, targetFile);
		return FastJsonTools.parseObject(body, FillImage.class);
	}

	/**
	 * 
	* @Title: queryAlienee
	* @Description: 查询代领人信息
	* @param @param params
	* @param @return 设定文件
	 */
	public QueryAlienee queryAlienee(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 5000;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		// The same key from PhoneInfo serves both to encrypt the request and to decode this reply.
		body = Des3.decode(body, desKey);
		QueryAlienee queryAlienee = FastJsonTools.parseObject(body,
				QueryAlienee.class);
		return queryAlienee;
	}

	/**
	 * 
	* @Title: addQuery
	* @Description: 添加代领人信息
	* @param @param params
	* @param @return 设定文件
	 */
	public AddAlienee addQuery(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 5001;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, AddAlienee.class);
	}

	/**
	 * 
	* @Title: editQuery
	* @Description: 修改代领人信息
	* @param @param params
	* @param @return 设定文件
	 */
	public EditAlienee editQuery(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 5003;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, EditAlienee.class);
	}

	/**
	 * 
	* @Title: eeleteQuery
	* @Description:删除代领人信息
	* @param @param params
	* @param @return 设定文件
	 */
	public ResultMsg eeleteQuery(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 5002;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: mileageCalculator
	* @Description: 获取里程换算器参数
	* @param @param params
	* @param @return 设定文件
	 */
	public MileageCalculator mileageCalculator(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 6005;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, MileageCalculator.class);
	}

	/**
	 * 
	* @Title: getCardLevel
	* @Description: 获取飞行卡级别
	* @param @param params
	* @param @return 设定文件
	 */
	public CardLevel getCardLevel(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 3002;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, CardLevel.class);
	}

	/**
	 * 
	* @Title: getDownloadResource
	* @Description: 下载资源
	* @param @param context
	* @param @param uri
	* @param @return
	* @param @throws Exception 设定文件
	 */
	public byte[] getDownloadResource(Context context, String uri)
			throws Exception {
		return downloadResource(context, uri);
	}

	/**
	 * 
	* @Title: getPromote
	* @Description: 商家首页促销信息
	* @param @param params
	* @param @return 设定文件
	 */
	public NonAirPromote getPromote(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 8886;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, NonAirPromote.class);
	}

	/**
	 * 
	* @Title: getBrandDetail
	* @Description: 品牌详情
	* @param @param params
	* @param @return 设定文件
	 */
	public BrandDetail getBrandDetail(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 8882;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, BrandDetail.class);
	}

	/**
	 * 
	* @Title: getInterests
	* @Description: 获取该品牌所有折扣详情
	* @param @param params
	* @param @return 设定文件
	 */
	public Interests getInterests(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 8883;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, Interests.class);
	}

	/**
	 * 
	* @Title: getStoreList
	* @Description: 获取商家列表
	* @param @param params
	* @param @return 设定文件
	 */
	public StoreList getStoreList(Map<String, Object> params) throws Exception {

		// Command 8881; the reply is parsed into StoreList.
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 8881;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, StoreList.class);
	}

	/**
	 * 
	* @Title: getHotSearch
	* @Description: 获取热门搜索
	* @param @param params
	* @param @return 设定文件
	 */
	public HotSearch getHotSearch(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 8885;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, HotSearch.class);
	}

	/**
	 * 
	* @Title: getContactData
	* @Description: 获取联系方式
	* @param @param params
	* @param @return 设定文件
	 */
	public ContactInfo getContactData(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 8887;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ContactInfo.class);
	}

	/**
	 * 
	* @Title: getUserPermission
	* @Description: 获取用户权限
	* @param @param params
	* @param @return 设定文件
	 */
	public UserPermission getUserPermission(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9015;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, UserPermission.class);
	}

	/**
	 * 
	* @Title: getQueryCard
	* @Description: 获取金卡和管家卡到期时间及是否可以续费
	* @param @param params
	* @param @return 设定文件
	 */
	public QueryCard getQueryCard(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 5997;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, QueryCard.class);
	}

	/**
	 * 
	* @Title: getSendValidateCode
	* @Description: 发送验证码
	* @param @param params
	* @param @return 设定文件
	 */
	public SendValidateCode getSendValidateCode(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9010;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, SendValidateCode.class);
	}

	/**
	 * 
	* @Title: getSendSMSContent
	* @Description: 发送短信内容
	* @param @param params
	* @param @return 设定文件
	 */
	public ResultMsg getSendSMSContent(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9009;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: getMatchVerificationCode
	* @Description: 匹配验证码
	* @param @param params
	* @param @return 设定文件
	 */
	public MatchVerificationCode getMatchVerificationCode(
			Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9011;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, MatchVerificationCode.class);
	}

	/**
	 * 
	* @Title: getModifyPhone
	* @Description: 修改绑定的手机号
	* @param @param params
	* @param @return 设定文件
	 */
	public ResultMsg getModifyPhone(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 5999;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: getUserAccountBinding
	* @Description: 绑定手机与第三方
	* @param @param params
	* @param @return 设定文件
	 */
	public ResultMsg getUserAccountBinding(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 5998;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: getQueryPhoneBoundType
	* @Description: 手机绑定查询
	* @param @param params
	* @param @return 设定文件
	 */
	public QueryPhoneBoundType getQueryPhoneBoundType(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 5998;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, QueryPhoneBoundType.class);
	}

	/**
	 * 
	* @Title: getActivityHomeBean
	* @Description: 首页活动
	* @param @param params
	* @param @return 设定文件
	 */
	public ActivityHomeBean getActivityHomeBean(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 8900;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ActivityHomeBean.class);
	}

	/**
	 * 
	* @Title: getParticipateActivities
	* @Description: 是否可参与活动
	* @param @param params
	* @param @return 设定文件
	 */
	public ResultMsg getParticipateActivities(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 6010;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, ResultMsg.class);
	}

	/**
	 * 
	* @Title: sendUserStatistics
	* @Description: 发放统计
	* @param @param params
	* @param @return 设定文件
	 */
	public void sendUserStatistics(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9012;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		http_post(url, postParam);
	}

	/**
	 * 
	* @Title: sendIGeTui
	* @Description: 推送
	* @param @param params
	* @param @return 设定文件
	 */
	public void sendIGeTui(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9014;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		http_post(url, postParam);
	}

	/**
	 * 
	* @Title: getVersionCheck
	* @Description: 版本检测
	* @param @param params
	* @param @return 设定文件
	 */
	public VersionCheck getVersionCheck(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 2004;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, VersionCheck.class);
	}

	/**
	 * 
	* @Title: getLoadingContent
	* @Description: 加载界面内容
	* @param @param params
	* @param @return 设定文件
	 */
	public LoadingContent getLoadingContent(Map<String, Object> params)
			throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9006;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, LoadingContent.class);
	}

	/**
	 * 
	* @Title: getMessage
	* @Description: 获取消息
	* @param @param params
	* @param @return 设定文件
	 */
	public MessageBean getMessage(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9018;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, MessageBean.class);
	}

	/**
	 * 
	* @Title: getFeedback
	* @Description: 意见反馈及回复
	* @param @param params
	* @param @return 设定文件
	 */
	public FeedbackBean getFeedback(Map<String, Object> params) throws Exception {
		String url = "http://client.example/csreq.cas";
		String desKey = PhoneInfo.getDesKey();
		int cmd = 9019;
		String desParams = paramConversion(params, desKey);
		String postParam = "?cmd=" + cmd + "&queryString=" + desParams;
		String body = http_post(url, postParam);
		return FastJsonTools.parseObject(body, FeedbackBean.class);
	}

	/**
	 * 
	* @Title: paramConversion
	* @Description: 将要post提交给服务器的数据进行转化
	* @param @param params
	* @param @param desKey
	* @param @return
	* @param @throws Exception 设定文件
	 */
	public static String paramConversion(Map<String, Object> params,
			String desKey) throws Exception {

		StringBuffer parts = new StringBuffer();

		if (params != null && params.size() > 0) {
			Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();

			// The first pair is written without a separator, and the loop puts "&" before each
			// later pair, so n entries give n-1 separators; for 3 entries that is 2.
			Map.Entry<String, Object> me = it.next();
			Object onekey = me.getKey();
			Object onevalue = me.getValue();
			parts.append(onekey + "=" + onevalue);

			while (it.hasNext()) {
				Map.Entry<String, Object> e = it.next();
				Object key = e.getKey();
				Object value = e.getValue();
				parts.append("&" + key + "=" + value);
			}
		}
		// Every space is removed from the encrypted text before it is returned for use in the
		// query string.
		return Des3.encode(parts.toString(), desKey).replaceAll(" ", "");
	}

	/**
	 * 
	* @Title: inputStream2String
	* @Description: input2string
	* @param @param inputStream
	* @param @return
	* @param @throws IOException 设定文件
	 */
	private String inputStream2String(InputStream inputStream)
			throws IOException {
		if (inputStream != null) {
			StringBuffer out = new StringBuffer();
			byte[] b = new byte[1024];
			while (true) {
				int n = inputStream.read(b);
				if (n == -1)
					break;

				String temp = new String(b, 0, n);
				out.append(temp);
			}
			String body = out.toString().replaceAll(" ", "");
			return body;
		}
		return null;
	}

	/**
	 * 
	* @Title: feedBack
	* @Description: 意见反馈
	* @param @param params
	* @param @return
	* @param @throws Exception 设定文件
	 */
	public ResultMsg feedBack(Map<String, String> params) throws Exception {
		// A local variable that hides the static field of the same name, so a result from one call
		// never carries over to the next.
		String jsonStr = null;
		DefaultHttpClient client = new DefaultHttpClient();
		String url = "http://client.example/userFeedback.cas";
		HttpPost post = new HttpPost(url);

		// The timeouts go on the request's own params rather than on the client, and setParams on
		// the next line replaces the request's parameter set with them.
		HttpParams httpparams = new BasicHttpParams();
		// Setting the timeout in milliseconds until a connection is
		// established.
		HttpConnectionParams.setConnectionTimeout(httpparams,
				TIMEOUT_CONNECTION);
		// Setting the timeout in milliseconds for reading data from inputstream
		HttpConnectionParams.setSoTimeout(httpparams, TIMEOUT_SOCKET);

		// Set HttpParams to the Http Post request
		post.setParams(httpparams);

		// A null map sends the POST with no entity. Duplicate keys cannot occur, since each map
		// entry becomes exactly one form pair.
		if (params != null) {
			// 创建存储参数的list
			ArrayList<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
			// 循环存储参数
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// 获取每个参数
				BasicNameValuePair pair = new BasicNameValuePair(
						entry.getKey(), entry.getValue());
				// 存储每个参数
				pairList.add(pair);
			}
			// 创建HttpEntiy并与post关联
			HttpEntity entity = new UrlEncodedFormEntity(pairList, UTF_8);
			post.setEntity(entity);
		}
		try {
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				// The body is decoded explicitly as UTF-8. A non-200 status leaves jsonStr null,
				// and that null is passed to the parser.
				jsonStr = EntityUtils.toString(entity, UTF_8);

			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		return FastJsonTools.parseObject(jsonStr, ResultMsg.class);
	}
}
