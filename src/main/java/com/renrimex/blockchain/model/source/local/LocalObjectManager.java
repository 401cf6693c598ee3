/*
 * String key-value store backed by one private SharedPreferences file. get returns null for absent
 * keys, and save applies its write asynchronously. Both go through MyApplication.getContext, so
 * they work only after the Application's onCreate.
 */
package com.renrimex.blockchain.model.source.local;

import android.content.Context;

import com.renrimex.blockchain.MyApplication;

public class LocalObjectManager {

    public static void save(String key, String value) {
        MyApplication.getContext().getSharedPreferences("local_object", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String get(String key) {
        return MyApplication.getContext().getSharedPreferences("local_object", Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
