/*
 * Reads a system property through reflection and compares it as a float. Any failure, whether a
 * null or non-numeric value or a reflection error, returns false; "4.0" passes and "3.5" does not.
 */
package com.renrimex.common.tools.phone;

public class PhoneInfo {

    public static class VIVO {

        /** vivo 系统版本是否为 4 及以上，版本号来自 vivo 设置的系统属性 */
        public boolean vivoOS4() {
            try {
                String version = (String) Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class).invoke(null, "ro.vivo.os.version");
                return Float.parseFloat(version) >= 4;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
