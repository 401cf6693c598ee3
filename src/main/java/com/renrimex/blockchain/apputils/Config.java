/*
 * Global mutable settings; serverUrl is resolved once, when the class loads.
 */
package com.renrimex.blockchain.apputils;

public class Config {
    public static boolean isToolApp = false;
    /**
     * 服务器地址，可由系统属性 qknode.server 指定
     */
    public static String serverUrl = System.getProperty("qknode.server", "http://localhost:8090");
}
