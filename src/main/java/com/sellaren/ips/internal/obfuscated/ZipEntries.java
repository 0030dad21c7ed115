/*
 * Opens a named entry of a zip file and pairs the ZipEntry with a buffered stream over its
 * contents, rethrowing any checked exception unchecked. The caller owns the stream and closes it
 * before the zip file, as every loader in RadioMapArchive does.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.io.BufferedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipEntries {
    public static final Pair openEntry(ZipFile zipFile, String str) {
        return openEntryStream(zipFile, str);
    }

    private static final Pair<ZipEntry, BufferedInputStream> openEntryStream(ZipFile zipFile, String str) {
        try {
            ZipEntry entry = zipFile.getEntry(str);
            return TuplesKt.to(entry, new BufferedInputStream(zipFile.getInputStream(entry)));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows the given throwable without declaring it as a checked exception. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
