/*
 * Reads the device id through TelephonyManager. A null id is also mapped to an empty string, so
 * callers never receive null.
 */
package com.renrimex.blockchain.apputils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ParamsUtil {

    /** 设备号，不允许读取时为空 */
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
