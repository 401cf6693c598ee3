/*
 * A missing (null) or empty token both count as logged out, through TextUtils.isEmpty.
 */
package com.renrimex.blockchain.model.source;

import android.text.TextUtils;

import com.renrimex.blockchain.model.source.local.LocalObjectManager;

public class CommonSource {

    /** 是否保存了登录令牌 */
    public static boolean hadLogined() {
        return !TextUtils.isEmpty(LocalObjectManager.get("token"));
    }
}
