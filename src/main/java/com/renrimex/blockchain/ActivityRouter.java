/*
 * Starts MainActivity with the given Uri as its intent data, from whichever Context the caller
 * passes.
 */
package com.renrimex.blockchain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ActivityRouter {

    public static void openMainActivity(Context context, Uri data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(data);
        context.startActivity(intent);
    }
}
