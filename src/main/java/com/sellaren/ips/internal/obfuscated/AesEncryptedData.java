/*
 * Pairs an encrypted byte array with the key bytes that belong to it, as a value object whose
 * equality, hash and text form use array contents rather than array identity.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class AesEncryptedData {
   private final byte[] encryptedData;
   private final byte[] secureKey;

   public final byte[] getEncryptedData() {
      return this.encryptedData;
   }

   public final byte[] getSecureKey() {
      return this.secureKey;
   }

   /**
    * The arrays are stored and later returned as given, without copying, so a caller that changes
    * them afterwards also changes this object's equals and hashCode results.
    */
   public AesEncryptedData(byte[] encryptedData, byte[] secureKey) {
      Intrinsics.checkParameterIsNotNull(encryptedData, "encryptedData");
      Intrinsics.checkParameterIsNotNull(secureKey, "secureKey");
      this.encryptedData = encryptedData;
      this.secureKey = secureKey;
   }

   @Override
   public String toString() {
      return "AesEncryptedData(encryptedData=" + Arrays.toString(this.encryptedData) + ", secureKey=" + Arrays.toString(this.secureKey) + ")";
   }

   @Override
   public int hashCode() {
      // Arrays.hashCode makes instances with equal contents hash alike; the two parts combine as
      // hash(data) * 31 + hash(key).
      return Arrays.hashCode(this.encryptedData) * 31 + Arrays.hashCode(this.secureKey);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof AesEncryptedData)) {
         return false;
      }
      AesEncryptedData data = (AesEncryptedData)other;
      if (!Arrays.equals(this.encryptedData, data.encryptedData)) {
         return false;
      }
      if (!Arrays.equals(this.secureKey, data.secureKey)) {
         return false;
      }
      return true;
   }
}
