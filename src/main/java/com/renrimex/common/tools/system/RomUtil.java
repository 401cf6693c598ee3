/*
 * Identifies the device maker by comparing Build.MANUFACTURER against fixed names with
 * equalsIgnoreCase, so any casing matches. getBrand returns Build.BRAND unchanged, and that value
 * can differ from the manufacturer.
 */
package com.renrimex.common.tools.system;

import android.os.Build;

public class RomUtil {

    public static boolean isVIVO() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOPPO() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
