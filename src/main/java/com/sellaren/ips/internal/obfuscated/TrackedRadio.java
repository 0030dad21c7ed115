/*
 * Immutable pairing of a beacon identity with its position, equal only when both parts are equal.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class TrackedRadio {

   private final BeaconIdentity id;
   private final XyfMetricPoint position;

   public TrackedRadio(BeaconIdentity id, XyfMetricPoint position) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(position, "position");
      this.id = id;
      this.position = position;
   }

   public final BeaconIdentity getId() {
      return this.id;
   }

   public final XyfMetricPoint getPosition() {
      return this.position;
   }

   /**
    * Identity short-circuits to true; anything that is not a TrackedRadio, including null, gives
    * false.
    */
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof TrackedRadio) {
            TrackedRadio that = (TrackedRadio)other;
            if(Intrinsics.areEqual(this.id, that.id) && Intrinsics.areEqual(this.position, that.position)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      BeaconIdentity id = this.id;
      int positionHash = 0;
      // Hash is the id hash times 31 plus the position hash, consistent with equals; the
      // constructor rejects nulls, so the zero fallbacks are not reached through it.
      int result = ((id != null?id.hashCode():0) * 31);
      XyfMetricPoint position = this.position;
      if(position != null) {
         positionHash = position.hashCode();
      }

      return result + positionHash;
   }

   public String toString() {
      // Prints under the label BeaconWithPosition.
      return "BeaconWithPosition(id=" + this.id + ", position=" + this.position + ")";
   }
}
