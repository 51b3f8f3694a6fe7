/*
 * Answers whether a connected network is active, through one shared instance bound to the
 * application context. getInstance hands out that instance and rebuilds it when a different
 * application context arrives. isNetworkAvailable asks the system connectivity service on every
 * call, so the answer is never cached.
 */
package com.quanobex.multileagues.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkUtility {

    private static NetworkUtility instance;

    private final Context context;

    private NetworkUtility(Context context) {
        this.context = context;
    }

    /**
     * One instance per application; a new application (a new process or test) gets a new one.
     */
    public static synchronized NetworkUtility getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        // The contexts are compared by identity: the same application keeps its instance, and a
        // different one replaces it.
        if (instance == null || instance.context != app) {
            instance = new NetworkUtility(app);
        }
        return instance;
    }

    /**
     * True when the active network is connected.
     */
    @SuppressWarnings("deprecation")
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
