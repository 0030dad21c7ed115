/*
 * Implements a Kotlin property reference to the compositePositioningState field of the record
 * builder, bound to one builder instance. Its owner and name describe that property, and get reads
 * the field's current value through the builder's static accessor; the builder's validate passes
 * one to FieldNullChecker.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

final class CompositePositioningStateProperty extends PropertyReference0 {
   @Override
   public KClass getOwner() {
      return Reflection.getOrCreateKotlinClass(AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder.class);
   }

   @Override
   public String getName() {
      return "compositePositioningState";
   }

   @Override
   public String getSignature() {
      return "getCompositePositioningState()Lcom/senionlab/slutilities/type/AndroidCompositePositioningState;";
   }

   @Override
   public Object get() {
      // receiver is the builder given to the constructor.
      return AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder.getCompositePositioningState((AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder)this.receiver);
   }

   CompositePositioningStateProperty(AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder receiver) {
      super(receiver);
   }
}
