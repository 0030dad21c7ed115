/*
 * List of two-byte service UUIDs taken from a type-2 structure.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IncompleteServiceUuids16BitAdField implements AdField {
    private final List<ServiceUuid> uuids;

    public IncompleteServiceUuids16BitAdField(List<ServiceUuid> uuids2) {
        this.uuids = uuids2;
    }

    /**
     * Requires type byte 2 and an even number of bytes after it, so the loop below never meets
     * half a UUID.
     */
    public static boolean isIncompleteServiceUuids16Bit(byte[] data) {
        return data.length > 0 && data[0] == 2 && (data.length - 1) % 2 == 0;
    }

    public static IncompleteServiceUuids16BitAdField parseIncompleteServiceUuids16Bit(byte[] data) {
        if (!isIncompleteServiceUuids16Bit(data)) {
            return null;
        }
        // Example: {2, a, b, c, d} yields two UUIDs, {a, b} and {c, d}, while a lone type byte
        // yields an empty list.
        List<ServiceUuid> uuidList = new ArrayList<>();
        int start = 1;
        while (true) {
            int end = start + 2;
            if (end > data.length) {
                return new IncompleteServiceUuids16BitAdField(uuidList);
            }
            uuidList.add(new ServiceUuid(Arrays.copyOfRange(data, start, end)));
            start = end;
        }
    }

    public String toString() {
        return "IncompleteListServiceUuids16Bit{uuidList=" + this.uuids + "}";
    }
}
