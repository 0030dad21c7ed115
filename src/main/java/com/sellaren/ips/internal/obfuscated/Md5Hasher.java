package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {

    public static final Md5Hasher INSTANCE = new Md5Hasher();

    private static final String ALGORITHM = "MD5";

    private Md5Hasher() {
    }

    /**
     * The hash is computed lazily by the provider and compared with md5, ignoring case.
     */
    private final boolean equalsIgnoreCase(String md5, bti<String> hashGenerator) {
        return bwu.a(hashGenerator.m_(), md5, true);
    }

    public final MessageDigest newDigest() {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            bup.a(digest, "MessageDigest.getInstance(\"MD5\")");
            return digest;
        } catch (NoSuchAlgorithmException e) {
            // Rethrows a checked exception without a throws clause, so callers do not have to
            // declare it.
            throw sneakyThrow(new Exception("Unable to find MD5 message digest", (Throwable)e));
        }
    }

    public final boolean matchesMd5(String md5, File file) {
        bup.b(md5, "md5");
        bup.b(file, "file");
        return this.equalsIgnoreCase(md5, (bti)(new FileHashProvider(file)));
    }

    public final byte[] digestFile(File file) {
        bup.b(file, "file");
        MessageDigest digest = this.newDigest();

        // Each chunk read from the file is fed into the digest.
        bsz.a(file, (btu)(new DigestUpdater(digest)));

        byte[] result = digest.digest();
        bup.a(result, "digest()");
        bup.a(result, "with (newDigest()) {\n   …       digest()\n        }");
        return result;
    }

    public final String digestFileHex(File file) {
        bup.b(file, "file");
        return HexStringKt.toHexString(this.digestFile(file));
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so any Throwable propagates unchanged.
        throw (T) thrown;
    }
}
