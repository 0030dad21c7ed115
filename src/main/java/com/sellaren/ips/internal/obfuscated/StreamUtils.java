/*
 * Reads an input stream fully into a UTF-8 string by copying it in 1024-byte chunks into memory.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static String readAll(InputStream stream) throws IOException {
        String result;
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            copy(stream, output);
            result = output.toString("UTF-8");
        }
        return result;
    }

    public static void copy(InputStream stream, OutputStream output) throws IOException {
        int read;
        byte[] buffer = new byte[1024];
        // Stops when read returns zero or less, which is -1 at end of stream. The input stream is
        // left open for the caller.
        while((read = stream.read(buffer)) > 0) {
            output.write(buffer, 0, read);
        }
    }
}
