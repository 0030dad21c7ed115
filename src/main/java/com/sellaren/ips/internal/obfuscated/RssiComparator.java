/*
 * Orders fixes by RSSI from strongest to weakest by comparing the second argument to the first.
 * Every element must be a PositionFix.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Comparator;

public final class RssiComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t, T t2) {
        return ComparableUtils.compareValues(Double.valueOf(((PositionFix) t2).getRssi()), Double.valueOf(((PositionFix) t).getRssi()));
    }
}
