/*
 * Singleton whose methods each format one labelled line. Every line goes through log, which checks
 * isLoggable first, so nothing is written unless the tag is enabled.
 */
package com.sellaren.ips.internal.obfuscated;

import android.util.Log;

/**
 * Debug trace of the radio bias estimation, written to the Android log under the tag
 * {@value #TAG} when that tag is loggable at DEBUG level.
 */
public final class DebugLogger {
    public static final String TAG = "SellarenRadioBias";
    private static final DebugLogger INSTANCE = new DebugLogger();

    private DebugLogger() {
    }

    public static DebugLogger getInstance() {
        return INSTANCE;
    }

    private void log(String message) {
        // Android's isLoggable allows INFO and above by default, so DEBUG output appears only
        // after the tag's level is lowered through the platform's log properties.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    public void logMeasurement(RecursiveState measurement) {
        log("measurement " + measurement);
    }

    public void logState(RecursiveState state) {
        log("state " + state);
    }

    public void logInnovation(double innovation, double sigma) {
        log("innovation " + innovation + " sigma " + sigma);
    }

    public void logMeanLogLikelihood(double meanLogLikelihood) {
        log("mean log likelihood " + meanLogLikelihood);
    }

    public void logScore(double score) {
        log("score " + score);
    }
}
