/*
 * Read-only bean whose name and description become the title and message of
 * AppStoreApkDetailDialog.
 */
package com.renrimex.blockchain.model.bean.appstore;

/**
 * 应用商店里一个应用的详情
 */
public class AppStoreData {
    private String appName;
    private String description;

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }
}
