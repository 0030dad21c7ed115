/*
 * Adapts an Android Handler to MainThreadHandler by wrapping each callback in an ActionRunnable.
 * post runs the callback inline when called on the handler's own looper thread and queues it
 * otherwise, while postToQueue and postDelayed always queue.
 */
package com.sellaren.ips.internal;

import android.os.Handler;
import android.os.Looper;

import com.sellaren.ips.internal.obfuscated.Callback;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * A MainThreadHandler backed by an Android Handler. The wrapped handler can be retrieved and used directly.
 */
public final class HandlerWrapper implements MainThreadHandler {
    /**
     * Captured once from the wrapped handler, for the thread test in post.
     */
    private final Looper looper;
    private final Handler wrappedHandler;
    private final Handler handler;

    public HandlerWrapper(Handler wrappedHandler) {
        super();
        Intrinsics.checkNotNullParameter(wrappedHandler, "wrappedHandler");
        this.wrappedHandler = wrappedHandler;
        this.looper = this.wrappedHandler.getLooper();
        this.handler = this.wrappedHandler;
    }

    /**
     * Returns the same Handler that was passed to the constructor.
     */
    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public void postDelayed(long delayMillis, final Callback<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The handler takes the Runnable first and the delay second, the reverse of this method's
        // own parameter order.
        this.wrappedHandler.postDelayed((Runnable)(new ActionRunnable(action)), delayMillis);
    }

    // Runs the action at once when already on the handler's looper, else posts it
    @Override
    public void post(Callback<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        if (Intrinsics.areEqual(this.looper, Looper.myLooper())) {
            action.invoke();
        } else {
            this.postToQueue(action);
        }
    }

    @Override
    public void postToQueue(Callback<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.wrappedHandler.post((Runnable)(new ActionRunnable(action)));
    }
}
