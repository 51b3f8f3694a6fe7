/*
 * Sends a form POST through the shared queue of HttpRequest. The constructor stores the params and
 * calls sendRequest, which builds a StringRequest and hands it to the base class to queue. When
 * the dialog flag is set, the spinner opens while the request is built and closes in whichever of
 * the two callbacks runs. The body is made later, when Volley calls getParams, from the params
 * field as it is at that moment.
 */
package com.quanobex.multileagues.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A form-encoded POST. Building the object sends the request at once; the reply text goes to the
 * listener, a failure to the error callback.
 */
public class HttpPost extends HttpRequest {

    /**
     * @param unused kept for the callers' signature; it has no effect.
     */
    public HttpPost(Context context, String url, Map<String, String> params, int unused,
            boolean isShowDialog, HttpListener httpListener, HttpError httpError) {
        super(context, Request.Method.POST, url, isShowDialog, httpListener, httpError);
        this.params = params;
        // Because the request is sent from the constructor, building the object is the whole call;
        // there is no separate send step.
        sendRequest();
    }

    @Override
    protected void sendRequest() {
        Log.e("Url", "HttpPost: " + url);
        // The request must be built before calling the base method, because the base sendRequest
        // drops a null request.
        request = getStringRequest();
        super.sendRequest();
    }

    private Request<String> getStringRequest() {
        if (isShowDialog) {
            showDialog();
        }
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed on both the success and the failure path, so it closes
                // whether the call succeeds or fails.
                if (isShowDialog) {
                    closeDialog();
                }
                httpListener.onHttpResponse(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isShowDialog) {
                    closeDialog();
                }
                httpError.onHttpError(error);
            }
        };
        return new StringRequest(requestMethod, url, listener, errorListener) {
            /**
             * The body: the caller's params, with a null value sent as "" (Volley refuses nulls).
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> body = new HashMap<String, String>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Entries with a null key are dropped; only null values are mapped to "".
                        if (entry.getKey() != null) {
                            body.put(entry.getKey(),
                                    entry.getValue() == null ? "" : entry.getValue());
                        }
                    }
                }
                return body;
            }
        };
    }
}
