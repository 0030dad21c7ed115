/*
 * The interface constant routes every caller to the DataLoggerAndroid singleton, whose logMessage
 * writes to the Android log.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Sink of the SDK's diagnostic messages.
 */
public interface DataLogger {

    /** The SDK's data logger. */
    DataLogger logger = DataLoggerAndroid.getInstance();

    void logMessage(String message);
}
