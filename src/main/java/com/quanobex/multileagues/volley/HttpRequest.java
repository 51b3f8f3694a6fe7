/*
 * Shared base for the HTTP calls. It holds each call's settings, queues its request on one Volley
 * queue kept in static fields, and owns the loading dialog. Subclasses set request and then call
 * sendRequest. The dialog is held per request object, so each request opens and closes its own.
 * The static queue is created on first use and replaced when the application context changes.
 */
package com.quanobex.multileagues.volley;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Base of HttpGet and HttpPost. A subclass fills {@link #request} and calls
 * {@link #sendRequest()}, which queues it on the one app-wide Volley queue. The optional
 * progress dialog is opened with showDialog() and closed with closeDialog().
 */
public abstract class HttpRequest {

    /**
     * One queue shared by every request, guarded by the synchronized getRequestQueue.
     */
    private static RequestQueue requestQueue;
    /**
     * The application context the queue was made for, compared by identity to detect a new
     * application.
     */
    private static Context queueContext;

    protected Context context;
    protected int requestMethod;
    protected String url;
    protected Map<String, String> params;
    protected boolean isShowDialog;
    protected HttpListener httpListener;
    protected HttpError httpError;
    protected Request<?> request;

    private ProgressDialog progressDialog;

    public HttpRequest(Context context, int requestMethod, String url, boolean isShowDialog,
            HttpListener httpListener, HttpError httpError) {
        this.context = context;
        this.requestMethod = requestMethod;
        this.url = url;
        this.isShowDialog = isShowDialog;
        this.httpListener = httpListener;
        this.httpError = httpError;
    }

    /**
     * Queues {@link #request} on the app-wide queue. Nothing is sent while request is null.
     */
    protected void sendRequest() {
        // A subclass that has not built its request sends nothing, so neither of its callbacks
        // runs.
        if (request == null) {
            return;
        }
        getRequestQueue(context).add(request);
    }

    /**
     * The queue is made on first use from the application context, and made again when the
     * application changes (a new process, or a new test application).
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        // The application context is used so the queue does not hold an activity; the given
        // context is the fallback when none is returned.
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (requestQueue == null || queueContext != app) {
            if (requestQueue != null) {
                // The old queue is stopped so its worker threads end; requests still pending on it
                // are not moved to the new queue.
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return requestQueue;
    }

    /**
     * Shows the spinner dialog. A dialog needs a running activity, so with any other context, or
     * an activity that is finishing, nothing is shown.
     */
    protected void showDialog() {
        // With a context that is not an activity, such as a service or the application, the dialog
        // is skipped silently and the request still runs.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            // This check prevents a second show when showDialog runs twice for the same request.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (RuntimeException e) {
            // A failure to show the dialog, such as a window that is already gone, is only logged,
            // so the request still goes ahead.
            Log.e("HttpRequest", "showDialog: " + e);
        }
    }

    protected void closeDialog() {
        if (progressDialog == null) {
            return;
        }
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (RuntimeException e) {
            // The window may already be gone with its activity.
            Log.e("HttpRequest", "closeDialog: " + e);
        }
        // The dialog is cleared even if dismiss failed, so a later showDialog builds a fresh one.
        progressDialog = null;
    }
}
