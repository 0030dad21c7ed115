/*
 * Lets a Kotlin (Int, String, String) -> Unit function serve as a printer. Implementers supply
 * only invoke, and both default methods box the priority and forward it unchanged.
 */
package com.sellaren.ips.internal.obfuscated;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Logger's printer (priority, tag, message) as its callers use it: print and log both hand the
 * line to invoke.
 */
public interface Printer extends Function3<Integer, String, String, Unit> {
    default void print(int priority, String tag, String message) {
        invoke(priority, tag, message);
    }

    default void log(int priority, String tag, String message) {
        invoke(priority, tag, message);
    }
}
