/*
 * Stores the lock-screen switch under one boolean key through SharedPreferenceUtil. The switch
 * reads as off until it has been set.
 */
package com.renrimex.blockchain.lockscreen;

import android.content.Context;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;

public class LockScreenUtils {
    private static final String KEY_LOCK_SCREEN = "lock_screen_switch";

    public static void setLockScreen(Context context, boolean on) {
        SharedPreferenceUtil.putBoolean(context, KEY_LOCK_SCREEN, on);
    }

    public static boolean isLockScreenOn(Context context) {
        return SharedPreferenceUtil.getBoolean(context, KEY_LOCK_SCREEN, false);
    }
}
