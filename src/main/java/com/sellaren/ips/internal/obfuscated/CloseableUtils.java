/*
 * Closes the resource; when a cause is given, a failure during close is added to that cause as
 * suppressed.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Closeable;
import kotlin.io.CloseableKt;

/** Kotlin's closeFinally (kotlin.io.CloseableKt) under the name this SDK calls. */
final class CloseableUtils {
    private CloseableUtils() {
    }

    static void closeFinally(Closeable closeable, Throwable cause) { CloseableKt.closeFinally(closeable, cause); }
}
