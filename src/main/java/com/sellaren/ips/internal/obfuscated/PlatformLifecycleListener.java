/*
 * Ties Wi-Fi RTT ranging to the lifecycle. onStart registers a receiver for scan-result broadcasts
 * and onStop unregisters it, and the started flag, read under the instance lock, keeps the two
 * calls paired. Each broadcast triggers range, which builds one ranging request from the current
 * scan results. The callback then logs each usable result through DataLoggerAndroid.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.rtt.RangingRequest;
import android.net.wifi.rtt.RangingResult;
import android.net.wifi.rtt.RangingResultCallback;
import android.net.wifi.rtt.WifiRttManager;
import android.util.Log;

import java.util.List;

/**
 * Wi-Fi RTT ranging (Android 9 and later): while started, each Wi-Fi scan result set is ranged
 * against the access points that answer fine-timing-measurement requests, and every successful
 * range is written to the data log as an {@link AndroidWifiRttMeasurement}.
 */
public final class PlatformLifecycleListener implements LifecycleListener {
    private static final String TAG = "SellarenWifiRtt";

    private final Context context;
    private boolean started;

    /**
     * Runs on the main executor given to startRanging. Failures are only logged, so a failed pass
     * leaves nothing in the data log.
     */
    private final RangingResultCallback rangingCallback = new RangingResultCallback() {
        @Override
        public void onRangingFailure(int code) {
            Log.w(TAG, "Wi-Fi RTT ranging failed with code " + code);
        }

        @Override
        public void onRangingResults(List<RangingResult> results) {
            for (RangingResult result : results) {
                // Unsuccessful results are skipped, and so are results without a MAC address,
                // whose toString call below would otherwise throw.
                if (result.getStatus() != RangingResult.STATUS_SUCCESS || result.getMacAddress() == null) {
                    continue;
                }
                DataLoggerAndroid.getInstance().log(new AndroidWifiRttMeasurement(new LogRecordTime(),
                        result.getMacAddress().toString(), result.getDistanceMm(), result.getDistanceStdDevMm(),
                        result.getNumAttemptedMeasurements(), result.getNumSuccessfulMeasurements(),
                        result.getRangingTimestampMillis(), result.getRssi(), result.getStatus(), null));
            }
        }
    };

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Each scan-results broadcast starts a new ranging pass with the scan list the
            // WifiManager holds at that moment.
            range();
        }
    };

    public PlatformLifecycleListener(Context context) {
        // The application context is kept when there is one, so the registered receiver is tied to
        // the application and not to a shorter-lived component context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void range() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiRttManager rttManager = (WifiRttManager) context.getSystemService(Context.WIFI_RTT_RANGING_SERVICE);
        // Either service may be missing on the device, and isAvailable is false while ranging
        // cannot run, so the pass is skipped without logging.
        if (wifiManager == null || rttManager == null || !rttManager.isAvailable()) {
            return;
        }
        try {
            RangingRequest.Builder request = new RangingRequest.Builder();
            int peers = 0;
            for (ScanResult scanResult : wifiManager.getScanResults()) {
                // Only 802.11mc responders can be ranged, and a request takes at most getMaxPeers
                // access points, so later responders in the list are left out.
                if (scanResult.is80211mcResponder() && peers < RangingRequest.getMaxPeers()) {
                    request.addAccessPoint(scanResult);
                    peers++;
                }
            }
            if (peers > 0) {
                rttManager.startRanging(request.build(), context.getMainExecutor(), rangingCallback);
            }
        } catch (SecurityException e) {
            // Reading scan results or starting ranging without the required permission throws
            // SecurityException, which is logged and ends the pass.
            Log.w(TAG, "No permission for Wi-Fi RTT ranging", e);
        }
    }

    @Override
    public synchronized void onStart() {
        // The flag stops a second onStart from registering twice, and stops an onStop without
        // onStart from calling unregisterReceiver, which throws for a receiver that is not
        // registered.
        if (!started) {
            context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            started = true;
        }
    }

    @Override
    public synchronized void onStop() {
        if (started) {
            context.unregisterReceiver(scanReceiver);
            started = false;
        }
    }
}
