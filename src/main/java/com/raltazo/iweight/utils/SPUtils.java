/*
 * Reads and writes strings in the private "iweight" preferences file.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("iweight", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // The default must be a String or null, since it is cast; put stores String.valueOf of any
        // object.
        return sp(context).getString(key, (String) defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        sp(context).edit().putString(key, String.valueOf(object)).apply();
    }
}
