/*
 * Maps process-wide lifecycle resume and pause into FOREGROUND and BACKGROUND app states, logs
 * each change and hands it to the callback given at construction. The observer is built once in
 * the constructor; start attaches it and stop detaches it. The state begins as UNDEFINED, so the
 * first resume or pause is always reported.
 */
package com.sellaren.ips.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.sellaren.ips.internal.obfuscated.AppState2;
import com.sellaren.ips.internal.obfuscated.AndroidApplicationStateRecord;
import com.sellaren.ips.internal.obfuscated.DataLoggerAndroid;
import com.sellaren.ips.internal.obfuscated.LogRecordTime;
import com.sellaren.ips.internal.obfuscated.SdkEventMarker;
import com.sellaren.ips.internal.obfuscated.Transform;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationStateTracker {
    private AppState2 currentState;
    private final Lifecycle lifecycle;
    private final Transform<AppState2, Unit> onStateChanged;
    private LifecycleObserver lifecycleObserver;
    private final String simpleName;

    public ApplicationStateTracker(final Transform<? super AppState2, Unit> updateApplicationState) {
        Intrinsics.checkNotNullParameter(updateApplicationState, "updateApplicationState");
        this.onStateChanged = (Transform<AppState2, Unit>)updateApplicationState;
        this.currentState = AppState2.UNDEFINED;
        final LifecycleOwner value = ProcessLifecycleOwner.get();
        Intrinsics.checkNotNullExpressionValue(value, "ProcessLifecycleOwner.get()");
        final Lifecycle lifecycle = value.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "ProcessLifecycleOwner.get().lifecycle");
        this.lifecycle = lifecycle;
        final String simpleName = this.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "this.javaClass.simpleName");
        this.simpleName = simpleName;
        this.lifecycleObserver = (LifecycleObserver)new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public final void onAppForegrounded() {
                ApplicationStateTracker.this.updateState(AppState2.FOREGROUND);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public final void onAppPaused() {
                ApplicationStateTracker.this.updateState(AppState2.BACKGROUND);
            }
        };
    }

    /**
     * Repeats are dropped: two ON_PAUSE events in a row report BACKGROUND only once. The state
     * record is logged before the callback runs.
     */
    private final void updateState(final AppState2 state) {
        if (state == this.currentState) {
            return;
        }
        this.currentState = state;
        DataLoggerAndroid.getInstance().logEvent((SdkEventMarker)new AndroidApplicationStateRecord(new LogRecordTime(), state));
        this.onStateChanged.invoke(state);
    }

    /**
     * Must be called for any state to be reported; stop removes the same observer instance.
     */
    public void start() {
        this.lifecycle.addObserver(this.lifecycleObserver);
    }

    public void stop() {
        this.lifecycle.removeObserver(this.lifecycleObserver);
    }
}
