/*
 * Builds and sends a Volley GET request as a string. The constructor runs the whole flow: it
 * stores the params, folds them into the url as an encoded query string, then calls sendRequest.
 * sendRequest wraps the url in a StringRequest and passes it to the superclass. When isShowDialog
 * is set, a dialog is shown while the request is built and closed in both the success and the
 * error callback before the result reaches httpListener or httpError.
 */
package com.quanobex.multileagues.volley;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Iterator;
import java.util.Map;

public class HttpGet extends HttpRequest {

    public HttpGet(Context context, String url, Map<String, String> params, boolean isShowDialog,
            final HttpListener httpListener, HttpError httpError) {
        super(context, Request.Method.GET, url, isShowDialog, httpListener, httpError);
        // Params must be stored before getUrl runs, because getUrl consumes the map.
        this.params = params;
        // Replaces the raw url with the one carrying the query string, which is the url that
        // sendRequest sends.
        this.url = getUrl(url, this.params);
        Log.e("Url", "URL: " + url + " HttpGetError: " + httpError);
        sendRequest();
    }

    @Override
    protected void sendRequest() {
        Log.e("Url", "HttpGet: " + url);
        request = getStringRequest();
        super.sendRequest();
    }

    @SuppressWarnings("deprecation")
    private Request getStringRequest() {
        // The dialog opens before the request exists, so each callback below closes it again under
        // the same flag.
        if (isShowDialog) {
            showDialog();
        }
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isShowDialog) {
                    closeDialog();
                }
                httpListener.onHttpResponse(response);
                Log.e("Url", "response: " + response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isShowDialog) {
                    closeDialog();
                }
                httpError.onHttpError(error);
                Log.e("VolleyError", "VolleyError: " + error);
            }
        };

        // requestMethod is the GET passed to the superclass. The anonymous subclass only overrides
        // getParams.
        return new StringRequest(requestMethod, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Volley reads getParams for POST and PUT bodies, so for this GET the query
                // travels in the url built by getUrl.
                return HttpGet.this.params;
            }

        };
    }

    /**
     * With null params the url comes back unchanged. Otherwise each entry is appended, its value
     * URL-encoded, and removed, in map iteration order. For example, "u" with {a=1, b=2} gives
     * "u?a=1&b=2", and the map is left empty.
     */
    protected String getUrl(String url, Map<String, String> params) {
        if (params != null) {
            Iterator<Map.Entry<String, String>> iter = params.entrySet()
                    .iterator();
            int i = 1;
            while (iter.hasNext()) {
                Map.Entry<String, String> mEntry = iter.next();
                // The counter picks the separator: "?" before the first pair and "&" before each
                // later one.
                if (i == 1) {
                    url += "?" + mEntry.getKey() + "=" + Uri.encode(mEntry.getValue());
                } else {
                    url += "&" + mEntry.getKey() + "=" + Uri.encode(mEntry.getValue());
                }
                // Removing through the iterator rather than the map keeps the iteration valid
                // while entries are dropped.
                iter.remove();
                i++;
            }
            return url;
        } else {
            Log.e("Messager", url);
            return url;
        }
    }
}
