/*
 * Compares the toString forms of two objects character by character. On every pass it skips spaces
 * and '0' characters on both sides. Where both strings then reach a digit, compareDigits decides
 * first by the length of the digit runs and then by their first differing digit.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Comparator;

/**
 * Orders strings so that embedded runs of digits compare by numeric value.
 */
public class NaturalStringComparator implements Comparator {
    /**
     * Returns the NUL character past the end, which is neither a digit nor a space, so every loop
     * stops there without its own bounds check.
     */
    static char charAt(String s, int i) {
        if (i >= s.length()) {
            return 0;
        }
        return s.charAt(i);
    }

    /**
     * Returns -1 or 1 when one digit run ends first, so the longer run is larger; otherwise it
     * returns the sign of the first differing digit, or 0 when the runs match. For example, "9" vs
     * "10": 9 > 1 sets diff to 1, then a's run ends first, so the result is -1.
     */
    int compareDigits(String a, String b) {
        int diff = 0;
        int ia = 0;
        int ib = 0;
        while (true) {
            char ca = charAt(a, ia);
            char cb = charAt(b, ib);
            if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
                return diff;
            }
            if (!Character.isDigit(ca)) {
                return -1;
            }
            if (!Character.isDigit(cb)) {
                return 1;
            }
            if (ca == 0 && cb == 0) {
                return diff;
            }
            if (diff == 0) {
                if (ca < cb) {
                    diff = -1;
                } else if (ca > cb) {
                    diff = 1;
                }
            }
            ia++;
            ib++;
        }
    }

    /**
     * Example "file9" vs "file10": the letters match, then compareDigits("9", "10") returns -1, so
     * "file9" sorts first.
     */
    @Override
    public int compare(Object o1, Object o2) {
        String a = o1.toString();
        String b = o2.toString();
        int ia = 0;
        int ib = 0;
        while (true) {
            char ca = charAt(a, ia);
            char cb = charAt(b, ib);
            // skip leading spaces and zeros, counting the zeros
            int nza = 0;
            while (Character.isSpaceChar(ca) || ca == '0') {
                if (ca == '0') {
                    nza++;
                } else {
                    nza = 0;
                }
                ia++;
                ca = charAt(a, ia);
            }
            int nzb = 0;
            while (Character.isSpaceChar(cb) || cb == '0') {
                if (cb == '0') {
                    nzb++;
                } else {
                    nzb = 0;
                }
                ib++;
                cb = charAt(b, ib);
            }
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int bias = compareDigits(a.substring(ia), b.substring(ib));
                if (bias != 0) {
                    return bias;
                }
            }
            if (ca != 0 || cb != 0) {
                if (ca < cb) {
                    return -1;
                }
                if (ca > cb) {
                    return 1;
                }
                ia++;
                ib++;
            } else {
                // Both strings have ended, so the side whose last skipped run had more zeros sorts
                // later; "a0" vs "a" gives 1 - 0 = 1.
                return nza - nzb;
            }
        }
    }

}
