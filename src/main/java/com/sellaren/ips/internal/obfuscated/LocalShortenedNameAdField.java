/*
 * Shortened-name structure with type byte 8. The bytes after the type are decoded as UTF-8 and
 * held as the name, and that name alone, null included, decides equality and hash.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class LocalShortenedNameAdField implements AdField {
    private String name;

    public LocalShortenedNameAdField(String name2) {
        this.name = name2;
    }

    public static boolean isLocalShortenedName(byte[] data) {
        return data.length > 0 && data[0] == 8;
    }

    /**
     * Returns null when the type byte is not 8. A structure made of only the type byte gives an
     * empty name.
     */
    public static LocalShortenedNameAdField parseLocalShortenedName(byte[] data) {
        if (!isLocalShortenedName(data)) {
            return null;
        }
        try {
            return new LocalShortenedNameAdField(new String(Arrays.copyOfRange(data, 1, data.length), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getName() {
        return this.name;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LocalShortenedNameAdField other = (LocalShortenedNameAdField) obj;
        String str = this.name;
        String str2 = other.name;
        if (str == null) {
            if (str2 != null) {
                return false;
            }
        } else if (!str.equals(str2)) {
            return false;
        }
        return true;
    }

    /**
     * Consistent with equals: equal names, or two null names, hash alike.
     */
    public int hashCode() {
        String str = this.name;
        return 31 + (str == null ? 0 : str.hashCode());
    }

    public String toString() {
        return "LocalShortenedNameAdField [name=" + this.name + "]";
    }
}
