/*
 * Local-name structure with type byte 9. It holds the bytes after the type decoded as UTF-8 text,
 * and equality and hash depend only on that text, with null treated as a value.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class CompleteLocalNameAdField implements AdField {
    private String text;

    public CompleteLocalNameAdField(String name) {
        this.text = name;
    }

    public static boolean isCompleteLocalName(byte[] data) {
        return data.length > 0 && data[0] == 9;
    }

    /**
     * Returns null when the type byte is not 9. Example: {9, 'a', 'b'} gives the text "ab", and a
     * lone type byte gives an empty string.
     */
    public static CompleteLocalNameAdField parseCompleteLocalName(byte[] data) {
        if (!isCompleteLocalName(data)) {
            return null;
        }
        try {
            byte[] nameBytes = Arrays.copyOfRange(data, 1, data.length);
            return new CompleteLocalNameAdField(new String(nameBytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getText() {
        return this.text;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CompleteLocalNameAdField other = (CompleteLocalNameAdField) obj;
        String str = this.text;
        String str2 = other.text;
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
     * Matches equals: equal texts, or two null texts, give equal hashes.
     */
    public int hashCode() {
        String str = this.text;
        return 31 + (str == null ? 0 : str.hashCode());
    }

    public String toString() {
        return "CompleteLocalName [name=" + this.text + "]";
    }
}
