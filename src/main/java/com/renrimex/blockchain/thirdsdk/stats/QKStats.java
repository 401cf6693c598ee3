/*
 * Logs each event name at info level under a fixed tag.
 */
package com.renrimex.blockchain.thirdsdk.stats;

import android.content.Context;
import android.util.Log;

/**
 * Wrapper of the analytics SDK, which can't be had here: a plain stand-in writing each event to the log.
 */
public class QKStats {

    public static void onEvent(Context context, String event) {
        Log.i("QKStats", event);
    }
}
