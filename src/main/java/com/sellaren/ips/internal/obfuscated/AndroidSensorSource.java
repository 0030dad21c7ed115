/*
 * Answers the SDK's LogSettings queries. isConnected asks ConnectivityManager for the active
 * network on every call, and observeConnectivity checks again on each connectivity broadcast. The
 * logging calls delegate to the DataLoggerAndroid singleton, which holds all logging state.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * The device's network status for the SDK's uploaders and map storage, and the switch of the data
 * log (see {@link DataLoggerAndroid}).
 */
public final class AndroidSensorSource implements LogSettings {
    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    private final Context context;

    public AndroidSensorSource(Context context) {
        // The application context is kept so that holding this object does not keep an activity
        // alive. The fallback covers contexts whose application context is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean isConnected() {
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(service instanceof ConnectivityManager)) {
            // A missing connectivity service counts as offline rather than as an error.
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) service).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public Observable<Boolean> observeConnectivity() {
        final Observable<Intent> broadcasts = BroadcastObservables.observeBroadcastActionArray(context, CONNECTIVITY_CHANGE);
        // Each subscriber gets its own broadcast subscription, tied to that subscriber through
        // add. The broadcast's content is ignored, and the emitted value is whatever isConnected
        // reads at that moment, so the same value can be emitted several times in a row.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                subscriber.add(broadcasts.subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) {
                        subscriber.onNext(isConnected());
                    }
                }));
            }
        });
    }

    @Override
    public ValueObservable<Boolean> getEnabled() {
        // The value is read on every getValue call rather than captured once, so it follows later
        // changes to the logger.
        return new ValueObservable<Boolean>() {
            @Override
            public Boolean getValue() {
                return isLogging();
            }
        };
    }

    @Override
    public boolean isLogging() {
        return DataLoggerAndroid.getInstance().isEnabled();
    }

    /** Starts the data log in the given directory. */
    @Override
    public void setLogPath(String path) throws JsonException {
        File dir = new File(path);
        // An existing directory is accepted as it is, and mkdirs also creates missing parents. On
        // failure a JsonException is thrown and the logger's directory is left unchanged.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new JsonException("Cannot create log directory " + path);
        }
        DataLoggerAndroid.getInstance().setDirectory(dir);
    }
}
