/*
 * Reads whether the user allows this app's notifications through NotificationManagerCompat. It
 * opens this app's notification settings page by passing the package name as EXTRA_APP_PACKAGE,
 * and that settings action requires API 26 or higher.
 */
package com.renrimex.blockchain.thirdsdk.push.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NotifyUtil {

    /** 本应用的通知是否开启 */
    public static boolean checkSystemNotifyState(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 打开本应用的通知设置 */
    public static void openSystemNotifySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
