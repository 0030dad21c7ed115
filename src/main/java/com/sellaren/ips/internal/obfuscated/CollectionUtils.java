/*
 * Static pass-throughs that let Java code call Kotlin's collection extension functions. Each
 * method forwards its arguments unchanged and adds no checks of its own, so Kotlin's behaviour on
 * empty or null input applies. The constructor is protected so that name-only subclasses can
 * extend the class while nothing else builds it.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

/** Kotlin's collection functions (kotlin.collections.CollectionsKt) under the names this SDK calls. */
public class CollectionUtils {
    protected CollectionUtils() {
    }

    public static <T> boolean any(Iterable<? extends T> items) { return CollectionsKt.any(items); }
    /**
     * Returns the size for a Collection and orElse for any other Iterable, which lets callers size
     * a result list before filling it.
     */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> items, int orElse) { return CollectionsKt.collectionSizeOrDefault(items, orElse); }
    /**
     * Same call as collectionSizeOrDefault under a second name.
     */
    public static <T> int sizeOrDefault(Iterable<? extends T> items, int orElse) { return CollectionsKt.collectionSizeOrDefault(items, orElse); }
    public static <T> int sizeOf(Collection<? extends T> items) { return items.size(); }
    public static <T> boolean contains(Iterable<? extends T> items, T element) { return CollectionsKt.contains(items, element); }
    public static <T> List<T> distinct(Iterable<? extends T> items) { return CollectionsKt.distinct(items); }
    public static <T> List<T> emptyList() { return CollectionsKt.emptyList(); }
    /**
     * first throws NoSuchElementException on an empty list or iterable, whereas firstOrNull
     * returns null.
     */
    public static <T> T first(List<? extends T> items) { return CollectionsKt.first(items); }
    public static <T> T first(Iterable<? extends T> items) { return CollectionsKt.first(items); }
    public static <T> T firstOrNull(List<? extends T> items) { return CollectionsKt.firstOrNull(items); }
    /**
     * Returns null for a negative index or one past the last element instead of throwing.
     */
    public static <T> T getOrNull(List<? extends T> items, int index) { return CollectionsKt.getOrNull(items, index); }
    /**
     * The result keeps the first argument's iteration order and drops duplicates.
     */
    public static <T> Set<T> intersect(Iterable<? extends T> items, Iterable<? extends T> other) { return CollectionsKt.intersect(items, other); }
    public static <T> T last(List<? extends T> items) { return CollectionsKt.last(items); }
    /**
     * Size minus one, so an empty list gives -1.
     */
    public static <T> int lastIndex(List<? extends T> items) { return CollectionsKt.getLastIndex(items); }
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) { return CollectionsKt.listOf(elements); }
    public static <T> List<T> listOfAll(T[] elements) { return CollectionsKt.listOf(elements); }
    /**
     * Both this and singletonList give a fixed one-element list.
     */
    public static <T> List<T> listOfSingle(T element) { return CollectionsKt.listOf(element); }
    public static <T> List<T> singletonList(T element) { return CollectionsKt.listOf(element); }
    /**
     * Removes every occurrence of each element in other, whereas the single-element overload below
     * removes only the first occurrence.
     */
    public static <T> List<T> minus(Iterable<? extends T> items, Iterable<? extends T> other) { return CollectionsKt.minus(items, other); }
    public static <T> List<T> minus(Iterable<? extends T> items, T element) { return CollectionsKt.minus(items, element); }
    public static <T> List<T> plus(Collection<? extends T> items, Iterable<? extends T> other) { return CollectionsKt.plus(items, other); }
    /**
     * Both sorts are stable, so equal elements keep their relative order.
     */
    public static <T extends Comparable<? super T>> List<T> sorted(Iterable<? extends T> items) { return CollectionsKt.sorted(items); }
    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) { return CollectionsKt.sortedWith(items, comparator); }
    /**
     * An empty iterable sums to 0.0.
     */
    public static double sumOfDouble(Iterable<Double> items) { return CollectionsKt.sumOfDouble(items); }
    /**
     * A negative n throws IllegalArgumentException, and an n larger than the size returns every
     * element.
     */
    public static <T> List<T> take(Iterable<? extends T> items, int n) { return CollectionsKt.take(items, n); }
    /**
     * Throws the same exception type that first raises on empty input, for callers that check
     * emptiness themselves.
     */
    public static void throwEmptyCollection() { throw new NoSuchElementException("Collection is empty."); }
    /**
     * Unboxes each element into a primitive array, so a null element throws NullPointerException.
     */
    public static byte[] toByteArray(Collection<Byte> items) { return CollectionsKt.toByteArray(items); }
    public static double[] toDoubleArray(Collection<Double> items) { return CollectionsKt.toDoubleArray(items); }
    public static <T> List<T> toList(Iterable<? extends T> items) { return CollectionsKt.toList(items); }
    /** Newest first: the buffer holds scans oldest first. */
    public static <T> List<T> toOrderedList(Iterable<? extends T> items) { return CollectionsKt.reversed(items); }
    public static <T> Set<T> toSet(Iterable<? extends T> items) { return CollectionsKt.toSet(items); }
    /**
     * Pairs each element with its position, counting from 0, lazily as the result is iterated.
     */
    public static <T> Iterable<IndexedValue<T>> withIndex(Iterable<? extends T> items) { return CollectionsKt.withIndex(items); }
    /**
     * n elements give n-1 neighbour pairs, and fewer than two give none: [a, b, c] gives (a, b)
     * and (b, c).
     */
    public static <T> List<Pair<T, T>> zipWithNext(Iterable<? extends T> items) { return CollectionsKt.zipWithNext(items); }
}
