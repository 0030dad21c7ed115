/*
 * Byte stream that serves the bytes of a primary buffer between offset and limit before delegating
 * every call to the wrapped stream. As soon as reading or skipping reaches limit, the array is
 * dropped and passed to pool if one was given. Mark, reset and markSupported act on the wrapped
 * stream only after that point, so a mark can never span buffer bytes. Close first lets go of any
 * remaining buffer and then closes the wrapped stream.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that first returns the bytes left in a buffer and then reads from the wrapped
 * stream. The buffer is handed back to its owner once all of it has been read.
 */
public final class ReleasingInputStream extends InputStream {
    private final bj pool;
    private final InputStream stream;
    /**
     * Non-null exactly while unread buffered bytes remain; every method branches on this.
     */
    private byte[] buffer;
    private int offset;
    private final int limit;

    @Override
    public void mark(int readlimit) {
        if (this.buffer == null) {
            this.stream.mark(readlimit);
        }

    }

    private void releaseBuffer() {
        if (this.buffer != null) {
            // The field is cleared before the array is handed to pool, so a second call finds null
            // and the array is handed over at most once.
            byte[] buffer = this.buffer;
            this.buffer = (byte[])null;
            if (this.pool != null) {
                this.pool.a(buffer);
            }
        }

    }

    @Override
    public boolean markSupported() {
        return this.buffer == null && this.stream.markSupported();
    }

    @Override
    public void reset() throws IOException {
        if (this.buffer == null) {
            this.stream.reset();
        }

    }

    @Override
    public int available() throws IOException {
        // While buffered bytes remain, only their count is reported, without adding what the
        // wrapped stream has available.
        return this.buffer != null ? this.limit - this.offset : this.stream.available();
    }

    @Override
    public void close() throws IOException {
        this.releaseBuffer();
        this.stream.close();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int readLen;
        if (this.buffer != null) {
            // The request is clamped to the buffered remainder: with offset 3, limit 8 and len 10,
            // five bytes are copied, offset reaches 8, the buffer is released and 5 is returned.
            readLen = this.limit - this.offset;
            if (len > readLen) {
                len = readLen;
            }

            System.arraycopy(this.buffer, this.offset, b, off, len);
            this.offset += len;
            if (this.offset >= this.limit) {
                this.releaseBuffer();
            }

            readLen = len;
        } else {
            readLen = this.stream.read(b, off, len);
        }

        return readLen;
    }

    @Override
    public int read() throws IOException {
        int readLen;
        if (this.buffer != null) {
            int position = this.offset;
            this.offset = position + 1;
            // Masking with 255 yields the unsigned byte value, so a stored -1 is returned as 255
            // rather than as the end-of-stream marker.
            readLen = 255 & this.buffer[position];
            if (this.offset >= this.limit) {
                this.releaseBuffer();
            }
        } else {
            readLen = this.stream.read();
        }

        return readLen;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public long skip(long n) throws IOException {
        long sk = 0L;
        long skipped;
        if (this.buffer != null) {
            skipped = (long)(this.limit - this.offset);
            // With 5 bytes buffered, n 3 only moves offset and returns 3; n 5 or more drains and
            // releases the buffer, then asks the stream for the rest, so n 8 returns 5 plus
            // whatever stream.skip(3) reports.
            if (skipped > n) {
                this.offset = (int)((long)this.offset + n);
                return n;
            } else {
                sk += skipped;
                n -= skipped;
                this.releaseBuffer();
            }
        }

        if (n > (long)0) {
            sk += (long) this.stream.skip(n);
        }

        return sk;
    }

    public ReleasingInputStream(bj pool, InputStream stream, byte[] primaryBuffer, int offset, int limit) {
        this.pool = pool;
        this.stream = stream;
        this.buffer = primaryBuffer;
        this.offset = offset;
        this.limit = limit;
    }
}
