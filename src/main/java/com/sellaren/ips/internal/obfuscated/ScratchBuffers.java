/*
 * Keeps one field per slot for the byte and char arrays taken from a BufferPool, so a release can
 * be matched against what was handed out. Each alloc method refuses to run while its slot's field
 * is set, stores the pooled array and returns it. Each release method ignores null, checks the
 * size, clears the field, and returns the array to the pool under the same slot index. Primary,
 * secondary and tertiary use pool indexes 0, 1 and 3. The owner, allocation object and recyclable
 * flag are only stored and returned.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Hands out scratch buffers from a shared {@link BufferPool} and takes them back,
 * making sure each buffer is allocated only once at a time and is not released
 * smaller than it was handed out.
 */
public class ScratchBuffers {

    /**
     * The shared pool; every array handed out here comes from it, and every release goes back to
     * it.
     */
    protected final BufferPool recycler;

    protected final Object allocation;

    protected final boolean recyclable;

    /**
     * Only set and read through setOwner and getOwner; allocation and release never consult it.
     */
    protected BufferOwner owner;

    protected byte[] primaryByteBuffer = null;

    protected byte[] secondaryByteBuffer = null;

    protected byte[] tertiaryByteBuffer = null;

    protected char[] primaryCharBuffer = null;

    protected char[] secondaryCharBuffer = null;

    protected char[] tertiaryCharBuffer = null;

    public ScratchBuffers(BufferPool parser, Object alloc, boolean recyclable) {
        this.recycler = parser;
        this.allocation = alloc;
        this.recyclable = recyclable;
    }

    private IllegalArgumentException createSizeMismatchException() {
        return new IllegalArgumentException("Trying to release buffer smaller than original");
    }

    public Object getAllocation() {
        return allocation;
    }

    public void setOwner(BufferOwner owner) {
        this.owner = owner;
    }

    /**
     * Takes the slot's current field; non-null means the array from the previous alloc has not
     * been released yet.
     */
    protected final void checkNotAllocated(Object buffer) {
        if (buffer != null) {
            throw new IllegalStateException("Trying to call same allocXxx() method second time");
        }
    }

    public void releasePrimaryByteBuffer(byte[] buffer) {
        if (buffer != null) {
            checkByteReleaseSize(buffer, primaryByteBuffer);
            // Cleared only after the size check, so a rejected release leaves the slot marked as
            // taken; once cleared, the slot can be allocated again.
            primaryByteBuffer = null;
            recycler.releaseByteBuffer(0, buffer);
        }
    }

    protected final void checkByteReleaseSize(byte[] released, byte[] orig) {
        // Releasing the very array handed out always passes; a different array passes only if it
        // is at least as long, so with a 2000-long original, 4000 is accepted and 1000 throws.
        if (released != orig && released.length < orig.length) {
            throw createSizeMismatchException();
        }
    }

    public void releasePrimaryCharBuffer(char[] buffer) {
        if (buffer != null) {
            checkCharReleaseSize(buffer, primaryCharBuffer);
            primaryCharBuffer = null;
            recycler.releaseCharBuffer(0,
                    buffer);
        }
    }

    protected final void checkCharReleaseSize(char[] released, char[] orig) {
        if (released != orig && released.length < orig.length) {
            throw createSizeMismatchException();
        }
    }

    public char[] allocPrimaryCharBuffer(int minSize) {
        checkNotAllocated(primaryCharBuffer);
        // minSize is forwarded to the pool; this class only records the array it gets back.
        primaryCharBuffer = recycler.allocCharBuffer(0, minSize);
        return primaryCharBuffer;
    }

    public BufferOwner getOwner() {
        return owner;
    }

    public void releaseSecondaryByteBuffer(byte[] buffer) {
        if (buffer != null) {
            checkByteReleaseSize(buffer, secondaryByteBuffer);
            secondaryByteBuffer = null;
            recycler.releaseByteBuffer(1,
                    buffer);
        }
    }


    public void releaseSecondaryCharBuffer(char[] buffer) {
        if (buffer != null) {
            checkCharReleaseSize(buffer, secondaryCharBuffer);
            secondaryCharBuffer = null;
            recycler.releaseCharBuffer(1, buffer);
        }
    }

    public char[] allocTertiaryCharBuffer(int minSize) {
        checkNotAllocated(tertiaryCharBuffer);
        // Index 3 matches releaseTertiaryCharBuffer, so the array returns to the pool slot it came
        // from.
        tertiaryCharBuffer = recycler.allocCharBuffer(3, minSize);
        return tertiaryCharBuffer;
    }

    public void releaseTertiaryByteBuffer(byte[] buffer) {
        if (buffer != null) {
            checkByteReleaseSize(buffer, tertiaryByteBuffer);
            tertiaryByteBuffer = null;
            recycler.releaseByteBuffer(3, buffer);
        }
    }

    public void releaseTertiaryCharBuffer(char[] buffer) {
        if (buffer != null) {
            checkCharReleaseSize(buffer, tertiaryCharBuffer);
            tertiaryCharBuffer = null;
            recycler.releaseCharBuffer(3, buffer);
        }
    }

    public boolean isRecyclable() {
        return recyclable;
    }

    public TextBuffer createWriteConstraints() {
        // The new TextBuffer is given this object's pool, not a separate one.
        return new TextBuffer(recycler);
    }


    public byte[] allocPrimaryByteBuffer() {
        checkNotAllocated(primaryByteBuffer);
        // Index 0 matches releasePrimaryByteBuffer; the other byte slots likewise pair 1 with 1
        // and 3 with 3.
        primaryByteBuffer = recycler.allocByteBuffer(0);
        return primaryByteBuffer;
    }

    public byte[] allocSecondaryByteBuffer() {
        checkNotAllocated(secondaryByteBuffer);
        secondaryByteBuffer = recycler.allocByteBuffer(1);
        return secondaryByteBuffer;
    }

    public byte[] allocTertiaryByteBuffer() {
        checkNotAllocated(tertiaryByteBuffer);
        tertiaryByteBuffer = recycler.allocByteBuffer(3);
        return tertiaryByteBuffer;
    }

    public char[] allocPrimaryCharBufferFromPool() {
        checkNotAllocated(primaryCharBuffer);
        // Shares the primaryCharBuffer field with allocPrimaryCharBuffer, so only one of the two
        // may be outstanding at a time.
        primaryCharBuffer = recycler.allocCharBuffer(0);
        return primaryCharBuffer;
    }

    public char[] allocSecondaryCharBuffer() {
        checkNotAllocated(secondaryCharBuffer);
        secondaryCharBuffer = recycler.allocCharBuffer(1);
        return secondaryCharBuffer;
    }
}
