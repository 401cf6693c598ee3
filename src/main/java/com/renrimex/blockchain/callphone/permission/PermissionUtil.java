/*
 * Tests whether this package appears among the enabled notification listeners. It also opens the
 * system screen for listener access, where the user can grant it.
 */
package com.renrimex.blockchain.callphone.permission;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class PermissionUtil {

    /** 本应用是否已获得通知使用权 */
    public static boolean hasNotificationPermission(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void gotoNotificationAccessSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
