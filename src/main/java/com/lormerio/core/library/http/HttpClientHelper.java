/*
 * Performs blocking HTTP POST and GET calls with the Apache client on the calling thread and
 * reports the outcome through an OnRequestListener before returning. Each call builds a fresh
 * DefaultHttpClient with five-minute connect and read timeouts, reads a 200 response line by line
 * into one string and passes it on. Any other status, and any exception, reaches onErrorResponse
 * with null. Because the call blocks, Android callers must run it off the main thread.
 */
package com.lormerio.core.library.http;

import com.lormerio.core.library.interfaces.OnRequestListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * 模板网络请求，支持对服务器的Post请求和get请求
 * 
 * 
 */
public class HttpClientHelper {
	/**
	 * Charset for both the POST body bytes and the decoding of every response.
	 */
	private String encoding = "utf-8";
	private OnRequestListener listener;

	public HttpClientHelper(OnRequestListener listener) {
		this.listener = listener;
		if (this.listener == null) {
			// 未传入监听时使用空实现，避免回调时出现空指针
			this.listener = new OnRequestListener() {
				@Override
				public void onResponse(String data) {

				}

				@Override
				public void onErrorResponse(String data) {

				}
			};
		}

	}


	/**
	 * 进行提交服务器请求
	 */
	public void getStringByPost(String url, String paramsJosn) {
		// A null paramsJosn, an unreachable host or a timeout all land in the catch below, so the
		// listener gets onErrorResponse(null) rather than an exception.
		try {
			HttpParams httpParameters = new BasicHttpParams();

			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			// 300000 ms is 300 s, five minutes, for connecting and again for each socket read.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					300000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					300000);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-type", "application/json");
			ByteArrayOutputStream postBos = new ByteArrayOutputStream();
			byte[] req = paramsJosn.getBytes(encoding);
			postBos.write(req);
			req = postBos.toByteArray();
			postBos.close();
			ByteArrayEntity formEntity = new ByteArrayEntity(req);
			httpPost.setEntity(formEntity);
			HttpResponse httpResponse = client.execute(httpPost);
			InputStream is = httpResponse.getEntity().getContent();
			// Only exactly 200 counts as success; a 201 or 204 takes the error branch with null
			// data.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuffer buffer = new StringBuffer();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, encoding));
				String s = null;
				// readLine strips line terminators, so a body of "a", newline, "b" arrives as
				// "ab".
				while ((s = reader.readLine()) != null) {
					buffer.append(s);
				}
				reader.close();
				is.close();
				// "&nbsp;" is replaced only after the lines are joined.
				String sb = buffer.toString().replace("&nbsp;", " ");
				listener.onResponse(sb);
			} else {
				// null carries no status code, so listeners cannot tell an HTTP error from an
				// exception.
				listener.onErrorResponse(null);
			}
		} catch (Exception e) {

			e.printStackTrace();
			listener.onErrorResponse(null);
		}
	}
	/**
	 * Same flow as getStringByPost, without a body or Content-type header; timeouts, status check
	 * and the &nbsp; replacement match.
	 */
	public void getStringByGet(String  url){
		try {
			HttpParams httpParameters = new BasicHttpParams();
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);

			HttpGet httpGet = new HttpGet(url);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					300000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					300000);
			HttpResponse httpResponse = client.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuffer buffer = new StringBuffer();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, encoding));
				String s = null;
				while ((s = reader.readLine()) != null) {
					buffer.append(s);
				}
				String sb = buffer.toString().replace("&nbsp;", " ");
				reader.close();
				is.close();
				listener.onResponse(sb);
			} else {
				listener.onErrorResponse(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onErrorResponse(null);
		}
	}

}
