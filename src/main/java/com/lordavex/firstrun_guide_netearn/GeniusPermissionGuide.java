/*
 * Builds, on every call, a new ordered list of the permission entries the first-run guide covers.
 * MyApplication passes one instance to MultiAppsConfig as the app's permission guide.
 */
package com.lordavex.firstrun_guide_netearn;

import android.Manifest;

import com.lordavex.firstrun_guide_netearn.bean.PermissionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用需要引导开启的权限，前三项由系统弹窗申请
 */
public class GeniusPermissionGuide {

    public List<PermissionData> getRequestPermission() {
        List<PermissionData> list = new ArrayList<>();
        list.add(new PermissionData("LOCATION", "定位权限",
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));
        list.add(new PermissionData("EXTERNAL_STORAGE", "存储权限",
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        list.add(new PermissionData("PHONE_STATE", "电话权限", Manifest.permission.READ_PHONE_STATE));
        // Calling the constructor with no varargs makes getPermissions() an empty array, not null,
        // so a loop over it does nothing for this entry and the two after it.
        list.add(new PermissionData("PUSH_NOTIFICATION", "推送通知"));
        list.add(new PermissionData("USE_NOTIFICATION", "通知使用权"));
        list.add(new PermissionData("SCREEN_LOCK", "锁屏显示"));
        return list;
    }
}
