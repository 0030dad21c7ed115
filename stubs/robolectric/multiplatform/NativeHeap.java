/*
 * STAND-IN for the native library "multiplatform" (the SDK's C++ core, which can't be had).
 * Part of a plain stand-in run by Robolectric shadows (see README, "Stand-ins"): it keeps what the
 * Java side hands it and hands it back, holds the listeners it is given and calls them, and
 * computes nothing beyond the plainest form.
 *
 * The heap: every native object the Java side holds a CppSharedPtr to. Each CppSharedPtr is one
 * shared reference (its own id) to an object; deleting it drops that reference only.
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeHeap {
    private static final AtomicLong nextId = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final Map<Long, Object> serialized = new ConcurrentHashMap<>();

    private NativeHeap() {
    }

    /** A new shared reference to the object, or null for no object. */
    public static CppSharedPtr put(Object object) {
        if (object == null) {
            return null;
        }
        long id = nextId.getAndIncrement();
        objects.put(id, object);
        return CppSharedPtr.create(id);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(CppSharedPtr ptr) {
        return ptr == null ? null : (T) objects.get(ptr.get());
    }

    /** Bytes that stand for the object within this process, as a parcel carries it. */
    public static byte[] serialize(Object object) {
        long id = nextId.getAndIncrement();
        serialized.put(id, object);
        return ByteBuffer.allocate(Long.BYTES).putLong(id).array();
    }

    /** A new shared reference to the object the bytes stand for, or null for unknown bytes. */
    public static CppSharedPtr deserialize(byte[] bytes) {
        if (bytes == null || bytes.length != Long.BYTES) {
            return null;
        }
        return put(serialized.get(ByteBuffer.wrap(bytes).getLong()));
    }

    static void delete(long id) {
        objects.remove(id);
    }
}
