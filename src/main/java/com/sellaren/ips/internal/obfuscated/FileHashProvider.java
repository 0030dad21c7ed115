/*
 * Wraps a file as a zero-argument Kotlin function that, each time it is invoked, returns the
 * file's MD5 digest as a hex string from Md5Hasher.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.File;

final class FileHashProvider extends Lambda implements Function0 {

    final File file;

    FileHashProvider(File file) {
        super(0);
        this.file = file;
    }

    public final String hashFile() {
        return Md5Hasher.INSTANCE.digestFileHex(this.file);
    }

    @Override
    public Object invoke() {
        return this.hashFile();
    }
}
