/*
 * Thin static wrappers that read and write single typed values in one private preferences file,
 * save_simple_data, opened through the given Context on every call. Readers return the caller's
 * default when the key is absent.
 */
package com.lormetix.muyu.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * SharedPreferences名称
     */
    private static final String NAME = "save_simple_data";

    public static void putString(Context context, String key, String value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is on disk when this method returns.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Returns defValue, which may be null, when the key is missing.
        return mSharedPreferences.getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * defValue is unboxed to boolean, so passing null throws NullPointerException.
     */
    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * value is unboxed for putLong, so a null Long throws NullPointerException before anything is
     * written.
     */
    public static void putLong(Context context, String key, Long value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mSharedPreferences.edit().putLong(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Returns defValue when missing; a key last written with putString or putBoolean throws
        // ClassCastException here.
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * A null defValue throws on unboxing. A key holding a non-long value makes getLong throw
     * ClassCastException.
     */
    public static Long getLong(Context context, String key, Long defValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getLong(key, defValue);
    }
}
