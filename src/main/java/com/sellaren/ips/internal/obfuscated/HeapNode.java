package com.sellaren.ips.internal.obfuscated;

/**
 * A node that can be stored in a {@link PriorityHeap}.
 */
public interface HeapNode {
    /**
     * The node's slot in its heap, or -1 after removal.
     */
    int getIndex();

    void setIndex(int index);

    PriorityHeap<?> getHeap();

    void setHeap(PriorityHeap<?> heap);
}
