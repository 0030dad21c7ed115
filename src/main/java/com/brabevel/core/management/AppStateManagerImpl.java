/*
 * Bridges Android process lifecycle events and battery broadcasts into a native core object
 * reached through nativePtr. The constructor subscribes to the process lifecycle and to the
 * battery receiver, then pushes the current battery info at once. Each lifecycle callback forwards
 * a fixed integer code, and getAppState reads the state back from the native side. stop() removes
 * both subscriptions.
 */
package com.brabevel.core.management;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.brabevel.BatteryInfoProvider;
import com.brabevel.NativeListenerAdvertiser;
import com.brabevel.core.management.models.BatteryInfo;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.receiver.BatteryLevelChangeReceiver;
import com.brabevel.core.util.CppSharedPtr;

class AppStateManagerImpl extends NativeListenerAdvertiser<AppStateManager.Listener>
        implements LifecycleObserver, AppStateManager, BatteryLevelChangeReceiver.BatteryLevelListener {

    private final Context appContext;

    @Override
    public CppSharedPtr addNativeListener(CppSharedPtr nativePtr, PTRListener listener) {
        // The cast throws ClassCastException for any PTRListener that is not an
        // AppStateManager.Listener.
        return addListener0(nativePtr, (AppStateManager.Listener) listener);
    }

    AppStateManagerImpl(CppSharedPtr nativePtr, Context appContext) {
        super(nativePtr);

        this.appContext = appContext;

        // LifecycleRegistry replays events up to the process's current state on addObserver, so if
        // the app is already resumed the native core receives codes 1, 7 and 2 straight away.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // This runs after appContext is assigned because registration and the initial battery read
        // both use the context.
        registerListeners();
    }

    @Override
    public void stop() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        // This undoes only the two registrations made in the constructor. Native listeners added
        // through addNativeListener are left as they are.
        BatteryLevelChangeReceiver.getInstance().unregister(appContext, this);
    }

    @Override
    public int getAppState() {
        return getAppState0(nativePtr);
    }

    // The numeric app state codes below are the ones understood by the native core

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAppCreated() {
        onAppStateChanged0(nativePtr, 1);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppStarted() {
        // The codes do not rise in lifecycle order: create 1, start 7, resume 2, pause 8, stop 3.
        // Compare states by value, never by size.
        onAppStateChanged0(nativePtr, 7);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResumed() {
        onAppStateChanged0(nativePtr, 2);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppPaused() {
        onAppStateChanged0(nativePtr, 8);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppStopped() {
        onAppStateChanged0(nativePtr, 3);
    }

    @Override
    public void onBatteryInfoChanged(BatteryInfo batteryInfo) {
        // A null BatteryInfo skips both native updates, so the native side keeps its last battery
        // level and charging state.
        if (batteryInfo == null) {
            Plog.w("Battery Info is null.");
            return;
        }
        // The level is sent before the charging state, and both values come from the same
        // BatteryInfo snapshot.
        onBatteryLevelChanged0(nativePtr, batteryInfo.getBatteryLevel());
        onChargingStatusChanged0(nativePtr, batteryInfo.getChargingState());
    }

    // *****Battery listeners handling*****

    private void registerListeners() {
        // Registering before the initial read means a change that happens between the two steps is
        // still delivered. If the provider returns null, onBatteryInfoChanged logs it and ignores
        // it.
        BatteryLevelChangeReceiver.getInstance().register(appContext, this);
        // Retrieve initial state
        onBatteryInfoChanged(BatteryInfoProvider.getBatteryInfo(appContext));
    }

    // *****Native methods declaration*****

    private native int getAppState0(CppSharedPtr nativePtr);
    private native void onAppStateChanged0(CppSharedPtr nativePtr, int appState);
    private native void onBatteryLevelChanged0(CppSharedPtr nativePtr, float batteryLevel);
    private native void onChargingStatusChanged0(CppSharedPtr nativePtr, int chargingStatus);

    protected native CppSharedPtr addListener0(CppSharedPtr nativePtr, AppStateManager.Listener listener);

    @Override
    public native void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr);

    /**
     * Stays empty because the constructor already registers everything. Calling start after stop
     * does not re-register.
     */
    @Override
    public void start() {}
}
