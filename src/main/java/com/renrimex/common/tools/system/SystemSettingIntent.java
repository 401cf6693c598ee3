/*
 * Builds an Intent for a phone's permission screen: three named vendor brands get a vendor
 * permission manager, and any other brand gets the standard application details settings page for
 * this app. The method only builds the Intent; the caller has to start it.
 */
package com.renrimex.common.tools.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SystemSettingIntent {

    /**
     * 该品牌的权限管理页，其他品牌为本应用的详情设置页
     */
    public static Intent obtainIntent(Context context, String brand) {
        Intent intent = new Intent();
        // Brand matching ignores case. A null brand matches no branch, because equalsIgnoreCase on
        // a literal returns false for null, so it gets the default page.
        if ("vivo".equalsIgnoreCase(brand)) {
            // The two component intents carry no package name, so they open the manager's own page
            // rather than this app's entry.
            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity"));
        } else if ("oppo".equalsIgnoreCase(brand)) {
            intent.setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.PermissionManagerActivity"));
        } else if ("xiaomi".equalsIgnoreCase(brand) || "redmi".equalsIgnoreCase(brand)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return intent;
    }
}
