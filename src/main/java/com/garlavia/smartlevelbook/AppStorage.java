package com.garlavia.smartlevelbook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads from the app's private preferences whether the remove-ads purchase is recorded on this
 * device. Nothing in the app records it, so it reads false unless a purchase was stored.
 */
public class AppStorage {
    public static final String PREFS_NAME = "appStorage";
    public static final String KEY_REMOVE_ADS = "removeAds";
    private SharedPreferences sharedPreferences;

    public AppStorage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean purchasedRemoveAds() {
        return sharedPreferences.getBoolean(KEY_REMOVE_ADS, false);
    }
}
