/*
 * Saves and reads boolean flags in the app's default shared preferences, keyed by string. The
 * store/read pair behaves exactly like the put/get pair, so either name reaches the same stored
 * value for a key.
 */
package com.pelvetix.networkrefresher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationPrefs {

    public static void putBooleanPreference(String key, Boolean b, Context context) { // Save Boolean Preferences
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, b);
        // commit writes synchronously, so a read right after sees the new value.
        editor.commit();
    }

    public static boolean getBooleanPreference(String key, Context context) { // Get Boolean Preferences
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A key never saved reads as false.
        return sharedPrefs.getBoolean(key, false);
    }

    public static void storeBooleanPreference(String key, Boolean b, Context context) { // Save Boolean Preferences
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, b);
        editor.commit();
    }

    public static boolean readBooleanPreference(String key, Context context) { // Get Boolean Preferences
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(key, false);
    }
}
