/*
 * Holds a private and public key as one immutable value, which KeyStoreManager passes to the
 * cipher to encrypt and decrypt its stored keys; both keys must be non-null at construction.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

import java.security.PrivateKey;
import java.security.PublicKey;

public final class AndroidKeyStore {
   private final PrivateKey privateKey;
   private final PublicKey publicKey;

   public final PrivateKey getPrivateKey() {
      return this.privateKey;
   }

   public final PublicKey getPublicKey() {
      return this.publicKey;
   }

   public AndroidKeyStore(PrivateKey privateKey, PublicKey publicKey) {
      Intrinsics.checkParameterIsNotNull(privateKey, "privateKey");
      Intrinsics.checkParameterIsNotNull(publicKey, "publicKey");
      this.privateKey = privateKey;
      this.publicKey = publicKey;
   }

   @Override
   public String toString() {
      return "AndroidKeyStore(privateKey=" + this.privateKey + ", publicKey=" + this.publicKey + ")";
   }

   @Override
   public int hashCode() {
      PrivateKey privateKey = this.privateKey;
      // The constructor rejects null, so the zero branches are not reached and the hash is
      // hash(private) * 31 + hash(public).
      int result = (privateKey != null ? privateKey.hashCode() : 0) * 31;
      PublicKey publicKey = this.publicKey;
      return result + (publicKey != null ? publicKey.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof AndroidKeyStore) {
            AndroidKeyStore keyStore = (AndroidKeyStore)other;
            // Equality defers to the key objects' own equals, so two holders match only when both
            // keys compare equal under their implementations.
            if (Intrinsics.areEqual(this.privateKey, keyStore.privateKey) && Intrinsics.areEqual(this.publicKey, keyStore.publicKey)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
