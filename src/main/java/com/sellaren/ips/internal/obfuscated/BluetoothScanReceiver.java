/*
 * BroadcastReceiver that relays Bluetooth LE scan results, delivered by Intent, to the
 * ScanResultListener given at construction. Each broadcast's result list is passed on as is, and
 * broadcasts without that extra are ignored.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class BluetoothScanReceiver extends BroadcastReceiver {

    private final ScanResultListener scanListener;

    public BluetoothScanReceiver(ScanResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.scanListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // This key is the platform's BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, the extra used
        // when scan results arrive through a PendingIntent.
        if (intent.hasExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT")) {
            ArrayList list = intent.getParcelableArrayListExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT");
            Intrinsics.checkNotNullExpressionValue(list, "intent.getParcelableArra\u2026r.EXTRA_LIST_SCAN_RESULT)");
            List scanResults = (List) list;
            scanListener.onScanResults(scanResults);
        }
    }
}
