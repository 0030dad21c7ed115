/*
 * Adapts PositioningSession.isInside into a one-argument Kotlin function reference, so the session
 * serves as a predicate on beacon ids. The super call sets arity 1 and binds singleMapManager as
 * the receiver. getOwner, getName and getSignature supply reflection metadata, while invoke casts
 * its argument and boxes the boolean result.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class PositioningMapFilter extends FunctionReference implements Transform {

   PositioningMapFilter(PositioningSession singleMapManager) {
      super(1, singleMapManager);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.createKotlinClass(PositioningSession.class);
   }

   public final boolean checkRadioId(BeaconIdentity radioId) {
      Intrinsics.checkNotNullParameter(radioId, "p1");
      return ((PositioningSession) this.receiver).isInside(radioId);
   }

   @Override
   public final String getName() {
      return "isRadioIdInPositioningMap";
   }

   @Override
   public final String getSignature() {
      return "isRadioIdInPositioningMap(Lcom/senionlab/slutilities/radiomap/type/id/QuantityId;)Z";
   }

   @Override
   public Object invoke(Object radioId) {
      return Boolean.valueOf(this.checkRadioId((BeaconIdentity) radioId));
   }
}
