/*
 * Wraps one private SharedPreferences file, multileagues_prefs, with typed getters and setters.
 * Each put writes a single key through apply, so readers see the change at once while it reaches
 * disk in the background.
 */
package com.quanobex.multileagues.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (language, auto refresh, ...) in one SharedPreferences file. Unset values
 * read as "", 0 and false.
 */
public class FruitySharedPreferences {

    private static final String PREFS_NAME = "multileagues_prefs";

    private final SharedPreferences prefs;

    public FruitySharedPreferences(Context context) {
        // Uses the application context when there is one, so the wrapper holds no activity.
        Context app = context.getApplicationContext();
        prefs = (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return prefs.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getIntValue(String key) {
        // A stored 0 and an unset key read the same.
        return prefs.getInt(key, 0);
    }

    public void putIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
