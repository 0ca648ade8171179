/*
 * Stores and reads single values in one private preferences file. The typed SharedPreferences call
 * is chosen from the runtime type of the value or of the default. A key must therefore be read
 * with a default of the same type it was written with. For example, a phone number saved as a
 * String is read back with a "" default, not with 0.
 */
package com.dradeno.circle.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的参数，按值的类型存取
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "circle_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Anything that is not Boolean, Integer, Long or Float is cast to String, so a Double
            // or any other type throws ClassCastException here.
            editor.putString(key, (String) object);
        }
        // apply makes the value visible to readers at once and writes the file in the background.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default also lands here and is passed on as a null String default.
        return sp.getString(key, (String) defaultObject);
    }

    public static void clearKey(Context context, String key) {
        // Removes only this key and leaves the rest of the file.
        getSp(context).edit().remove(key).apply();
    }
}
