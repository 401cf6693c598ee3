/*
 * Static helper that starts DailyCashActivity from the given Activity and keeps no state between
 * calls.
 */
package com.renrimex.blockchain.web;

import android.app.Activity;
import android.content.Intent;

import com.renrimex.blockchain.diamond.DailyCashActivity;

public class DefaultJSBridge {

    /** 签到后开始当天的任务：打开每日零花钱 */
    public static void beginWork(Activity activity) {
        activity.startActivity(new Intent(activity, DailyCashActivity.class));
    }
}
