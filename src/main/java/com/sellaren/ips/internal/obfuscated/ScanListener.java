/*
 * Receiver for scan output: an idle notice and each finished AndroidBleScan.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ScanListener {
    void onScanIdle();

    void onScanResult(AndroidBleScan scan);
}
