/*
 * Turns a throwable's full stack trace into a string by printing it into an in-memory stream and
 * decoding the bytes as UTF-8.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public final class StackTracesKt {

    /**
     * Appends stack-trace of this throwable to a string and returns it.
     */
    public static final String printStackTraceToString(Throwable receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$printStackTraceToString");
        try {
            String underlying;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            Throwable outerError = null;
            try {
                PrintStream printStream = new PrintStream(outStream);
                Throwable innerError = null;
                try {
                    receiver.printStackTrace(printStream);
                } catch (Throwable e) {
                    innerError = e;
                    throw e;
                } finally {
                    // closeFinally closes printStream even when printing throws, and keeps the
                    // printing error as the one that propagates.
                    CloseableKt.closeFinally(printStream, innerError);
                }
                // Decoding runs only after printStream is closed, so everything printed through it
                // has reached outStream.
                underlying = outStream.toString("UTF8");
                Intrinsics.checkNotNullExpressionValue(underlying, "outStream.toString(\"UTF8\")");
            } catch (Throwable e) {
                outerError = e;
                throw e;
            } finally {
                // outStream is closed in the same way, with any decoding error kept as the primary
                // one.
                CloseableKt.closeFinally(outStream, outerError);
            }
            Intrinsics.checkNotNullExpressionValue(underlying, "ByteArrayOutputStream().…oString(\"UTF8\")\n        }");
            return underlying;
        } catch (UnsupportedEncodingException e) {
            // If the charset name is rejected, the caller gets an empty string instead of an
            // exception.
            return "";
        }
    }
}
