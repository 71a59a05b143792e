/*
 * Sends HTTP requests for the app and returns the response body as text. post sends form-encoded
 * parameters and get appends them as a query string. Both then go through execute, which adds the
 * headers and picks one client from the pool held by the application object. getNewHttpClient
 * builds the kind of client that pool holds, and isOpenNetwork lets callers check connectivity
 * before sending.
 */
package com.rentano.pifatong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentano.pifatong.GlobalApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeaderElement;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具：POST表单、GET查询，连接取自GlobalApplication的连接池
 */
public class HttpUtil {

	/**
	 * 15,000 ms, used below for connecting, for socket reads and for waiting on a pooled
	 * connection.
	 */
	private static final int TIME_OUT = 15 * 1000;// 连接、读取超时

	/**
	 * 表单方式提交POST请求，返回响应内容
	 * @param pageThreadId 决定使用连接池中的哪个连接
	 */
	public static String post(String url, List<BasicNameValuePair> params, List<BasicHeaderElement> headers, Context ctx, int pageThreadId) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		if (params != null) {
			// Null params sends the POST with no body; the values are encoded as UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));
		}
		return execute(httpPost, headers, ctx, pageThreadId);
	}

	public static String post(String url, List<BasicNameValuePair> params, List<BasicHeaderElement> headers, Context ctx) throws Exception {
		// Without a pageThreadId, the request always uses id 1.
		return post(url, params, headers, ctx, 1);
	}

	/**
	 * GET请求，params拼接为查询串，返回响应内容
	 */
	public static String get(String url, Map<String, String> params, List<BasicHeaderElement> headers, Context ctx, int pageThreadId) throws Exception {
		if (params != null && params.size() > 0) {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			// Adds to an existing query string where there is one: "list?page=1" with {size=20}
			// becomes "list?page=1&size=20".
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, Consts.UTF_8);
		}
		return execute(new HttpGet(url), headers, ctx, pageThreadId);
	}

	private static String execute(HttpRequestBase request, List<BasicHeaderElement> headers, Context ctx, int pageThreadId) throws Exception {
		if (headers != null) {
			for (BasicHeaderElement header : headers) {
				// addHeader appends, so a header that is already set is sent twice rather than
				// replaced.
				request.addHeader(header.getName(), header.getValue());
			}
		}
		HttpClient[] pool = ((GlobalApplication) ctx.getApplicationContext()).getHttpConnPool();
		// The id is mapped onto the pool by remainder: with 3 clients, id 7 uses pool[1].
		HttpClient client = pool[pageThreadId % pool.length];
		HttpResponse response = client.execute(request);
		HttpEntity entity = response.getEntity();
		// The body is returned whatever the status code; a response with no entity gives null.
		return entity == null ? null : EntityUtils.toString(entity, Consts.UTF_8);
	}

	/**
	 * 线程安全的HttpClient，带连接、读取超时
	 */
	public static HttpClient getNewHttpClient(Context ctx) {
		// Only the plain "http" scheme is registered with the connection manager.
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(registry);
		// The same timeout limits connecting, each socket read and the wait for a free pooled
		// connection.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIME_OUT).setSocketTimeout(TIME_OUT)
				.setConnectionRequestTimeout(TIME_OUT).build();
		return HttpClients.custom().setConnectionManager(connManager).setDefaultRequestConfig(config).build();
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isOpenNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns true only when an active network exists and is both available and connected.
		return info != null && info.isAvailable() && info.isConnected();
	}
}
