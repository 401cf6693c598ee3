/*
 * Builds an AlertDialog titled with the app name and holding its description, and shows it at
 * once. It has only a positive button, and the dialog is returned so the caller can dismiss it
 * later.
 */
package com.renrimex.blockchain.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.renrimex.blockchain.model.bean.appstore.AppStoreData;

/**
 * 应用详情弹窗，按钮交给调用方处理
 */
public class AppStoreApkDetailDialog {

    public static AlertDialog show(Activity activity, AppStoreData data, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(data.getAppName())
                .setMessage(data.getDescription())
                .setPositiveButton("下载", listener)
                .show();
    }
}
