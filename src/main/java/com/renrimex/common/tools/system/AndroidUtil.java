/*
 * Returns the current display width in pixels, which changes with orientation.
 */
package com.renrimex.common.tools.system;

import android.app.Activity;

public class AndroidUtil {

    public static int screenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
