/*
 * Stores and reads typed values in one private SharedPreferences file named share_data. put picks
 * the editor method from the value's runtime type, and getSharedPreference picks the getter from
 * the default's type, so a value must be read back with a default of the type it was stored with.
 */
package com.dalvator.dalvator.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value storage (one SharedPreferences file). A value is stored with the type it
 * has (String, Integer, Boolean, Float, Long; anything else as its text) and read back with the
 * type of the default.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call commits with apply, so the new value is visible to later reads at once while the
     * disk write happens in the background.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types go in as their toString text: a Double 1.5 becomes "1.5" and must be
            // read with a String default. A null value stores null, which SharedPreferences treats
            // as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Reading with a default of another type than the stored one, e.g. an Integer default for a
     * key put as a String, makes SharedPreferences throw ClassCastException.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        return sharedPreferences.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
