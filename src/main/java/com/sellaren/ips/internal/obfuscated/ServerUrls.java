/*
 * Static holder of service base addresses, the SDK version and the app type, read through static
 * getters. sdkSource and sdkVersion are public and mutable. getVersion formats the current
 * sdkVersion with toString on each call, so reassigning sdkVersion changes what later calls
 * return.
 */
package com.sellaren.ips.internal.obfuscated;

public class ServerUrls {
    private static Environment2 environment = Environment2.Production;
    private static String iasUrl = "https://ias.ipsplatform.example";
    private static String mdsUrl = "https://mds.ipsvendor.example";
    public static AppType sdkSource = AppType.SDK;
    public static Version sdkVersion = new Version("6.3.0");
    private static String sldbUrl = "https://dbserver.ipsvendor.example";
    private static String szsUrl = "https://szs.ipsplatform.example";
    private static String uasUrl = "https://uas.ipsvendor.example";
    private static String bssUrl = "https://bss.ipsvendor.example";

    public static String getMdsUrl() {
        return mdsUrl;
    }

    public static String getSldbUrl() {
        return sldbUrl;
    }

    public static String getSzsUrl() {
        return szsUrl;
    }

    public static String getUasUrl() {
        return uasUrl;
    }

    public static String getBssUrl() {
        return bssUrl;
    }

    public static String getVersion() {
        return sdkVersion.toString();
    }
}
