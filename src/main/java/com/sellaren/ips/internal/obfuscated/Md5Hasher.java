/*
 * Computes MD5 digests of files, as raw bytes or as a hex string, and checks a file against an
 * expected hex digest. digestFile reads the file in blocks through FilesKt.forEachBlock and feeds
 * each block to a new MessageDigest through DigestUpdater. matchesMd5 wraps the file in
 * FileHashProvider, so hashing happens only when the comparison invokes it.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {

    public static final Md5Hasher INSTANCE = new Md5Hasher();

    private static final String ALGORITHM = "MD5";

    private Md5Hasher() {
    }

    private final boolean equalsIgnoreCase(String md5, Function0<String> hashGenerator) {
        // Ignoring case lets an expected digest in upper or lower case match the generated hex
        // string.
        return StringsKt.equals(hashGenerator.invoke(), md5, true);
    }

    public final MessageDigest newDigest() {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            Intrinsics.checkNotNullExpressionValue(digest, "MessageDigest.getInstance(\"MD5\")");
            return digest;
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is rethrown as a checked Exception that no throws clause
            // declares. The RuntimeException return type only lets the call sit in a throw
            // statement.
            throw sneakyThrow(new Exception("Unable to find MD5 message digest", (Throwable)e));
        }
    }

    public final boolean matchesMd5(String md5, File file) {
        Intrinsics.checkNotNullParameter(md5, "md5");
        Intrinsics.checkNotNullParameter(file, "file");
        return this.equalsIgnoreCase(md5, (Function0)(new FileHashProvider(file)));
    }

    public final byte[] digestFile(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // A new digest per call means that separate calls share no digest state.
        MessageDigest digest = this.newDigest();

        FilesKt.forEachBlock(file, (Function2)(new DigestUpdater(digest)));

        byte[] result = digest.digest();
        Intrinsics.checkNotNullExpressionValue(result, "digest()");
        Intrinsics.checkNotNullExpressionValue(result, "with (newDigest()) {\n   …       digest()\n        }");
        return result;
    }

    public final String digestFileHex(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // Hex encoding is applied to the finished 16-byte digest.
        return HexStringKt.toHexString(this.digestFile(file));
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
