/*
 * STAND-IN for the crash reporter (Firebase Crashlytics needs a Firebase project and its servers,
 * which can't be had here). It keeps the user id, the log lines and the recorded exceptions in
 * memory and sends nothing. Only the members the app calls.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;
    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public synchronized void setUserId(String id) { userId = id; }

    public synchronized String getUserId() { return userId; }

    public synchronized void log(String message) { logs.add(message); }

    public synchronized void recordException(Throwable throwable) { exceptions.add(throwable); }
}
