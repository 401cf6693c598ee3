/*
 * Boolean get and put on one private preference file shared by every caller, so keys must be
 * unique across callers. put uses apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.renrimex.common.tools.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("sp_config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
