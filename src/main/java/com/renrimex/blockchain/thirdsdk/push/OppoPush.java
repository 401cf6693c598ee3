/*
 * Process-wide cache of the push notification switch. It stays false until setNotifyOpen is
 * called, as PushUtil.oppoNotifyStatus does.
 */
package com.renrimex.blockchain.thirdsdk.push;

public class OppoPush {
    private static boolean notifyOpen;

    public static boolean isNotifyOpen() {
        return notifyOpen;
    }

    public static void setNotifyOpen(boolean open) {
        notifyOpen = open;
    }
}
