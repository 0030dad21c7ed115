/*
 * Frees the native memory behind CppSharedPtr objects once the garbage collector finds them
 * unreachable. track wraps each object in a phantom reference registered with a shared queue and
 * keeps that reference in a concurrent set. A background thread, started in the static
 * initializer, blocks on the queue and passes each enqueued reference's stored pointer to the
 * native delete before dropping the reference from the set.
 */
package com.brabevel.core.util;

import com.brabevel.core.nativecore.wrappers.Plog;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

class CppSharedPtrReference extends PhantomReference<CppSharedPtr> {
    static {
        System.loadLibrary("multiplatform");

        // this thread runs forever
        new Thread(() -> CppSharedPtrReference.runCleaner()).start();

        queue = new ReferenceQueue<>();
        references = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    private static void runCleaner() {
        Cleaner.cleanLoop();
    }

    private static ReferenceQueue<CppSharedPtr> queue;
    /**
     * Holding every reference here keeps it reachable, which the garbage collector requires before
     * it will enqueue it.
     */
    private static Set<CppSharedPtrReference> references;

    /**
     * Native address to free, stored separately because a phantom reference's get always returns
     * null.
     */
    private long pointer;

    static void track(CppSharedPtr cppSharedPtr, long pointer) {
        references.add(new CppSharedPtrReference(cppSharedPtr, pointer));
    }

    private CppSharedPtrReference(CppSharedPtr cppSharedPtr, long pointer) {
        super(cppSharedPtr, queue);
        this.pointer = pointer;
    }

    static class Cleaner {
        private static AtomicBoolean stopped = new AtomicBoolean(false);

        private Cleaner() {
        }

        private static void cleanLoop() {
            while (!stopped.get()) {
                try {
                    CppSharedPtrReference cppSharedPtrReference = (CppSharedPtrReference) queue.remove();
                    deleteCppPtr0(cppSharedPtrReference.pointer);
                    // Removal comes after the native delete, so the reference stays held until its
                    // pointer has been freed.
                    references.remove(cppSharedPtrReference);

                } catch (InterruptedException e) {
                    Plog.e(e.getMessage());
                }
            }

        }

        private static native void deleteCppPtr0(long pointer);
    }
}
