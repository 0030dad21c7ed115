/*
 * Array-backed heap in which each node records its slot and its owning heap, so remove reaches a
 * node directly without searching. add appends and sifts up; removeAt moves the last node into the
 * vacated slot and sifts it up or down. swap keeps stored indexes matching slots. peek, poll and
 * remove lock the heap; add, first, removeAt and isEmpty take no lock.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binary min-heap of nodes ordered by their natural ordering; each node tracks its own index.
 */
public final class PriorityHeap<T extends HeapNode & Comparable<? super T>> {
    /**
     * Null until the first add; slots at size and above hold null.
     */
    private T[] heap;
    /**
     * Count of live nodes in heap[0..size-1]; being volatile, it is read by isEmpty without a
     * lock.
     */
    public volatile int size;

    /**
     * Exchanges two slots and rewrites both nodes' indexes; siftUp, siftDown and removeAt move
     * nodes only through here.
     */
    private final void swap(int i, int j) {
        T[] heap = this.heap;
        if (heap == null) {
            Intrinsics.throwNpe();
        }
        T second = heap[j];
        if (second == null) {
            Intrinsics.throwNpe();
        }
        T first = heap[i];
        if (first == null) {
            Intrinsics.throwNpe();
        }
        heap[i] = second;
        heap[j] = first;
        second.setIndex(i);
        first.setIndex(j);
    }

    private final void siftUp(int i) {
        int parent;
        for (; i > 0; i = parent) {
            T[] heap = this.heap;
            if (heap == null) {
                Intrinsics.throwNpe();
            }
            // Parent of slot i: i = 5 gives (5-1)/2 = 2, and i = 6 also gives 2.
            parent = (i - 1) / 2;
            T parentNode = heap[parent];
            if (parentNode == null) {
                Intrinsics.throwNpe();
            }
            T node = heap[i];
            if (node == null) {
                Intrinsics.throwNpe();
            }
            // Stops once the parent is not greater, so equal keys never pass each other here.
            if (parentNode.compareTo(node) <= 0) {
                return;
            }
            swap(i, parent);
        }
    }

    private final void siftDown(int i) {
        while (true) {
            // The left child of i is 2i+1 and the right is 2i+2, so i = 2 has children 5 and 6.
            int child = i * 2 + 1;
            if (child >= size) {
                return;
            }
            T[] heap = this.heap;
            if (heap == null) {
                Intrinsics.throwNpe();
            }
            int right = child + 1;
            if (right < size) {
                T rightNode = heap[right];
                if (rightNode == null) {
                    Intrinsics.throwNpe();
                }
                T leftNode = heap[child];
                if (leftNode == null) {
                    Intrinsics.throwNpe();
                }
                // The right child wins only when strictly smaller, so ties go to the left.
                if (rightNode.compareTo(leftNode) < 0) {
                    child = right;
                }
            }
            T node = heap[i];
            if (node == null) {
                Intrinsics.throwNpe();
            }
            T childNode = heap[child];
            if (childNode == null) {
                Intrinsics.throwNpe();
            }
            if (node.compareTo(childNode) <= 0) {
                return;
            }
            swap(i, child);
            i = child;
        }
    }

    /**
     * The first add allocates 4 slots; the fifth add, with size 4, copies into 8.
     */
    private final T[] ensureCapacity() {
        T[] heap = this.heap;
        if (heap == null) {
            heap = (T[]) new HeapNode[4];
            this.heap = heap;
        } else if (size >= heap.length) {
            T[] grown = Arrays.copyOf(heap, size * 2);
            Intrinsics.checkNotNullExpressionValue(grown, "java.util.Arrays.copyOf(this, newSize)");
            heap = grown;
            this.heap = heap;
        }

        return heap;
    }

    public final synchronized T peek() {
        return this.first();
    }

    /**
     * Reads the root slot without a lock; it is null on an empty heap because removeAt clears
     * vacated slots.
     */
    public final T first() {
        T[] heap = this.heap;
        return heap != null ? heap[0] : null;
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final synchronized T poll() {
        return this.size > 0 ? this.removeAt(0) : null;
    }

    public final void add(T node) {
        Intrinsics.checkNotNullParameter(node, "node");
        // A node can sit in one heap at a time; removeAt clears the owner, so a removed node can
        // be added again.
        if (!(node.getHeap() == null)) {
            throw new IllegalStateException("Check failed.");
        }
        node.setHeap(this);
        T[] heap = this.ensureCapacity();
        int index = this.size;
        this.size = index + 1;
        heap[index] = node;
        node.setIndex(index);
        this.siftUp(index);
    }

    public final synchronized boolean remove(T node) {
        Intrinsics.checkNotNullParameter(node, "node");
        // A node with no owner is reported as not removed, and the heap is left untouched.
        PriorityHeap<?> owner = node.getHeap();
        boolean removed = true;
        if (owner == null) {
            removed = false;
        } else {
            int index = node.getIndex();
            if (!(index >= 0)) {
                throw new IllegalStateException("Check failed.");
            }

            this.removeAt(index);
        }

        return removed;
    }

    public final T removeAt(int index) {
        int currentSize = this.size;
        if (!(currentSize > 0)) {
            throw new IllegalStateException("Check failed.");
        }
        T[] heap = this.heap;
        if (heap == null) {
            Intrinsics.throwNpe();
        }
        this.size--;
        // Requires a non-empty heap. When index is the last slot, nothing moves. Otherwise the
        // last node fills the hole: with size 5 and index 1, size drops to 4, slots 1 and 4 swap,
        // and the moved node is compared with slot 0.
        if (index < this.size) {
            this.swap(index, this.size);
            int parent = (index - 1) / 2;
            if (index > 0) {
                T node = heap[index];
                if (node == null) {
                    Intrinsics.throwNpe();
                }
                T parentNode = heap[parent];
                if (parentNode == null) {
                    Intrinsics.throwNpe();
                }
                // If it is smaller than its parent, one swap and a siftUp from the parent slot
                // follow; otherwise siftDown restores order below it.
                if (node.compareTo(parentNode) < 0) {
                    this.swap(index, parent);
                    this.siftUp(parent);
                } else {
                    this.siftDown(index);
                }
            } else {
                this.siftDown(index);
            }
        }

        // The removed node now sits at slot size and must still name this heap as owner before its
        // owner and index are cleared.
        T removed = heap[this.size];
        if (removed == null) {
            Intrinsics.throwNpe();
        }
        if (!(removed.getHeap() == this)) {
            throw new IllegalStateException("Check failed.");
        }

        removed.setHeap(null);
        removed.setIndex(-1);
        heap[this.size] = null;
        return removed;
    }
}
