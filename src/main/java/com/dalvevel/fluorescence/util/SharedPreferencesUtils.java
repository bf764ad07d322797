/*
 * Typed reads and writes of one app-private preferences file; getInstance builds a new wrapper on
 * each call, but every wrapper opens the same file, so a value set through one is read back
 * through any other.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The program's settings, kept in the preferences file "config". Each set commits at once.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "config";

    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type throws
     * ClassCastException instead.
     */
    public boolean getBooleanData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBooleanData(String key, boolean value) {
        // commit() writes to disk before returning, so the calling thread waits for the write; the
        // string and int setters behave the same.
        sp.edit().putBoolean(key, value).commit();
    }

    public String getStringData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setStringData(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public int getIntData(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setIntData(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
