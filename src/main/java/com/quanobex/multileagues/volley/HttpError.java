/*
 * The VolleyError is passed on as is for the caller to inspect.
 */
package com.quanobex.multileagues.volley;

import com.android.volley.VolleyError;

/**
 * Receives the failure of an HttpGet or HttpPost.
 */
public interface HttpError {

    void onHttpError(VolleyError error);
}
