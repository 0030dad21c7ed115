/*
 * Delivers one result to one listener and makes the copy only when run, so each executor task
 * hands its listener a fresh copy.
 */
package com.sellaren.ips.internal.obfuscated;

final class NotifyListenerTask implements Runnable {
    final SensorServiceImpl sensorService;

    NotifyListenerTask(ResultListener resultListener, SensorServiceImpl sensorServiceImpl, Copyable copyable) {
        this.listener = resultListener;
        this.sensorService = sensorServiceImpl;
        this.copyable = copyable;
    }


    final ResultListener listener;

    final Copyable copyable;

    @Override
    public final void run() {
        this.listener.onResult(this.copyable.copy());
    }
}
