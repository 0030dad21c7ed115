/*
 * Carries the two strings of a stored encrypted payload: an encrypted key and JSON encrypted with
 * that key, which KeyStoreManager gets from the cipher and writes to preferences. Equality, hash
 * and text form compare both strings by value, and either string may be null.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class AndroidBeaconKeyEncryptedData {
   private final String rsaEncryptedAesSecureKey;
   private final String aesEncryptedJson;

   public final String getRsaEncryptedAesSecureKey() {
      return this.rsaEncryptedAesSecureKey;
   }

   public final String getAesEncryptedJson() {
      return this.aesEncryptedJson;
   }

   public AndroidBeaconKeyEncryptedData(String rsaEncryptedAesSecureKey, String aesEncryptedJson) {
      this.rsaEncryptedAesSecureKey = rsaEncryptedAesSecureKey;
      this.aesEncryptedJson = aesEncryptedJson;
   }

   @Override
   public String toString() {
      return "AndroidBeaconKeyEncryptedData(rsaEncryptedAesSecureKey=" + this.rsaEncryptedAesSecureKey + ", aesEncryptedJson=" + this.aesEncryptedJson + ")";
   }

   @Override
   public int hashCode() {
      String key = this.rsaEncryptedAesSecureKey;
      // A null field contributes 0, so the hash is hash(key) * 31 + hash(json), and 0 when both
      // are null.
      int result = (key != null ? key.hashCode() : 0) * 31;
      String json = this.aesEncryptedJson;
      return result + (json != null ? json.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof AndroidBeaconKeyEncryptedData) {
            AndroidBeaconKeyEncryptedData data = (AndroidBeaconKeyEncryptedData)other;
            // Intrinsics.areEqual treats two nulls as equal, so instances whose fields are both
            // null on the same side still match.
            if (Intrinsics.areEqual((Object)this.rsaEncryptedAesSecureKey, (Object)data.rsaEncryptedAesSecureKey) && Intrinsics.areEqual((Object)this.aesEncryptedJson, (Object)data.aesEncryptedJson)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
