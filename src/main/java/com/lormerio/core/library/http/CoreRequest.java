/*
 * Sends GET and POST requests through a Volley queue shared by every instance and hands the
 * outcome to one OnRequestListener. Each request uses a RequestParams object as its retry policy.
 * Success passes the response body as a string; failure passes only the error message.
 */
package com.lormerio.core.library.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectStringRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lormerio.core.library.interfaces.OnRequestListener;

import org.json.JSONObject;

/**
 * 模板网络请求，支持对服务器的Post请求和get请求
 */
public class CoreRequest {
	/**
	 * Null until the first constructor call; later instances reuse it, so their own context is
	 * never used to build a queue.
	 */
	static RequestQueue volley = null;
	private Context context;
	private OnRequestListener listener;

	/**
	 * All instances share one Volley request queue, built once from the application context, so
	 * its dispatcher threads don't pile up with each instance.
	 */
	public CoreRequest(Context context, OnRequestListener listener) {
		this.context = context;
		if (volley == null) {
			volley = Volley.newRequestQueue(this.context.getApplicationContext());
		}
		this.listener = listener;
	}

	/**
	 * 进行get请求
	 * 
	 * @param url
	 */
	public void startForGet(String url) {

		StringRequest volleyStringRequest = new StringRequest(
				Request.Method.GET, url, new OnFinish(), new onErrorReponse());
		volleyStringRequest.setRetryPolicy(new RequestParams());
		volley.add(volleyStringRequest);
		volley.start();
	}

	/**
	 * 进行提交服务器请求
	 * 
	 * @param params
	 */
	public void startForPost(String url, JSONObject params) {
		// The JSON object goes in the POST body, yet the reply still reaches OnFinish as a raw
		// String.
		JsonObjectStringRequest volleyJsonObjectRequest = new JsonObjectStringRequest(
				Request.Method.POST, url, params, new OnFinish(),
				new onErrorReponse());

		volleyJsonObjectRequest.setRetryPolicy(new RequestParams());
		volley.add(volleyJsonObjectRequest);
		volley.start();
	}

	/**
	 * 请求结束
	 */
	class OnFinish implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// Volley delivers this on the main thread by default; with a null listener the
			// response is dropped.
			if (listener != null) {
				listener.onResponse(response);
			}

		}

	}

	/**
	 * 请求错误
	 * 
	 */
	class onErrorReponse implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (listener != null && error != null) {
				// getMessage() may return null, so listeners must accept a null description; the
				// status code and response body are not forwarded.
				String neworkDesc = error.getMessage();
				listener.onErrorResponse(neworkDesc);
			}

		}
	}

}
