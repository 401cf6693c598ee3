/*
 * Checks runtime permissions through ContextCompat. STORAGE bundles the read and write
 * external-storage pair so both can be checked in one call.
 */
package com.renrimex.blockchain.biz;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionManager {
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 是否已获得全部权限 */
    public static boolean hasPermission(Context context, String... permissions) {
        // Stops at the first permission that is not granted. With no arguments the loop never runs
        // and the method returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
