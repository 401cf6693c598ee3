/*
 * Shows the given text as a short-duration Toast.
 */
package com.renrimex.blockchain.biz;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
