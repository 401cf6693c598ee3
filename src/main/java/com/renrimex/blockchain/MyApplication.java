/*
 * Sets up process-wide state when the application starts. It keeps the application Context for
 * static access and builds a MultiAppsConfig that pairs the app's name string with a
 * GeniusPermissionGuide. Both statics are assigned only in onCreate, so they stay null until the
 * Application has been created.
 */
package com.renrimex.blockchain;

import android.app.Application;
import android.content.Context;

import com.lordavex.firstrun_guide_netearn.GeniusPermissionGuide;
import com.qknode.apps.R;

public class MyApplication extends Application {
    /**
     * 当前应用的配置：名称与权限引导
     */
    public static MultiAppsConfig multiAppsConfig;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        multiAppsConfig = new MultiAppsConfig(getString(R.string.app_name), new GeniusPermissionGuide());
    }

    public static Context getContext() {
        return appContext;
    }

    public static class MultiAppsConfig {
        private final String simpleAppName;
        /**
         * Declared as Object, so callers must cast it back to the concrete guide class before
         * using it.
         */
        private final Object permissionGuide;

        MultiAppsConfig(String simpleAppName, Object permissionGuide) {
            this.simpleAppName = simpleAppName;
            this.permissionGuide = permissionGuide;
        }

        public String getSimpleAppName() {
            return simpleAppName;
        }

        public Object getPermissionGuide() {
            return permissionGuide;
        }
    }
}
