package com.lormerio.core.library.http;

import com.android.volley.DefaultRetryPolicy;

/**
 * Retry policy for CoreRequest: 30 s timeout and one retry, instead of Volley's 2.5 s.
 */
public class RequestParams extends DefaultRetryPolicy {
	private static final int TIMEOUT_MS = 30000;
	private static final int MAX_RETRIES = 1;

	public RequestParams() {
		super(TIMEOUT_MS, MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	}
}
