/*
 * Adapts a MessageDigest into a Kotlin two-argument function, so that block-reading code can pass
 * each buffer and its byte count straight into the digest.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.security.MessageDigest;

final class DigestUpdater extends Lambda implements Function2 {

    final MessageDigest digest;

    DigestUpdater(MessageDigest digest) {
        // Arity 2 matches the (buffer, count) call shape.
        super(2);
        this.digest = digest;
    }

    @Override
    public Object invoke(Object bufferArg, Object countArg) {
        byte[] buffer = (byte[]) bufferArg;
        // The count arrives boxed. Only the first bytesRead bytes are hashed, because a reused
        // buffer can still hold bytes from an earlier block past that count.
        int bytesRead = ((Number) countArg).intValue();
        this.update(buffer, bytesRead);
        return Unit.INSTANCE;
    }

    public final void update(byte[] buffer, int bytesRead) {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        this.digest.update(buffer, 0, bytesRead);
    }

}
