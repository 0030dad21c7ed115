/*
 * Parses a dotted string into integers and drops trailing zeros so that equal versions share one
 * array. compareTo compares element by element, padding the shorter array with zeros. equals and
 * hashCode use the trimmed array, so they agree with compareTo.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

/**
 * A dotted version such as "1.1.0". Versions compare number by number; missing trailing numbers
 * count as zero, so "1.1" equals "1.1.0".
 */
public final class Version implements Comparable<Version> {
   private final String text;
   private final int[] numbers;

   public Version(String text) {
      this.text = text.trim();
      String[] parts = this.text.split("\\.");
      int[] parsed = new int[parts.length];
      for (int i = 0; i < parts.length; i++) {
         // A non-numeric part, as in "1.0-beta", throws NumberFormatException; an empty string
         // splits into one empty part and throws too.
         parsed[i] = Integer.parseInt(parts[i]);
      }
      int length = parsed.length;
      // The length > 1 bound keeps at least one number, so "0.0" becomes [0] instead of an empty
      // array; "1.1.0" becomes [1, 1].
      while (length > 1 && parsed[length - 1] == 0) {
         length--;
      }
      this.numbers = Arrays.copyOf(parsed, length);
   }

   @Override
   public int compareTo(Version other) {
      int length = Math.max(this.numbers.length, other.numbers.length);
      for (int i = 0; i < length; i++) {
         int a = i < this.numbers.length ? this.numbers[i] : 0;
         int b = i < other.numbers.length ? other.numbers[i] : 0;
         if (a != b) {
            return Integer.compare(a, b);
         }
      }
      return 0;
   }

   public boolean equals(Object other) {
      return other instanceof Version && Arrays.equals(this.numbers, ((Version)other).numbers);
   }

   public int hashCode() {
      return Arrays.hashCode(this.numbers);
   }

   public String toString() {
      // Returns the trimmed input, so "1.1" and "1.1.0" print differently even though they are
      // equal.
      return this.text;
   }
}
