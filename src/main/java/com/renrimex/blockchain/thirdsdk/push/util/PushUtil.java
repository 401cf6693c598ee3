/*
 * Copies the push service's notification switch into OppoPush, but only when the device-maker
 * check passes. On other devices the cached value is left untouched.
 */
package com.renrimex.blockchain.thirdsdk.push.util;

import com.oppo.push.OppoPushService;
import com.renrimex.blockchain.thirdsdk.push.OppoPush;
import com.renrimex.common.tools.system.RomUtil;

public class PushUtil {

    /** OPPO推送只在OPPO系统上启用 */
    public static boolean isOppoPushEnable() {
        return RomUtil.isOPPO();
    }

    /** 读取OPPO推送服务的通知开关 */
    public static void oppoNotifyStatus() {
        if (isOppoPushEnable()) {
            OppoPush.setNotifyOpen(OppoPushService.getInstance().isNotifyOpen());
        }
    }
}
