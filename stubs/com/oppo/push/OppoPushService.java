/*
 * Stand-in for OPPO's push service, a vendor service found only on OPPO phones: it keeps the
 * service's notify switch, which starts off.
 */
package com.oppo.push;

public class OppoPushService {
    private static final OppoPushService INSTANCE = new OppoPushService();
    private boolean notifyOpen;

    public static OppoPushService getInstance() {
        return INSTANCE;
    }

    public boolean isNotifyOpen() {
        return notifyOpen;
    }

    public void setNotifyOpen(boolean notifyOpen) {
        this.notifyOpen = notifyOpen;
    }
}
