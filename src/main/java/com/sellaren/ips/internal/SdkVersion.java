/*
 * Holds the SDK version string in one static instance and a Version object built from that string
 * when the class loads.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.Version;

public final class SdkVersion {
    private static String version;
    private static final Version versionInfo;

    public static final SdkVersion instance;

    public static final Version getVersionInfo() {
        return versionInfo;
    }

    public final String getVersion() { return version; }

    private SdkVersion() {}

    static {
        SdkVersion.version = "6.3.0";
        instance = new SdkVersion();
        SdkVersion.version = "6.3.0";
        // Built after the string is assigned, so it always parses the final value.
        versionInfo = new Version(SdkVersion.version);
    }
}
