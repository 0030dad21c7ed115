/*
 * String identifier that defaults to a random UUID and compares, hashes and prints by that text.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.UUID;

public class Identifier implements Comparable {

   private String value;

   public Identifier() {
      // Uses the text form of a random UUID, which is 36 characters including hyphens.
      this.value = UUID.randomUUID().toString();
   }

   public Identifier(final String value) {
      // Copying the string makes a null argument throw NullPointerException here.
      this.value = new String(value);
   }

   public int compareIdentifier(final Identifier o) {
      return getValue().compareTo(o.getValue());
   }

   /**
    * @return the value
    */
   public String getValue() {
      return value;
   }

   @Override
   public int compareTo(Object o) {
      return this.compareIdentifier((Identifier) o);
   }

   @Override
   public boolean equals(Object obj) {
      // instanceof also accepts subclasses, unlike the exact class check in FloorNumber.
      if (obj instanceof Identifier) {
         final Identifier that = (Identifier) obj;
         return value.equals(that.getValue());
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return value.hashCode();
   }

   @Override
   public String toString() {
      return value;
   }
}
