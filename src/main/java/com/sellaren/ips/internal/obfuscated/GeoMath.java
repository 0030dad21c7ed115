/*
 * Small helpers: the distance between two public coordinates, consecutive pairs of a list, and a
 * byte-wise XOR of two arrays. distanceBetween converts both points with
 * AvailabilityMapper.toInternalCoordinates3D and leaves the calculation to GeoRef.distanceBetween.
 * combine is only another name for xor.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.LocationCoordinates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GeoMath {
    public static final double distanceBetween(LocationCoordinates locationCoordinates, LocationCoordinates locationCoordinates2) {
        Intrinsics.checkNotNullParameter(locationCoordinates, "loc1");
        Intrinsics.checkNotNullParameter(locationCoordinates2, "loc2");
        return GeoRef.distanceBetween((SlCoordinate2D) AvailabilityMapper.toInternalCoordinates3D(locationCoordinates), (SlCoordinate2D) AvailabilityMapper.toInternalCoordinates3D(locationCoordinates2));
    }

    /**
     * Pairs each element with its successor, so [a, b, c] gives [(a, b), (b, c)]; lists of zero or
     * one element give an empty list.
     */
    public static final <T> List<Pair<T, T>> pairwise(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "$this$pairwise");
        ArrayList res = new ArrayList();
        if (list.size() == 0 || list.size() == 1) {
            return res;
        }
        T current = list.get(0);
        int i = 1;
        int size = list.size() - 1;
        if (1 <= size) {
            while (true) {
                res.add(TuplesKt.to(current, list.get(i)));
                current = list.get(i);
                // size holds the last index, so the loop stops right after pairing the last
                // element.
                if (i == size) {
                    break;
                }
                i++;
            }
        }
        return res;
    }

    public static final byte[] combine(byte[] bytes, byte[] other) {
        return xor(bytes, other);
    }

    /**
     * The output has the shorter input's length, and extra bytes of the longer array are ignored;
     * {5, 3, 9} xor {1, 1} gives {4, 2}.
     */
    public static final byte[] xor(byte[] bytes, byte[] other) {
        Intrinsics.checkNotNullParameter(bytes, "$this$xor");
        Intrinsics.checkNotNullParameter(other, "other");
        int size = Math.min(bytes.length, other.length);
        ArrayList<Byte> byteArrayList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            byteArrayList.add(Byte.valueOf((byte) (bytes[i] ^ other[i])));
        }
        return CollectionUtils.toByteArray((Collection<Byte>) byteArrayList);
    }
}
