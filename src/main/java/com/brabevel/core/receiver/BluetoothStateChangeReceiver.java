/*
 * Turns system Bluetooth adapter state broadcasts and locally broadcast scan failure and recovery
 * notices into callbacks on registered BluetoothStateListener objects. One shared instance is
 * registered with both the system and the app's LocalBroadcastManager. handleIntent sorts each
 * intent by action, and the broadcast methods pass a callback to the inherited advertiser, which
 * submits one task per listener to a cached thread pool. A pending-recovery flag pairs scan
 * failures with restoration, so listeners see at most one failure notice before each restore
 * notice.
 */
package com.brabevel.core.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabevel.core.nativecore.wrappers.Plog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link android.content.BroadcastReceiver} that manages listeners for
 * {@link BluetoothAdapter#ACTION_STATE_CHANGED} intents.
 */
public class BluetoothStateChangeReceiver extends PointrBroadcastReceiver<BluetoothStateChangeReceiver.BluetoothStateListener>
{

    private static BluetoothStateChangeReceiver instance;
    /**
     * True between a reported scan failure and the next BLE_RESTORED; the compare-and-set calls
     * make the check and the flip one atomic step across concurrent intents.
     */
    private AtomicBoolean scanRecoveryPending = new AtomicBoolean(false);
    /**
     * Cached pool, so each listener callback runs on a pool thread rather than the broadcast
     * thread, and callbacks for different listeners or events may run concurrently and out of
     * order.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * @return The single instance of {@linkplain BluetoothStateChangeReceiver}.
     */
    public static synchronized BluetoothStateChangeReceiver getInstance()
    {
        // Synchronized lazy creation, so concurrent first calls still share one receiver.
        if (instance == null)
        {
            instance = new BluetoothStateChangeReceiver();
        }
        return instance;
    }

    @Override
    public void handleIntent(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
        {
            // A missing state extra arrives as BluetoothAdapter.ERROR, which is forwarded to
            // listeners like any other state.
            broadcastStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        }
        else
        {
            if (action == null)
                return;

            if (action.equalsIgnoreCase("ON_SCAN_FAILED")) // handling the BLE scan failure
            {
                if (intent.getIntExtra("ERROR_CODE", -1) == 2) // Scan failed due to application registration failure
                {
                    Plog.w("Detected a SCAN_FAILED_APPLICATION_REGISTRATION_FAILED.");
                    // Only the first failure after a restore is broadcast: with the flag already
                    // true, for example after an ON_START_SCAN_FAILED with code 4 followed by an
                    // ON_SCAN_FAILED with code 2, the second is only logged.
                    if (scanRecoveryPending.compareAndSet(false, true))
                    {
                        broadcastScanFailed();
                    }
                }
            }
            else if (action.equalsIgnoreCase("ON_START_SCAN_FAILED")) // handling the BLE start scan failure
            {
                if (intent.getIntExtra("ERROR_CODE", -1) == 4) // Scan could not start because of unsupported feature
                {
                    Plog.w("Detected a SCAN_FAILED_FEATURE_UNSUPPORTED");
                    if (scanRecoveryPending.compareAndSet(false, true))
                    {
                        broadcastScanFailed();
                    }
                }
            }
            else if (action.equalsIgnoreCase("BLE_RESTORED"))
            {
                // A restore is broadcast only when a failure is pending; a BLE_RESTORED with no
                // earlier failure leaves the flag false and notifies nobody.
                if (scanRecoveryPending.compareAndSet(true, false))
                {
                    broadcastBleRestored();
                }
            }
        }

    }

    @Override
    protected void onRegister(Context context)
    {
        super.onRegister(context);

        // Adapter state comes from system-wide broadcasts, while the three custom actions arrive
        // only through the app-local manager, so both registrations are needed.
        final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        context.registerReceiver(this, filter);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(this, new IntentFilter("ON_SCAN_FAILED"));
        manager.registerReceiver(this, new IntentFilter("ON_START_SCAN_FAILED"));
        manager.registerReceiver(this, new IntentFilter("BLE_RESTORED"));
    }

    @Override
    protected void onUnregister(Context context)
    {
        super.onUnregister(context);

        try
        {
            // The system throws IllegalArgumentException when this receiver is not registered, so
            // it is caught and logged and the local unregistration below still runs.
            context.unregisterReceiver(this);
        }
        catch (IllegalArgumentException e)
        {
            Plog.w("BT status receiver is not registered - cannot unregister : " + e);
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    private void broadcastStateChanged(final int state)
    {
        advertiser.advertise(listener -> deliverStateChanged(state, listener));
    }

    private void deliverStateChanged(int state, BluetoothStateListener listener)
    {
        executor.submit(() -> invokeStateChanged(listener, state));
    }

    private static void invokeStateChanged(BluetoothStateListener listener, int state)
    {
        listener.onStateChanged(state);
    }

    private void deliverScanFailed(BluetoothStateListener listener)
    {
        executor.submit(listener::onScanFailed);
    }

    private void broadcastScanFailed()
    {
        advertiser.advertise(this::deliverScanFailed);
    }


    private void deliverBleRestored(BluetoothStateListener listener)
    {
        executor.submit(listener::onBleRestored);
    }

    private void broadcastBleRestored()
    {
        advertiser.advertise(this::deliverBleRestored);
    }

    /**
     * A {@link PointrBroadcastReceiver.Listener} that is used to receive
     * Bluetooth adapter state changes.
     */
    public interface BluetoothStateListener extends PointrBroadcastReceiver.Listener
    {

        /**
         * Called when the Bluetooth adapter state changes.
         *
         * @param state The new state of the Bluetooth adapter. This will be one
         * of {@link BluetoothAdapter#STATE_OFF},
         * {@link BluetoothAdapter#STATE_TURNING_ON},
         * {@link BluetoothAdapter#STATE_ON},
         * {@link BluetoothAdapter#STATE_TURNING_OFF},
         */
        void onStateChanged(int state);

        void onScanFailed();

        void onBleRestored();
    }
}
