package com.sellaren.ips.internal.obfuscated;

import java.security.MessageDigest;

/**
 * This is a two-argument callback that receives a buffer and the number of valid bytes in it.
 */
final class DigestUpdater extends buq implements btu {

    final MessageDigest digest;

    DigestUpdater(MessageDigest digest) {
        super(2);
        this.digest = digest;
    }

    @Override
    public Object a(Object bufferArg, Object countArg) {
        byte[] buffer = (byte[]) bufferArg;
        int bytesRead = ((Number) countArg).intValue();
        this.update(buffer, bytesRead);
        return bqb.a;
    }

    public final void update(byte[] buffer, int bytesRead) {
        bup.b(buffer, "buffer");
        // Only the first bytesRead bytes are hashed, since the tail of the buffer may hold stale
        // data.
        this.digest.update(buffer, 0, bytesRead);
    }

}
