/*
 * The reply is typed as Object, so receivers cast it to String themselves.
 */
package com.quanobex.multileagues.volley;

/**
 * Receives the reply of an HttpGet or HttpPost (the reply text as a String).
 */
public interface HttpListener {

    void onHttpResponse(Object response);
}
