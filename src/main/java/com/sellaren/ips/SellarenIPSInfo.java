package com.sellaren.ips;

import com.sellaren.ips.internal.SdkVersion;

/**
 * Version information for the IPS SDK
 */
public final class SellarenIPSInfo {

    /**
     * Release version of the IPS SDK for Android
     */
    public static final String VERSION = SdkVersion.instance.getVersion();

}
